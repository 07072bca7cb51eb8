/*
 * Shows one list of an expert's consultations in a RecyclerView with pull-to-refresh, driven by a
 * MyZixunContract.Presenter that is handed in through setPresenter. Every load goes through
 * presenter.start(): on view creation, on a swipe and on each OrderStateEvent from EventBus. The
 * presenter answers through showList with a ready adapter. The fragment stays registered with the
 * default EventBus from onCreate to onDestroy, so events reach it for that whole span.
 */
package com.solranex.refractoryexperts.zjmyzixun.view;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solranex.refractoryexperts.R;
import com.solranex.refractoryexperts.base.BaseListFragment;
import com.solranex.refractoryexperts.zjmyzixun.contract.MyZixunContract;
import com.solranex.refractoryexperts.zjmyzixun.model.entity.OrderStateEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * One tab (one state) of the expert's consultations; reloads on OrderStateEvent (after pricing or
 * answering one).
 */
public class MyZixunListFragment extends BaseListFragment implements MyZixunContract.View {

    /**
     * Null until setPresenter runs. Each start call checks it, so an early swipe or event does
     * nothing instead of throwing.
     */
    private MyZixunContract.Presenter presenter;

    public MyZixunListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy. Without this registration, the @Subscribe method
        // reload is never called.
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
        View view = inflater.inflate(R.layout.fragment_my_zixun_list, container, false);
        initView(view);
        return view;
    }

    @Override
    public void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        swrefresh = (SwipeRefreshLayout) view.findViewById(R.id.swip);
        // A swipe reruns the same load as the first display. The spinner is stopped later in
        // showList, not here.
        swrefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (presenter != null) {
                    presenter.start();
                }
            }
        });
        // Started here, not in setPresenter: the presenter builds its model after setPresenter.
        if (presenter != null) {
            presenter.start();
        }
        // Called last, after the shared recyclerView and swrefresh fields have been assigned
        // above.
        super.initView(view);
    }

    @Subscribe
    public void reload(OrderStateEvent event) {
        if (presenter != null) {
            presenter.start();
        }
    }

    @Override
    public void setPresenter(MyZixunContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showList(BaseQuickAdapter adapter) {
        // noResult gets the adapter before it is attached to the list.
        noResult(adapter);
        recyclerView.setAdapter(adapter);
        // Stops the swipe spinner after each load result, whether it came from a swipe, the first
        // display or an event.
        swrefresh.setRefreshing(false);
    }
}
