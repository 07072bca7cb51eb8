/*
 * Fragment that shows the list a JJZXContrast.Presenter builds, titled by its first argument, and
 * routes item clicks to detail screens. The presenter arrives through setPresenter; if it is set
 * before initView runs, the first page loads at once, otherwise only a later refresh or search
 * starts it. Search keywords come in as EventBus events and reach the presenter only when their
 * tag equals the title argument. The title's extra button opens the search screen with that same
 * tag. Load-more requests from BaseListFragment are forwarded to presenter.loadmore, and showList
 * wires each new adapter's load-more back to this fragment.
 */
package com.solranex.refractoryexperts.jianjiezixun.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solranex.commonlib.uislister.OtherListener;
import com.solranex.commonlib.view.BackTitle;
import com.solranex.refractoryexperts.R;
import com.solranex.refractoryexperts.base.BaseListFragment;
import com.solranex.refractoryexperts.base.SearchWordKeyEvent;
import com.solranex.refractoryexperts.base.StickySearchWordKeyEvent;
import com.solranex.refractoryexperts.jianjiezixun.DetailWebActivity;
import com.solranex.refractoryexperts.jianjiezixun.ZhuanjiaDetailActivity;
import com.solranex.refractoryexperts.jianjiezixun.contract.JJZXContrast;
import com.solranex.refractoryexperts.jianjiezixun.model.entity.ShipinBeans;
import com.solranex.refractoryexperts.ptshipin.PtShipinActivity;
import com.solranex.refractoryexperts.search.SearchSelectActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link JianjieFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class JianjieFragment extends BaseListFragment implements JJZXContrast.View {

    private JJZXContrast.Presenter presenter;
    private BackTitle backtitle;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Used both as the title text and as the tag that search events must match.
     */
    private String mParam1;
    private String mParam2;

    public JianjieFragment() {
        // Required empty public constructor
    }

    /**
     * Values go into the fragment arguments, which onCreate reads back.
     */
    public static JianjieFragment newInstance(String param1, String param2) {
        JianjieFragment fragment = new JianjieFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * The EventBus registration made here is undone in onDestroy; a view made again for the same
     * fragment finds it still registered.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        View v= inflater.inflate(R.layout.fragment_jianjie, container, false);
        initView(v);
        return v;
    }

    @Override
    public void initView(View v) {
        // These fields are inherited from BaseListFragment and are assigned before
        // super.initView(v) runs at the end.
        recyclerView =(RecyclerView)v.findViewById(R.id.recycler_view);
        swrefresh =(SwipeRefreshLayout) v.findViewById(R.id.swip);
        backtitle = ((BackTitle)v.findViewById(R.id.backtitle));
        backtitle.setTitel(mParam1);
        backtitle.setOtherListener(new OtherListener() {
            @Override
            public void onClick() {
                // The tag is sent along so that the keyword chosen there can be matched back to
                // this fragment.
                getActivity().startActivity(new Intent(getActivity(), SearchSelectActivity.class).putExtra("tag",mParam1));
            }
        });
        swrefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh calls start, which reloads from page 1 with the current map.
                if (presenter!=null){
                    presenter.start();
                }
            }
        });
        // The first load happens here only when setPresenter was already called.
        if (presenter!=null){
            presenter.start();
        }
        super.initView(v);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void showList(BaseQuickAdapter adapter) {
        // The adapter's load-more then calls this fragment's loadMore, which forwards to the
        // presenter.
        adapter.setOnLoadMoreListener(this);
        recyclerView.setAdapter(adapter);
        // showList is also reached on error results, so the refresh spinner stops either way.
        swrefresh.setRefreshing(false);
    }

    @Override
    public void godetail(int type,int id, String money) {
        // Type 3 opens the expert detail with id as "eid" and the expert's eid (money) as "exid".
        // Type 2 opens the web detail with id and money. Other types do nothing.
        if (type==3){
            startActivity(new Intent(getActivity(), ZhuanjiaDetailActivity.class).putExtra("eid",id).putExtra("exid",money));
        }
        if (type==2){
            startActivity(new Intent(getActivity(), DetailWebActivity.class).putExtra("id",id).putExtra("money",money));

        }
    }

    @Override
    public void goShipindetail(ShipinBeans.DataBean bean) {
        startActivity(new Intent(getActivity(), PtShipinActivity.class).putExtra("item",bean));
    }
    @Override
    public void loadMore() {
        super.loadMore();
        // The presenter decides whether to fetch the next page or close load-more.
        presenter.loadmore();
    }

    @Override
    public void setPresenter(JJZXContrast.Presenter presenter) {
        this.presenter = presenter;
    }

    @Subscribe
    public void SearchWordKey(SearchWordKeyEvent event) {
        if (presenter!=null) {
            // Events with another tag are ignored, so several such fragments can be registered at
            // the same time.
            if (mParam1.equals(event.getTag())){
                presenter.searchKeyword(event.getKeyword());
            }else if (mParam1.equals(event.getTag())){
                presenter.searchKeyword(event.getKeyword());
            }else if (mParam1.equals(event.getTag())){
                presenter.searchKeyword(event.getKeyword());
            }
        }
    }

    @Subscribe(sticky = true)
    public void stickySearchWordKey(StickySearchWordKeyEvent event) {
        if (presenter!=null) {
            if (mParam1.equals(event.getTag())){
                presenter.searchKeyword(event.getKeyword());
            }else if (mParam1.equals(event.getTag())){
                presenter.searchKeyword(event.getKeyword());
            }else if (mParam1.equals(event.getTag())){
                presenter.searchKeyword(event.getKeyword());
            }
        }
        // After handling, the sticky event is removed so it is not delivered again when a fragment
        // registers later.
        StickySearchWordKeyEvent stickySearchWordKeyEvent = EventBus.getDefault().getStickyEvent(StickySearchWordKeyEvent.class);
        if (stickySearchWordKeyEvent!=null) {
            EventBus.getDefault().removeStickyEvent(stickySearchWordKeyEvent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreateView.
        EventBus.getDefault().unregister(this);
    }
}
