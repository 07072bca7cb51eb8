/*
 * Shows one list of the user's consultations. A presenter, given through setPresenter, loads the
 * data and returns a ready adapter through showList, and taps come back through goDetail. Loading
 * starts when the view is built, on pull-to-refresh and on each DeleteEvent. Each start is skipped
 * while no presenter is set, so setPresenter must run before the view is built for the first load
 * to happen.
 */
package com.solranex.refractoryexperts.ptmyzixun.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solranex.refractoryexperts.R;
import com.solranex.refractoryexperts.base.BaseListFragment;
import com.solranex.refractoryexperts.ptmyzixun.PtZixunDetailActivity;
import com.solranex.refractoryexperts.ptmyzixun.contract.PtZixunContract;
import com.solranex.refractoryexperts.ptmyzixun.model.entity.DeleteEvent;
import com.solranex.refractoryexperts.ptmyzixun.model.entity.PtMyzixunBeans;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * One tab (one state) of the user's consultations; reloads on DeleteEvent (a delete, an edit or a
 * payment).
 */
public class PtMyZixunFragment extends BaseListFragment implements PtZixunContract.View {

    private PtZixunContract.Presenter presenter;

    public PtMyZixunFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy; without that call, EventBus would keep a
        // reference to this fragment after it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pt_my_zixun, container, false);
        initView(view);
        return view;
    }

    @Override
    public void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        swrefresh = (SwipeRefreshLayout) view.findViewById(R.id.swip);
        swrefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (presenter != null) {
                    presenter.start();
                }
            }
        });
        // First load; it is skipped if setPresenter has not run yet, and nothing here retries it.
        if (presenter != null) {
            presenter.start();
        }
        // super.initView runs last, after recyclerView and swrefresh have both been assigned.
        super.initView(view);
    }

    /**
     * EventBus subscriber for DeleteEvent; the event's content is ignored and the whole list
     * reloads.
     */
    @Subscribe
    public void reload(DeleteEvent event) {
        if (presenter != null) {
            presenter.start();
        }
    }

    @Override
    public void setPresenter(PtZixunContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showList(BaseQuickAdapter adapter) {
        recyclerView.setAdapter(adapter);
        // Stops the refresh spinner, whether or not a pull started it.
        swrefresh.setRefreshing(false);
    }

    @Override
    public void goDetail(PtMyzixunBeans.DataBean dataBean, int type) {
        // Passes dataBean under "item", which putExtra accepts only as a Serializable or
        // Parcelable, together with the type.
        startActivity(new Intent(getActivity(), PtZixunDetailActivity.class).putExtra("item", dataBean).putExtra("type", type));
    }
}
