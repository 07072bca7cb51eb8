/*
 * Shows the signed-in user's forum activity as a list that a pull-down reloads. The first argument
 * chooses the request: "0" asks for the user's own topics, any other value (null included) asks
 * for the user's replies. Both requests send the same credential map and feed the same adapter.
 * Each successful response replaces the adapter outright, with no paging. Tapping a row opens
 * ZhuanjiaDetailActivity for that row's id.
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
import com.chad.library.adapter.base.BaseViewHolder;
import com.solranex.refractoryexperts.base.BaseApplication;
import com.solranex.refractoryexperts.base.BaseListFragment;
import com.solranex.refractoryexperts.bean.UserInfoBeans;
import com.solranex.refractoryexperts.jianjiezixun.ZhuanjiaDetailActivity;
import com.solranex.refractoryexperts.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WodeLunTanFragment extends BaseListFragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private int page = 1;
    private String searchKeyString = "";

    Luntanadapter adapter;

    public WodeLunTanFragment() {
    }

    /**
     * Both strings go into the arguments Bundle, so onCreate can read them back after the fragment
     * is recreated.
     */
    public static WodeLunTanFragment newInstance(String param1, String param2) {
        WodeLunTanFragment fragment = new WodeLunTanFragment();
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
            // mParam1 is the value getData compares against "0" to pick between the two requests.
            searchKeyString=mParam1;
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView runs before the view is returned because it starts the first request, and the
        // callbacks write to the views it looks up.
        View view = inflater.inflate(R.layout.fragment_luntan, container, false);
        initView(view);
        return view;
    }

    @Override
    public void initView(View view) {
        // recyclerView and swrefresh are fields of BaseListFragment. They must be set before
        // getData runs, because both callbacks use them.
        recyclerView = view.findViewById(R.id.list);
        swrefresh = view.findViewById(R.id.swip);
        // A pull-down repeats the full request. Each success installs a new adapter, so old rows
        // are replaced rather than added to.
        swrefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page=1;
                getData();
            }
        });

        page=1;
        getData();
        // The base initView is called only after the views are assigned and the first request has
        // been sent.
        super.initView(view);

    }


    public void getData() {
        UserInfoBeans.DataBean info = BaseApplication.getInfo();
        // With no stored user info, getData sends no request and returns early.
        if (info==null){
            return;
        }
        // The same credentials and the fixed source "17" and version "1.0" are sent for both the
        // topics and the replies request.
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", info.getAccountName());
        params.put("passwd", info.getPassword());
        params.put("source", "17");
        params.put("version", "1.0");
        params.put("uid", info.getI_ui_identifier());

        // "0" lists the user's own topics, anything else the user's replies
        if("0".equals(mParam1)){
            ApiService.MyDiscus(params, new ApiService.NetCallback<UserDiscuzBeans>() {
                @Override
                public void success(UserDiscuzBeans beans) {
                    // A non-zero error code still installs an adapter, here an empty one. This
                    // clears any previous rows, and the click listener and noResult below always
                    // get a non-null adapter.
                    if (beans.getErrorCode()==0){
                        adapter = new Luntanadapter(beans.getData());
                        recyclerView.setAdapter(adapter);
                    }else {
                        adapter = new Luntanadapter(new ArrayList<>());
                        recyclerView.setAdapter(adapter);
                    }
                    // The listener reads the row from beans, the response this adapter was built
                    // from. Integer.parseInt throws NumberFormatException for an id that is not a
                    // plain integer.
                    adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            startActivity(new Intent(getActivity(), ZhuanjiaDetailActivity.class).
                                    putExtra("eid", Integer.parseInt( beans.getData().get(position).getId())).
                                    putExtra("fromType", 3).
                                    putExtra("title", ""));
                        }
                    });

                    // noResult gets the adapter in both the success and the error-code case, so
                    // the list's empty state reflects the latest response.
                    noResult(adapter);
                    swrefresh.setRefreshing(false);
                }

                @Override
                public void filed(UserDiscuzBeans beans) {
                    swrefresh.setRefreshing(false);
                }
            });
        }else {
            // The replies branch mirrors the topics branch exactly, apart from the endpoint.
            ApiService.MyDiscusReply(params, new ApiService.NetCallback<UserDiscuzBeans>() {
                @Override
                public void success(UserDiscuzBeans beans) {
                    if (beans.getErrorCode()==0){
                        adapter = new Luntanadapter(beans.getData());
                        recyclerView.setAdapter(adapter);
                    }else {
                        adapter = new Luntanadapter(new ArrayList<>());
                        recyclerView.setAdapter(adapter);
                    }
                    adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            startActivity(new Intent(getActivity(), ZhuanjiaDetailActivity.class).
                                    putExtra("eid", Integer.parseInt( beans.getData().get(position).getId())).
                                    putExtra("fromType", 3).
                                    putExtra("title", ""));
                        }
                    });

                    noResult(adapter);
                    swrefresh.setRefreshing(false);
                }

                @Override
                public void filed(UserDiscuzBeans beans) {
                    swrefresh.setRefreshing(false);
                }
            });
        }

    }


    /**
     * Binds one Discuzreply per row of the shared forum item layout. It shows the title,
     * discussion name, time, view count and reply count.
     */
    public class Luntanadapter extends BaseQuickAdapter<UserDiscuzBeans.Discuzreply> {
        public Luntanadapter(List<UserDiscuzBeans.Discuzreply> datas) {
            super(R.layout.item_zhuanjialuntan_list, datas);
        }

        @Override
        protected void convert(BaseViewHolder holder, UserDiscuzBeans.Discuzreply bean) {
            LogUtil.e("======1");
            // Appending "" turns a null title into the text "null" instead of passing null on. The
            // other fields are passed unchanged.
            holder
                    .setText(R.id.texttitle, bean.getTitle()+"")
                    .setText(R.id.tv_name, bean.getDiscuz())
                    .setText(R.id.tv_time,bean.getTime())
                    .setText(R.id.tv_scan,bean.getViewcount())
                    .setText(R.id.tv_comment,bean.getReply());
            // The pinned-topic views and the avatar are hidden because this list shows no author
            // header.
            holder.setVisible(R.id.relatop, false);
            holder.setVisible(R.id.lltop, false);
            holder.setVisible(R.id.tv_top, false);
            holder.setVisible(R.id.iv_head, false);
        }
    }

}
