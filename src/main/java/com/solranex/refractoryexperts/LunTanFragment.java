/*
 * Shows a paged list of forum posts fetched through ApiService.getDiscuzs. The posts are filtered
 * by a search keyword and, when a board is passed in, by that board's id. The keyword comes first
 * from the fragment arguments and later from SearchKeyEvent posts on the default EventBus. The
 * shared page counter drives the list: pull-to-refresh, a new search and every successful
 * moderator action reset it to 1, which rebuilds the adapter, while load-more raises it and
 * appends rows. When the logged-in uid matches the board's owner id, each row offers a
 * MyAlertDialog whose choice calls Top, cancelTop, DeleteDiscuz or StopDiscuz.
 */
package com.solranex.refractoryexperts;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickPositionAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solranex.refractoryexperts.base.BaseApplication;
import com.solranex.refractoryexperts.base.BaseListFragment;
import com.solranex.refractoryexperts.bean.UserInfoBeans;
import com.solranex.refractoryexperts.jianjiezixun.ZhuanjiaDetailActivity;
import com.solranex.refractoryexperts.jianjiezixun.model.entity.BaseBeans;
import com.solranex.refractoryexperts.jianjiezixun.model.entity.GetAllLunTanBeans;
import com.solranex.refractoryexperts.jianjiezixun.model.entity.LunTanListBeans;
import com.solranex.refractoryexperts.util.LogUtil;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * A simple {@link android.support.v4.app.Fragment} subclass.
 * Use the {@link LunTanFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class LunTanFragment extends BaseListFragment {
    /**
     * Bundle keys written by newInstance and read back in onCreate; both sides must use the same
     * constant.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * One-based page number shared by refresh, search, load-more and the moderator callbacks;
     * getData sends whatever value it holds when called.
     */
    private int    page = 1;
    private String mParam1;
    /**
     * Board this fragment is scoped to; when null, no board filter is sent and no header row is
     * added.
     */
    private GetAllLunTanBeans.DataBean mParam2;
    /**
     * Sent as the "condition" filter; starts empty, is replaced by param1 in onCreate and by each
     * SearchKeyEvent.
     */
    private String searchKeyString = "";


    public LunTanFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment LunTanFragment.
     */
    public static LunTanFragment newInstance(String param1, GetAllLunTanBeans.DataBean param2) {
        LunTanFragment fragment = new LunTanFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        // Stored as Serializable, so the board bean passed here must be serializable to survive
        // the Bundle.
        args.putSerializable(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so searchKey events are received for the
        // whole life of the fragment, even while its view is gone.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            searchKeyString = mParam1;
            mParam2 = (GetAllLunTanBeans.DataBean) getArguments().getSerializable(ARG_PARAM2);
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
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_luntan, container, false);
        initView(view);
        return view;
    }

    @Override
    public void initView(View view) {
        // These fields are not declared here, so they belong to BaseListFragment; they must be
        // assigned before getData runs because its callbacks use both.
        recyclerView = (RecyclerView) view.findViewById(R.id.listview);
        swrefresh = (SwipeRefreshLayout) view.findViewById(R.id.swip);
        swrefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the success callback build a fresh adapter instead of
                // appending to the old one.
                page = 1;
                getData();
            }
        });
        // The first page is requested as soon as the view is built.
        page = 1;
        getData();
        super.initView(view);
    }

    @Subscribe
    public void searchKey(SearchKeyEvent event) {
        // Only the keyword changes; the board filter in mParam2 stays, and the list restarts from
        // page 1.
        searchKeyString = event.getKeyword();
        LogUtil.e("===" + searchKeyString);
        page = 1;
        getData();
    }

    /**
     * Sends one page request with the current keyword, page and board id; for example, a load-more
     * from page 2 sends page 3 with pageSize "10".
     */
    public void getData() {
        HashMap<String, Object> map = new HashMap<>();

        map.put("condition", searchKeyString);
        map.put("page", page);
        // An empty type asks for posts from every board.
        map.put("type", mParam2 == null ? "" : mParam2.getI_d_identifier());
        // The page size here must match the threshold of 10 checked in the success callback.
        map.put("pageSize", "10");
        ApiService.getDiscuzs(map, new ApiService.NetCallback<LunTanListBeans>() {
            @Override
            public void success(LunTanListBeans listBeans) {
                // A non-zero error code leaves the list and page counter untouched.
                if (listBeans.getErrorCode() == 0) {
                    LogUtil.e("====" + listBeans.getData().size());
                    if (page == 1) {
                        // A new adapter drops the old rows, header and listeners, so they are all
                        // attached again below.
                        adapter = new Luntanadapter(listBeans.getData());
                        recyclerView.setAdapter(adapter);
                        if (mParam2 != null) {
                            // The header shows the board's name, moderator and image, taken from
                            // mParam2 and not from the response.
                            View view = View.inflate(getActivity(), R.layout.luntan_head, null);
                            TextView title = (TextView) view.findViewById(R.id.tv_title);
                            ImageView iv_head = (ImageView) view.findViewById(R.id.iv_head_luntan);
                            TextView tv_banzhu = (TextView) view.findViewById(R.id.tv_banzhu);
                            title.setText(mParam2.getNvc_discuz_name());
                            tv_banzhu.setText("版主: " + mParam2.getNvc_blog_belong());
                            Glide.with(getActivity()).load(mParam2.getNvc_image()).into(iv_head);
                            adapter.addHeaderView(view);
                        }
                        adapter.setOnLoadMoreListener(new BaseQuickPositionAdapter.RequestLoadMoreListener() {
                            @Override
                            public void onLoadMoreRequested() {
                                // The page is raised before the request, and filed lowers it again
                                // if that request fails.
                                page += 1;
                                LogUtil.e("===============page" + page);
                                getData();
                            }
                        });
                        adapter.setOnRecyclerViewItemClickListener(new BaseQuickPositionAdapter.OnRecyclerViewItemClickListener() {
                            @Override
                            public void onItemClick(View view, int i) {
                                // Opens the detail screen with the post id, fromType 3 and the
                                // post's board title, read from the adapter's current data at the
                                // clicked index.
                                startActivity(new Intent(getActivity(), ZhuanjiaDetailActivity.class).putExtra("eid", adapter.getData().get(i).getId()).putExtra("fromType", 3).putExtra("title", adapter.getData().get(i).getDiscuz()));
                            }
                        });
                        // The refresh spinner is cleared only on the first-page path; appended
                        // pages do not touch it.
                        swrefresh.setRefreshing(false);
                    } else {
                        adapter.addData(listBeans.getData());
                    }
                    // A short page means the end of the data: for example, 7 rows close load-more,
                    // while exactly 10 rows keep it open for one more request.
                    if (listBeans.getData().size() < 10) {
                        adapter.openLoadMore(10, false);
                    } else {
                        adapter.openLoadMore(10, true);
                    }
                }
            }

            @Override
            public void filed(LunTanListBeans listBeans) {
                // Clears the spinner on both a failed refresh and a failed load-more.
                swrefresh.setRefreshing(false);
                // A failed next page takes its page number back and closes load-more; a pull-down opens it again.
                if (page > 1) {
                    page -= 1;
                    adapter.notifyDataChangedAfterLoadMore(false);
                }
            }
        });
    }

    /**
     * Replaced on each page-1 load; load-more, item clicks and the failure rollback all act on
     * whichever adapter is current.
     */
    Luntanadapter adapter;

    /**
     * Inner, non-static adapter so each row can read mParam2 and call the fragment's moderator
     * methods.
     */
    public class Luntanadapter extends BaseQuickPositionAdapter<LunTanListBeans.DataBean> {

        public Luntanadapter(List<LunTanListBeans.DataBean> data) {
            super(R.layout.item_zhuanjialuntan_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final LunTanListBeans.DataBean item, int pos) {
            LogUtil.e("======1");
            helper.setText(R.id.texttitle, item.getTitle() + "")
                    .setText(R.id.tv_name, item.getName())
                    .setText(R.id.tv_time, item.getTime())
                    .setText(R.id.tv_scan, item.getViewcount())
                    .setText(R.id.tv_pinglun, item.getReply());
            //头像
            ImageView iv_head = (ImageView) helper.getView(R.id.iv_head);
            // The admin image is shown when the avatar fails to load.
            Glide.with(mContext).load(item.getHead()).error(R.mipmap.admin).into(iv_head);
            // The per-row menu appears only when the logged-in uid equals the board's owner id;
            // all other users get it hidden.
            if (mParam2 != null && TextUtils.equals(BaseApplication.getUid(), mParam2.getI_ui_identifier())) {
                helper.setVisible(R.id.tv_more, true);
                helper.getView(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes whether the post is already on top, so the dialog's first option
                        // can switch its label.
                        final MyAlertDialog myAlertDialog = new MyAlertDialog(mContext, TextUtils.equals("true", item.getUptop()));
                        myAlertDialog.setMyDialogInterface(new MyAlertDialog.MyDialogInterface() {
                            @Override
                            public void onClick(int type) {
                                // Dialog choices: 1 toggles the top state according to the post's
                                // current uptop value, 2 deletes, and any other value stops the
                                // post.
                                if (type == 1) {
                                    if (!TextUtils.equals("true", item.getUptop())) {
                                        Top(item.getId() + "");
                                    } else {
                                        cancelTop(item.getId() + "");
                                    }
                                } else if (type == 2) {
                                    DeleteDiscuz(item.getId() + "");
                                } else {
                                    StopDiscuz(item.getId() + "");
                                }
                                myAlertDialog.dismiss();

                            }
                        });
                    }
                });
            } else {
                helper.setVisible(R.id.tv_more, false);
            }
            // The separator views appear on the first row that is not on top: for example, with
            // [top, top, normal, normal] only row 2 shows them, and row 0 shows them only when no
            // post is on top.
            if (pos == 0) {
                if (!TextUtils.equals("true", item.getUptop())) {
                    helper.setVisible(R.id.relatop, true);
                    helper.setVisible(R.id.lltop, true);
                } else {
                    helper.setVisible(R.id.relatop, false);
                    helper.setVisible(R.id.lltop, false);
                }

            } else {
                // Each row is compared with the row before it in the adapter data to find where
                // the topped block ends.
                if (!TextUtils.equals("true", getData().get(pos).getUptop())) {
                    if (TextUtils.equals("true", getData().get(pos - 1).getUptop())) {
                        helper.setVisible(R.id.relatop, true);
                        helper.setVisible(R.id.lltop, true);
                    } else {
                        helper.setVisible(R.id.relatop, false);
                        helper.setVisible(R.id.lltop, false);
                    }
                } else {
                    helper.setVisible(R.id.relatop, false);
                    helper.setVisible(R.id.lltop, false);
                }
            }
            // The top badge follows uptop alone, whatever the row's position.
            if (TextUtils.equals("true", item.getUptop())) {
                helper.setVisible(R.id.tv_top, true);
            } else {
                helper.setVisible(R.id.tv_top, false);
            }
        }
    }

    /**
     * Sends the account name, password, uid, source "17", version "1.0" and the post id; on
     * success the list reloads from page 1 so the new order shows, and a non-zero code shows the
     * server message.
     */
    public void Top(String bid) {
        HashMap<String, Object> map = new HashMap<>();
        UserInfoBeans.DataBean info = BaseApplication.getInfo();
        map.put("mobile", info.getAccountName());
        map.put("passwd", info.getPassword());
        map.put("bid", bid);
        map.put("source", "17");
        map.put("version", "1.0");
        map.put("uid", info.getI_ui_identifier());
        ApiService.DiscuzTop(map, new ApiService.NetCallback<BaseBeans>() {
            @Override
            public void success(BaseBeans listBeans) {
                if (listBeans.getErrorCode() == 0) {
                    page = 1;
                    getData();
                } else {
                    Toast.makeText(getActivity(), listBeans.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void filed(BaseBeans listBeans) {

            }
        });
    }

    /**
     * Same request fields and reply handling as Top, but sent through CancelDiscuzTop.
     */
    public void cancelTop(String bid) {
        HashMap<String, Object> map = new HashMap<>();
        UserInfoBeans.DataBean info = BaseApplication.getInfo();
        map.put("mobile", info.getAccountName());
        map.put("passwd", info.getPassword());
        map.put("bid", bid);
        map.put("source", "17");
        map.put("version", "1.0");
        map.put("uid", info.getI_ui_identifier());
        ApiService.CancelDiscuzTop(map, new ApiService.NetCallback<BaseBeans>() {
            @Override
            public void success(BaseBeans listBeans) {
                if (listBeans.getErrorCode() == 0) {
                    page = 1;
                    getData();
                } else {
                    Toast.makeText(getActivity(), listBeans.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void filed(BaseBeans listBeans) {

            }
        });
    }

    /**
     * Same request fields and reply handling as Top, but sent through DeleteDiscuz; a successful
     * delete reloads page 1.
     */
    public void DeleteDiscuz(String bid) {
        HashMap<String, Object> map = new HashMap<>();
        UserInfoBeans.DataBean info = BaseApplication.getInfo();
        map.put("mobile", info.getAccountName());
        map.put("passwd", info.getPassword());
        map.put("bid", bid);
        map.put("source", "17");
        map.put("version", "1.0");
        map.put("uid", info.getI_ui_identifier());
        ApiService.DeleteDiscuz(map, new ApiService.NetCallback<BaseBeans>() {
            @Override
            public void success(BaseBeans listBeans) {
                if (listBeans.getErrorCode() == 0) {
                    page = 1;
                    getData();
                } else {
                    Toast.makeText(getActivity(), listBeans.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void filed(BaseBeans listBeans) {

            }
        });
    }

    /**
     * Same request fields and reply handling as Top, but sent through StopDiscuz.
     */
    public void StopDiscuz(String bid) {
        HashMap<String, Object> map = new HashMap<>();
        UserInfoBeans.DataBean info = BaseApplication.getInfo();
        map.put("mobile", info.getAccountName());
        map.put("passwd", info.getPassword());
        map.put("bid", bid);
        map.put("source", "17");
        map.put("version", "1.0");
        map.put("uid", info.getI_ui_identifier());
        ApiService.StopDiscuz(map, new ApiService.NetCallback<BaseBeans>() {
            @Override
            public void success(BaseBeans listBeans) {
                if (listBeans.getErrorCode() == 0) {
                    page = 1;
                    getData();
                } else {
                    Toast.makeText(getActivity(), listBeans.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void filed(BaseBeans listBeans) {

            }
        });
    }
}
