/*
 * Shows one of three saved lists for the logged-in user (collected experts, collected opinions or
 * collected forum posts) and lets the user pick entries for a bulk action. The second argument
 * chooses the list kind. getData fetches that kind through ApiService and, on each successful
 * reply, builds a fresh adapter, installs it and wires its click listener. Two EventBus events
 * drive the screen: EditEvent switches taps between opening details and toggling selection, and
 * SelectEvent selects or clears every loaded row. The selection lives in the static
 * GuanZhuaFragment.ids, which is shared beyond this fragment and read by every row to draw its
 * mark.
 */
package com.solranex.refractoryexperts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solranex.refractoryexperts.base.BaseApplication;
import com.solranex.refractoryexperts.base.BaseListFragment;
import com.solranex.refractoryexperts.bean.UserInfoBeans;
import com.solranex.refractoryexperts.jianjiezixun.DetailWebActivity;
import com.solranex.refractoryexperts.jianjiezixun.ZhuanjiaDetailActivity;
import com.solranex.refractoryexperts.jianjiezixun.model.entity.JianjieCollectBeans;
import com.solranex.refractoryexperts.jianjiezixun.model.entity.LunTanListBeans;
import com.solranex.refractoryexperts.jianjiezixun.model.entity.ZixunBeans;
import com.solranex.refractoryexperts.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * One class serves all three list kinds; mParam2 picks the kind, and mParam1 is the key that
 * SelectEvent positions are matched against.
 */
public class GuanzhuZhuanjiaFragment extends BaseListFragment {

    private String searchKeyString = "";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;


    private int page = 1;

    /**
     * Replaced on every successful load, so the click listeners and allSelect cast it to whichever
     * inner adapter type the current kind uses; it is null until the first reply arrives.
     */
    private BaseQuickAdapter adapter;

    public GuanzhuZhuanjiaFragment() {
        // Required empty public constructor
    }

    /**
     * param1 identifies this list for SelectEvent matching; param2 chooses the data: "zj" for
     * experts, "jj" for opinions, and anything else, including null, for forum posts.
     */
    public static GuanzhuZhuanjiaFragment newInstance(String param1, String param2) {
        GuanzhuZhuanjiaFragment fragment = new GuanzhuZhuanjiaFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events reach the fragment for its
        // whole lifetime, including while its view is destroyed.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            searchKeyString = mParam1;
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * True means taps open the detail screen and the select marks are hidden; false means taps
     * toggle the row's id in the shared selection and the marks show.
     */
    private boolean isEdit = true;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An exception from unregistering is ignored so that destroy still completes.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        }
    }

    @Subscribe
    public void editChange(EditEvent event) {
        isEdit = event.isEdit();
        LogUtil.e("" + isEdit);
        if (isEdit) {
            GuanZhuaFragment.ids.clear();
        }
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
        if (event.isRefresh()) {
            getData();
        }
    }

    @Subscribe
    public void allSelect(SelectEvent event) {
        // Several of these fragments can be alive at once, so only the one whose first argument
        // equals the event's position acts on it.
        if (event.getCurrentPosition().equals(mParam1)) {
            LogUtil.e("====1");
            if (event.isSelect()) {
                LogUtil.e("====2");
                if (null != adapter) {
                    if (adapter instanceof ZhuanjiaAdapter) {
                        LogUtil.e("====3");
                        // Each kind adds the same id its click handler toggles: getId for experts
                        // and posts, and the collect identifier for opinions.
                        for (ZixunBeans.DataBean bean : ((ZhuanjiaAdapter) adapter).getData()) {
                             GuanZhuaFragment.ids.add(bean.getId());
                        }
                    } else if (adapter instanceof JianJieAdapter) {
                        for (JianjieCollectBeans.DataBean bean : ((JianJieAdapter) adapter).getData()) {
                             GuanZhuaFragment.ids.add(bean.getI_o_collect_identifier());
                        }
                    } else if (adapter instanceof Luntanadapter) {
                        for (LunTanListBeans.DataBean bean : ((Luntanadapter) adapter).getData()) {
                             GuanZhuaFragment.ids.add(bean.getId());
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            } else {
                 // Deselecting clears the whole shared set, not just the ids of rows in this list.
                 GuanZhuaFragment.ids.clear();
                if (null != adapter) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_luntan, container, false);

        initView(view);
        return view;
    }

    @Override
    public void initView(View view) {
        // The views are looked up before the first getData because the reply callbacks use
        // recyclerView and swrefresh.
        recyclerView = (RecyclerView) view.findViewById(R.id.rv);
        swrefresh = (SwipeRefreshLayout) view.findViewById(R.id.swip);
        swrefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the whole list; the reply replaces the adapter instead
                // of appending to it.
                page = 1;
                getData();
            }
        });
        page = 1;
        getData();
        super.initView(view);
    }


    @Override
    public void onResume() {
        // Reloads each time the fragment resumes, so changes made on a detail screen show on
        // return. On first show this follows the load started in initView, which gives two
        // requests.
        super.onResume();
        getData();
    }

    public void getData() {
        UserInfoBeans.DataBean infodetails;
        // Uses the cached user info when present and otherwise reads it through getUserInfo. With
        // neither available, no request is sent and the list stays as it is.
        if (BaseApplication.infodetails == null) {
            infodetails = BaseApplication.getUserInfo(getActivity());

        } else {
            infodetails = BaseApplication.infodetails;
        }
        if (infodetails == null) {
            return;
        }
        // Expert collection: request type 2, sent with the account's mobile and password.
        if ("zj".equals(mParam2)) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("uid", infodetails.getI_ui_identifier() + "");
            params.put("type", "2");
            params.put("mobile", infodetails.getAccountName());
            params.put("passwd", infodetails.getPassword());
            ApiService.MyDiscuzCollect(params, new ApiService.NetCallback<ZixunBeans>() {
                @Override
                public void success(ZixunBeans bean) {
                    // Only error code 0 counts as success. Any other code installs an empty
                    // adapter and leaves the refresh spinner as it was.
                    if (bean.getErrorCode() == 0) {
                        LogUtil.e("====" + bean.getData().size());
                        adapter = new ZhuanjiaAdapter(bean.getData());
                        recyclerView.setAdapter(adapter);
                        noResult(adapter);
                        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                            @Override
                            public void onItemClick(View view, int i) {
                                // Position i indexes the current adapter's data, which is the list
                                // from the latest reply.
                                if (isEdit) {
                                    // Both eid and exid carry the expert's eid, the second as a
                                    // string; fromType is 2 here and 3 for posts.
                                    startActivity(new Intent(getActivity(), ZhuanjiaDetailActivity.class).putExtra("eid", ((ZhuanjiaAdapter) adapter).getData().get(i).getEid()).putExtra("exid", ((ZhuanjiaAdapter) adapter).getData().get(i).getEid() + "").putExtra("fromType", 2));
                                } else {
                                    if (GuanZhuaFragment.ids.contains(((ZhuanjiaAdapter) adapter).getData().get(i).getId())) {
                                         // Boxing the id picks the remove-by-value overload, so a
                                         // list of ids loses the matching id rather than the
                                         // element at index id.
                                         GuanZhuaFragment.ids.remove(Integer.valueOf(((ZhuanjiaAdapter) adapter).getData().get(i).getId()));
                                    } else {
                                         GuanZhuaFragment.ids.add(((ZhuanjiaAdapter) adapter).getData().get(i).getId());
                                    }
                                    // Redraws the rows so the tapped row's mark shows its new
                                    // state.
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                        swrefresh.setRefreshing(false);
                    } else {
                        // An empty adapter replaces the old one, so stale rows from an earlier
                        // reply are not left on screen.
                        adapter = new ZhuanjiaAdapter(new ArrayList<ZixunBeans.DataBean>());
                        recyclerView.setAdapter(adapter);
                    }
                }

                @Override
                public void filed(ZixunBeans bean) {
                    swrefresh.setRefreshing(false);
                }
            });
        } else if ("jj".equals(mParam2)) {
            // Opinion collection sends only uid and source 17, without the credentials the other
            // two kinds send.
            HashMap<String, Object> params = new HashMap<>();
            params.put("uid", infodetails.getI_ui_identifier() + "");
            params.put("source", "17");
            //获得简介收藏
            ApiService.opinionCollect(params, new ApiService.NetCallback<JianjieCollectBeans>() {
                @Override
                public void success(JianjieCollectBeans bean) {
                    if (bean.getErrorCode() == 0) {
                        // Opinion rows come from data.list, while the other two kinds use data
                        // directly.
                        adapter = new JianJieAdapter(bean.getData().getList());
                        recyclerView.setAdapter(adapter);
                        noResult(adapter);
                        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                            @Override
                            public void onItemClick(View view, int i) {
                                if (isEdit) {
                                    // Opens the web detail with the opinion's oid and its price
                                    // string.
                                    startActivity(new Intent(getActivity(), DetailWebActivity.class)
                                            .putExtra("id", ((JianJieAdapter) adapter).getData().get(i).getOid())
                                            .putExtra("money", ((JianJieAdapter) adapter).getData().get(i).getD_money()));
                                } else {
                                    // Selection uses the collect identifier rather than the
                                    // opinion id, matching what allSelect adds for this kind.
                                    if (GuanZhuaFragment.ids.contains(((JianJieAdapter) adapter).getData().get(i).getI_o_collect_identifier())) {
                                         GuanZhuaFragment.ids.remove(Integer.valueOf(((JianJieAdapter) adapter).getData().get(i).getI_o_collect_identifier()));
                                    } else {
                                         GuanZhuaFragment.ids.add(((JianJieAdapter) adapter).getData().get(i).getI_o_collect_identifier());
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                        swrefresh.setRefreshing(false);
                    } else {
                        adapter = new JianJieAdapter(new ArrayList<JianjieCollectBeans.DataBean>());
                        recyclerView.setAdapter(adapter);
                    }
                }

                @Override
                public void filed(JianjieCollectBeans bean) {
                    swrefresh.setRefreshing(false);
                }
            });

        } else {
            // Any other kind, including a null second argument, loads forum posts through
            // MyDiscuzCollect2 with type 1 and credentials.
            HashMap<String, Object> params = new HashMap<>();
            params.put("uid", infodetails.getI_ui_identifier() + "");
            params.put("type", "1");
            params.put("mobile", infodetails.getAccountName());
            params.put("passwd", infodetails.getPassword());
            ApiService.MyDiscuzCollect2(params, new ApiService.NetCallback<LunTanListBeans>() {
                @Override
                public void success(LunTanListBeans bean) {
                    if (bean.getErrorCode() == 0) {
                        LogUtil.e("====" + bean.getData().size());
                        adapter = new Luntanadapter(bean.getData());
                        recyclerView.setAdapter(adapter);
                        noResult(adapter);
                        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                            @Override
                            public void onItemClick(View view, int i) {
                                if (isEdit) {
                                    // Post detail passes the post's bid as eid, fromType 3 and an
                                    // empty title.
                                    startActivity(new Intent(getActivity(), ZhuanjiaDetailActivity.class).putExtra("eid", ((Luntanadapter) adapter).getData().get(i).getBid()).putExtra("fromType", 3).putExtra("title", ""));
                                } else {
                                    if (GuanZhuaFragment.ids.contains(((Luntanadapter) adapter).getData().get(i).getId())) {
                                         GuanZhuaFragment.ids.remove(Integer.valueOf(((Luntanadapter) adapter).getData().get(i).getId()));
                                    } else {
                                         GuanZhuaFragment.ids.add(((Luntanadapter) adapter).getData().get(i).getId());
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                        swrefresh.setRefreshing(false);
                    } else {
                        adapter = new Luntanadapter(new ArrayList<LunTanListBeans.DataBean>());
                        recyclerView.setAdapter(adapter);
                    }
                }

                @Override
                public void filed(LunTanListBeans bean) {
                    swrefresh.setRefreshing(false);
                }
            });


        }
    }

    /**
     * This is an inner class rather than a static one so that convert can read the fragment's
     * isEdit.
     */
    public class ZhuanjiaAdapter extends BaseQuickAdapter<ZixunBeans.DataBean> {
        public ZhuanjiaAdapter(List<ZixunBeans.DataBean> data) {
            super(R.layout.item_zhuanjiazixun, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ZixunBeans.DataBean item) {
            // These header parts of the row layout are hidden in this list.
            helper.setVisible(R.id.relatop, false);
            helper.setVisible(R.id.lltop, false);
            helper.setText(R.id.textname, item.getName() + "")
                    .setText(R.id.textschool, item.getSchool())
                    .setText(R.id.textzixun, "")
                    .setText(R.id.textzhicheng, item.getTitle() + "")
                    .setVisible(R.id.textzixun, false)
                    .setVisible(R.id.iv_select, !isEdit);

            ((ImageView) helper.getView(R.id.iv_select)).setSelected(GuanZhuaFragment.ids.contains(item.getId()));

            // A recycled row still holds the tags of the expert it showed before.
            ((LinearLayout) helper.getView(R.id.llsphere)).removeAllViews();
            // sphere is a comma-separated list: "a,b" gives two tags, each with a 20 px left
            // margin. A null sphere leaves the row with no tags.
            if (item.getSphere() != null) {
                String[] strings = item.getSphere().split(",");
                LinearLayout parent = helper.getView(R.id.llsphere);
                if (parent.getChildCount() == 0) {
                    for (String string : strings) {
                        // Each tag is inflated from its own layout with no parent, and its
                        // TextView is then added to the row.
                        TextView view = (TextView) View.inflate(mContext, R.layout.view_zhuanjiatag, null).findViewById(R.id.texttag);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(20, 0, 0, 0);
                        view.setLayoutParams(layoutParams);
                        view.setText(string);
                        parent.addView(view);
                    }
                }
            }
            // If the image fails to load, Glide shows the default admin image.
            ImageView imageView = helper.getView(R.id.imglogo);
            Glide.with(mContext).load(item.getHead())
                    .error(R.mipmap.admin)
                    .into(imageView);

        }
    }

    /**
     * Binds collected posts; the row's mark is keyed by getId, the same id the click handler
     * toggles.
     */
    public class Luntanadapter extends BaseQuickAdapter<LunTanListBeans.DataBean> {
        public Luntanadapter(List<LunTanListBeans.DataBean> data) {
            super(R.layout.item_zhuanjialuntan_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, LunTanListBeans.DataBean item) {
            LogUtil.e("======1");
            helper.setText(R.id.texttitle, item.getTitle() + "")
                    .setText(R.id.tv_name, item.getName())
                    .setText(R.id.tv_time, item.getTime())
                    .setText(R.id.tv_scan, item.getViewcount())
                    .setText(R.id.tv_pinglu, item.getReply()).setVisible(R.id.iv_select, !isEdit);
            ((ImageView) helper.getView(R.id.iv_select)).setSelected(GuanZhuaFragment.ids.contains(item.getId()));
            ImageView img = helper.getView(R.id.iv_head);
            Glide.with(mContext).load(item.getHead())
                    .error(R.mipmap.admin)
                    .into(img);
            // The header areas of the row are hidden for posts as well.
            helper.setVisible(R.id.relatop, false);
            helper.setVisible(R.id.lltop, false);
        }
    }

    //专家简介
    public class JianJieAdapter extends BaseQuickAdapter<JianjieCollectBeans.DataBean> {
        /**
         * Binds collected opinions. The price is a string, and only the exact text "0.00" counts
         * as free; "0" or "0.0" is shown as a price.
         */
        public JianJieAdapter(List<JianjieCollectBeans.DataBean> data) {
            super(R.layout.item_collectjianjie, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, JianjieCollectBeans.DataBean item) {
            // For "0.00" the pay-status label is hidden. For any other price, such as "12.50", the
            // price reads "12.50元", and the label reads paid when is_payment is nonzero and unpaid
            // when it is 0.
            helper.setText(R.id.texttitle, item.getNvc_title() + "")
                    .setText(R.id.tv_scan1, item.getI_view() + "")
                    .setText(R.id.tv_time, item.getDt_collect_time())
                    .setText(R.id.tv_pinglu, (item.getI_comment() + ""))
                    .setText(R.id.tv_price, "0.00".equals(item.getD_money()) ? "免费" : (item.getD_money() + "元"))
                    .setVisible(R.id.tv_pay, !"0.00".equals(item.getD_money()))
                    .setText(R.id.tv_pay, item.getIs_payment() != 0 ? "已付费" : "未付费")
                    .setVisible(R.id.iv_select, !isEdit);

            ((ImageView) helper.getView(R.id.iv_select)).setSelected(GuanZhuaFragment.ids.contains(item.getI_o_collect_identifier()));
            ((TextView) helper.getView(R.id.tv_price)).setVisibility("0.00".equals(item.getD_money()) ? View.INVISIBLE : View.VISIBLE);

        }
    }
}
