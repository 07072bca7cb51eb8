/*
 * Lists the user's bought videos. A presenter set beforehand loads the data and returns an adapter
 * through showList, pull-to-refresh restarts it, and a tap opens PtShipinActivity by id. The
 * adapter passes through the base class's noResult before it is attached.
 */
package com.solranex.refractoryexperts.ptshipin.view;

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
import com.solranex.refractoryexperts.ptshipin.PtShipinActivity;
import com.solranex.refractoryexperts.ptshipin.contract.PtMyshipinContract;
import com.solranex.refractoryexperts.ptshipin.model.entity.PtmyShipinBeans;

/**
 * 我的培训 of an ordinary user: the videos the user has bought.
 */
public class MyShipinListFragment extends BaseListFragment implements PtMyshipinContract.View {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private PtMyshipinContract.Presenter presenter;

    public MyShipinListFragment() {
    }

    /**
     * Stores both strings in the arguments Bundle so they survive recreation of the fragment.
     */
    public static MyShipinListFragment newInstance(String param1, String param2) {
        MyShipinListFragment fragment = new MyShipinListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the empty constructor is used directly, which leaves both fields
        // null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_shipin_list, container, false);
        initView(view);
        return view;
    }

    @Override
    public void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        swrefresh = (SwipeRefreshLayout) view.findViewById(R.id.swip);
        // Pull-to-refresh reruns the presenter's start, the same call as the first load.
        swrefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (presenter != null) {
                    presenter.start();
                }
            }
        });
        // First load; it runs only if setPresenter was called before onCreateView.
        if (presenter != null) {
            presenter.start();
        }
        super.initView(view);
    }

    @Override
    public void setPresenter(PtMyshipinContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showList(BaseQuickAdapter mAdapter) {
        // noResult from BaseListFragment receives the adapter before it is attached.
        noResult(mAdapter);
        recyclerView.setAdapter(mAdapter);
        // Ends the pull-to-refresh spinner once the new data is shown.
        swrefresh.setRefreshing(false);
    }

    /**
     * The bean is not handed on: the video page reads "item" as another bean type. The page hides
     * its pay bar itself, the server answering type 1 for a bought video.
     */
    @Override
    public void goDetail(int id, PtmyShipinBeans.DataBean item) {
        startActivity(new Intent(getActivity(), PtShipinActivity.class).putExtra("id", id));
    }
}
