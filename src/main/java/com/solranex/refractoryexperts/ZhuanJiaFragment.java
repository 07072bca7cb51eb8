/*
 * Shows the list of experts returned by getExperts, and a pull-down reloads it. Every response
 * builds a new ZhuanjiaAdapter, so a refresh replaces the rows instead of appending to them.
 * Tapping a row opens ZhuanjiaDetailActivity for that expert. The request map is a field kept for
 * the fragment's lifetime, and it is reused on each call.
 */
package com.solranex.refractoryexperts;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solranex.commonlib.view.BackTitle;
import com.solranex.refractoryexperts.base.BaseListFragment;
import com.solranex.refractoryexperts.jianjiezixun.ZhuanjiaDetailActivity;
import com.solranex.refractoryexperts.jianjiezixun.model.adapter.ZhuanjiaAdapter;
import com.solranex.refractoryexperts.jianjiezixun.model.entity.ZixunBeans;

import java.util.HashMap;

public class ZhuanJiaFragment extends BaseListFragment {


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private BackTitle backtitle;
    private String mParam1;
    private String mParam2;
    /**
     * The map is created once per fragment. Each getData call puts the same "pageSize" key again,
     * which overwrites the old value, so the map never grows.
     */
    HashMap<String, Object> map = new HashMap<>();


    public ZhuanJiaFragment() {
        // Required empty public constructor
    }

    public static ZhuanJiaFragment newInstance(String param1, String param2) {
        ZhuanJiaFragment fragment = new ZhuanJiaFragment();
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zhuanjia, container, false);
        initView(view);
        return view;
    }

    @Override
    public void initView(View view) {
        // These views must be found before the first getData call, because its callbacks write to
        // recyclerView and swrefresh.
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        swrefresh = view.findViewById(R.id.swip);
        backtitle = view.findViewById(R.id.backtitle);
        swrefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh sends the same request again; the fragment keeps no page number.
                getData();
            }
        });
        getData();
        super.initView(view);
    }

    @Override
    public void loadMore() {
        super.loadMore();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    public void getData() {
        // Only a page size of 10 is sent, with no page index, so every call asks for the same
        // first page.
        map.put("pageSize", 10);

        ApiService.getExperts(map, new ApiService.NetCallback<ZixunBeans>() {
            @Override
            public void success(ZixunBeans beans) {
                // A new adapter is built from the response and set on the list, which drops
                // whatever the previous load showed.
                ZhuanjiaAdapter adapter = new ZhuanjiaAdapter(beans.getData());
                recyclerView.setAdapter(adapter);
                adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The uid is read from the clicked row of the adapter's own data, so it
                        // matches what is shown. No title extra is sent here; exid is what the
                        // page's consult button hands to PtZixunActivity.
                        startActivity(new Intent(getActivity(), ZhuanjiaDetailActivity.class).
                                putExtra("eid", (adapter.getData().get(position)).getUid()).
                                putExtra("exid", adapter.getData().get(position).getEid() + "").
                                putExtra("fromType", 2));
                    }
                });
                // The spinner is stopped on both success and failure, so a pull-down never leaves
                // it running.
                swrefresh.setRefreshing(false);
            }

            @Override
            public void filed(ZixunBeans beans) {
                swrefresh.setRefreshing(false);
            }
        });
    }


}
