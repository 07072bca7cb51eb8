/*
 * Shows an expert's own training videos in a list with pull-to-refresh, a title bar whose extra
 * button 上传 opens the upload screen, and a text for the total income. A
 * ZjWodePeixunContract.Presenter, set from outside, loads everything when start() is called: on
 * view creation, on a swipe and on each UpShipinListEvent from EventBus. The presenter answers
 * through showAdapter, showZong and goDetail. The fragment stays registered with the default
 * EventBus from onCreate to onDestroy.
 */
package com.solranex.refractoryexperts.zjshipin.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solranex.commonlib.uislister.OtherListener;
import com.solranex.commonlib.view.BackTitle;
import com.solranex.refractoryexperts.R;
import com.solranex.refractoryexperts.base.BaseListFragment;
import com.solranex.refractoryexperts.ptshipin.PtShipinActivity;
import com.solranex.refractoryexperts.zjshipin.UploadShipinActivity;
import com.solranex.refractoryexperts.zjshipin.contract.ZjWodePeixunContract;
import com.solranex.refractoryexperts.zjshipin.model.entity.UpShipinListEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的培训 of an expert: the expert's own videos and the total training income; reloads on
 * UpShipinListEvent (after an upload, an edit or a delete).
 */
public class WodePeixunFragment extends BaseListFragment implements ZjWodePeixunContract.View {
    /**
     * Bundle keys used by newInstance to pass the two optional string parameters.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * Null until setPresenter runs. Every start call below is guarded against that.
     */
    private ZjWodePeixunContract.Presenter presenter;
    private BackTitle backtitle;
    private TextView textzong;

    public WodePeixunFragment() {
    }

    public static WodePeixunFragment newInstance(String param1, String param2) {
        WodePeixunFragment fragment = new WodePeixunFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy. The @Subscribe method upList is only called
        // while the fragment is registered.
        EventBus.getDefault().register(this);
        // The arguments are optional. A fragment built with the plain constructor keeps both
        // params null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wode_peixun, container, false);
        initView(view);
        return view;
    }

    @Override
    public void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        swrefresh = (SwipeRefreshLayout) view.findViewById(R.id.swip);
        textzong = (TextView) view.findViewById(R.id.textzong);
        backtitle = (BackTitle) view.findViewById(R.id.backtitle);
        // "上传" opens the upload form for a new video (no "id")
        backtitle.setOther("上传");
        backtitle.setOtherListener(new OtherListener() {
            @Override
            public void onClick() {
                startActivity(new Intent(getActivity(), UploadShipinActivity.class));
            }
        });
        // A swipe reloads both the list and the total through the same start call.
        swrefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (presenter != null) {
                    presenter.start();
                }
            }
        });
        // Starts the first load once the views it fills have been found.
        if (presenter != null) {
            presenter.start();
        }
        super.initView(view);
    }

    @Subscribe
    public void upList(UpShipinListEvent event) {
        if (presenter != null) {
            presenter.start();
        }
    }

    @Override
    public void setPresenter(ZjWodePeixunContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showAdapter(BaseQuickAdapter adapter) {
        noResult(adapter);
        recyclerView.setAdapter(adapter);
        // Ends the swipe spinner after each load result.
        swrefresh.setRefreshing(false);
    }

    @Override
    public void showZong(String count) {
        // Shows the text exactly as passed; no formatting is done here.
        textzong.setText(count);
    }

    /**
     * trainId is the video's id (i_train_identifier). The page hides its pay bar for the expert's
     * own video itself.
     */
    @Override
    public void goDetail(int trainId) {
        // The id is sent as an int extra under the key "id", so a reader must use getIntExtra with
        // that key.
        startActivity(new Intent(getActivity(), PtShipinActivity.class).putExtra("id", trainId));
    }
}
