/*
 * Shows a paged list of forum topics for one user, whose id arrives as the first argument and is
 * sent as "uid". Pages of 10 are requested with a shared page counter. Page 1 builds a fresh
 * adapter; later pages, asked for by the adapter's load-more listener, are appended to it. A
 * pull-down and each SearchKeyEvent reset the counter to 1 and reload. The failure handler steps
 * the counter back so the next try asks for the same page.
 */
package com.solranex.refractoryexperts;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickPositionAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solranex.refractoryexperts.base.BaseListFragment;
import com.solranex.refractoryexperts.jianjiezixun.ZhuanjiaDetailActivity;
import com.solranex.refractoryexperts.jianjiezixun.model.entity.LunTanListBeans;
import com.solranex.refractoryexperts.util.LogUtil;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ZhuanJiaLunTanFragment extends BaseListFragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private int page = 1;
    private String searchKeyString = "";

    Luntanadapter adapter;

    public ZhuanJiaLunTanFragment() {
    }

    public static ZhuanJiaLunTanFragment newInstance(String param1, String param2) {
        ZhuanJiaLunTanFragment fragment = new ZhuanJiaLunTanFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        // param2 is stored with putSerializable, so onCreate must read it with getSerializable and
        // cast it back to String. getString would not match.
        args.putSerializable(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Registration here is paired with the unregister in onDestroy, so search events reach
        // this fragment for its whole lifetime.
        EventBus.getDefault().register(this);

        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            searchKeyString=mParam1;
            mParam2 = (String) getArguments().getSerializable(ARG_PARAM2);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_luntan, container, false);
        initView(view);
        return view;
    }

    @Override
    public void initView(View view) {
        // The list and refresh views are assigned before the first getData call, because its
        // callbacks use both.
        recyclerView = view.findViewById(R.id.list);
        swrefresh = view.findViewById(R.id.swip);
        swrefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page=1;
                getData();
            }
        });

        page=1;
        getData();
        super.initView(view);

    }

    /**
     * EventBus calls this for each SearchKeyEvent posted while the fragment is registered. It
     * resets to page 1, so the response rebuilds the adapter instead of appending.
     */
    @Subscribe
    public void searchKey(SearchKeyEvent event) {
        searchKeyString = event.getKeyword();
        LogUtil.e("===" + searchKeyString);
        page=1;
        getData();
    }

    public void getData() {
        // A new map is built for each call, so it always carries the current page and the user id
        // from param1.
        HashMap<String, Object> map = new HashMap<>();
        map.put("condition", "");
        map.put("page", page);
        map.put("uid", mParam1);
        map.put("pageSize", "10");

        ApiService.getDiscuzs(map, new ApiService.NetCallback<LunTanListBeans>() {
            @Override
            public void success(LunTanListBeans beans) {
                if (beans.getErrorCode()==0) {
                    LogUtil.e("====" + beans.getData().size());
                    // Only page 1 creates the adapter and attaches its listeners. Later pages rely
                    // on the adapter made here, so a load-more needs an earlier page-1 success.
                    if (page == 1) {
                        adapter = new Luntanadapter(beans.getData());
                        recyclerView.setAdapter(adapter);
                        adapter.setOnLoadMoreListener(new BaseQuickPositionAdapter.RequestLoadMoreListener() {
                            @Override
                            public void onLoadMoreRequested() {
                                // The page is increased before the request is sent. If it fails,
                                // filed takes it back.
                                page++;
                                LogUtil.e("===============page" + page);
                                getData();
                            }
                        });
                        adapter.setOnRecyclerViewItemClickListener(new BaseQuickPositionAdapter.OnRecyclerViewItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // The row is read from the adapter's own data, so positions on
                                // appended pages resolve correctly. The discussion name is passed
                                // as the title.
                                startActivity(new Intent(getActivity(), ZhuanjiaDetailActivity.class).
                                        putExtra("eid", adapter.getData().get(position).getId()).
                                        putExtra("fromType", 3).
                                        putExtra("title", adapter.getData().get(position).getDiscuz()));

                            }
                        });

                        // The spinner is only stopped here, on page 1, since only a page-1 request
                        // follows a pull-down.
                        swrefresh.setRefreshing(false);
                    } else {
                        adapter.addData(beans.getData());
                    }

                    // a short page means there is nothing more to load
                    if (beans.getData().size() < 10) {
                        adapter.openLoadMore(10, false);
                    } else {
                        // A full page keeps load-more open. For example, 20 topics give pages of
                        // 10, 10 and 0, and the empty third page is what closes it.
                        adapter.openLoadMore(10, true);
                    }
                }
            }

            @Override
            public void filed(LunTanListBeans beans) {
                swrefresh.setRefreshing(false);
                // A failed next page takes its page number back and closes load-more; a pull-down opens it again.
                if (page > 1) {
                    page--;
                    adapter.notifyDataChangedAfterLoadMore(false);
                }
            }
        });

    }


    /**
     * Binds one DataBean per row of the shared forum item layout. It shows the topic's title,
     * author name, time, view count and reply count, and loads the author's avatar.
     */
    public class Luntanadapter extends BaseQuickPositionAdapter<LunTanListBeans.DataBean> {
        public Luntanadapter(List<LunTanListBeans.DataBean> datas) {
            super(R.layout.item_zhuanjialuntan_list, datas);
        }

        @Override
        protected void convert(BaseViewHolder holder, LunTanListBeans.DataBean bean, int position) {
            LogUtil.e("======1");
            holder
                    .setText(R.id.texttitle, bean.getTitle()+"")
                    .setText(R.id.tv_name, bean.getName())
                    .setText(R.id.tv_time,bean.getTime())
                    .setText(R.id.tv_scan,bean.getViewcount())
                    .setText(R.id.tv_comment,bean.getReply());
            ImageView imageView = holder.getView(R.id.iv_head);
            // Glide loads the head image URL into iv_head, tied to the adapter's context.
            Glide.with(mContext).load(bean.getHead()).into(imageView);
            // The "more" button and the pinned-topic views are hidden for every row.
            holder.setVisible(R.id.tv_more, false);
            holder.setVisible(R.id.relatop, false);
            holder.setVisible(R.id.lltop, false);
        }
    }

}
