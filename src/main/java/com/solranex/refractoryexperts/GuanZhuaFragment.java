/*
 * A fragment that hosts a pager of GuanzhuZhuanjiaFragment pages under tabs. Title-bar and tab
 * changes are broadcast to those pages through EventBus as EditEvent and SelectEvent. onResume
 * rebuilds the pages each time: one page with hidden tabs for an expert, and three tabbed pages
 * for anyone else. In edit mode a bottom bar offers select-all and cancel. Cancel sends the static
 * ids list to one of two endpoints, chosen by the selected tab. A successful cancel resets the
 * edit state and posts a refreshing EditEvent.
 */
package com.solranex.refractoryexperts;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solranex.commonlib.uislister.OtherListener;
import com.solranex.commonlib.view.BackTitle;
import com.solranex.refractoryexperts.base.BaseApplication;
import com.solranex.refractoryexperts.base.BaseListFragment;
import com.solranex.refractoryexperts.bean.UserInfoBeans;
import com.solranex.refractoryexperts.jianjiezixun.model.entity.BaseBeans;
import com.solranex.refractoryexperts.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GuanZhuaFragment extends BaseListFragment {

    /**
     * Static, so it outlives this fragment. This class only reads it, in cancelCollect.
     */
    public static List<Integer> ids = new ArrayList<>();
    private List<GuanzhuZhuanjiaFragment> lists;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    TabLayout tablayout;
    private TextView tv_all;
    private TextView tv_cancel;
    private RelativeLayout rl_cancel;
    private BackTitle backtitle;
    /**
     * True while the title button offers "编辑" and the cancel bar is hidden, so it is true when
     * edit mode is off.
     */
    private boolean isEdit = true;
    private UserInfoBeans.DataBean mInfo;

    public static GuanZhuaFragment newInstance(String param1, String param2) {
        GuanZhuaFragment fragment = new GuanZhuaFragment();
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
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_guanzhu, container, false);
        return view;

    }

    ViewPager pagerContent;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        pagerContent = (ViewPager) view.findViewById(R.id.pager_content111);
        tablayout = (TabLayout) view.findViewById(R.id.tablayout1);
        backtitle = (BackTitle) view.findViewById(R.id.backtitle);
        rl_cancel = (RelativeLayout) view.findViewById(R.id.rl_cancel);
        tv_all = (TextView) view.findViewById(R.id.tv_all);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        lists = new ArrayList<>();
        // The tabs are attached before any adapter exists. Tab titles appear once onResume sets
        // the adapter and getPageTitle supplies them.
        tablayout.setupWithViewPager(pagerContent);
        tablayout.setTabMode(TabLayout.MODE_FIXED);
        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Any tab change leaves edit mode, clears select-all and hides the cancel bar. The
                // posted EditEvent(true) tells the pages to leave edit mode as well.
                backtitle.setOther("编辑");
                isEdit = true;
                tv_all.setSelected(false);
                rl_cancel.setVisibility(View.GONE);
                EventBus.getDefault().post(new EditEvent(isEdit));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // With no logged-in user the title button is blank, and its click handler below returns
        // early for the same case.
        if (BaseApplication.getInfo()==null){
            backtitle.setOther("");
        }else {
            backtitle.setOther("编辑");
        }
        backtitle.setOtherListener(new OtherListener() {
            @Override
            public void onClick() {
                if (BaseApplication.getInfo() == null) {
                    return;

                }
                // Each click flips between edit mode ("取消" shown, cancel bar visible) and normal
                // mode ("编辑" shown, bar hidden), and posts the new state to the pages.
                if (isEdit) {
                    backtitle.setOther("取消");
                    isEdit = false;
                    rl_cancel.setVisibility(View.VISIBLE);
                } else {
                    backtitle.setOther("编辑");
                    isEdit = true;
                    rl_cancel.setVisibility(View.GONE);
                }
                EventBus.getDefault().post(new EditEvent(isEdit));
            }
        });

        tv_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tv_all.isSelected()) {
                    tv_all.setSelected(false);
                } else {
                    tv_all.setSelected(true);
                }
                int selectedTabPosition = tablayout.getSelectedTabPosition();
                // The SelectEvent carries the new select-all state and the selected tab position
                // as a string, so each page can tell whether it is the target.
                EventBus.getDefault().post(new SelectEvent(tv_all.isSelected(), "" + selectedTabPosition));
                LogUtil.e("" + selectedTabPosition);

            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelCollect();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        UserInfoBeans.DataBean info = BaseApplication.getInfo();

        // The page list is rebuilt on every resume. An expert (getIs_expert() == 1) gets a single
        // "lt" page with the tabs hidden; everyone else gets three pages, "zj", "jj" and "lt".
        lists.clear();
        if (info!=null&&info.getIs_expert()==1){
            lists.add(GuanzhuZhuanjiaFragment.newInstance("0", "lt"));
            tablayout.setVisibility(View.GONE);
        }else {
            tablayout.setVisibility(View.VISIBLE);
            lists.add(GuanzhuZhuanjiaFragment.newInstance("0", "zj"));
            lists.add(GuanzhuZhuanjiaFragment.newInstance("1", "jj"));
            lists.add(GuanzhuZhuanjiaFragment.newInstance("2", "lt"));
        }


        // A new adapter is created each time over the rebuilt list. Its getItemId keeps pages of
        // the one-page and three-page layouts apart.
        FargmentAdapter fargmentAdapter = new FargmentAdapter(getChildFragmentManager(), lists);
        pagerContent.setAdapter(fargmentAdapter);

        // After the adapter: its first tab's selection sets "编辑" whoever is logged in.
        if (BaseApplication.getInfo()==null){
            backtitle.setOther("");
        }else {
            backtitle.setOther("编辑");
        }
    }

    /**
     * Nothing is sent while no ids are selected. The user comes from BaseApplication.infodetails
     * when set, and otherwise from getUserInfo; without a user the method stops.
     */
    public void cancelCollect() {
        if (ids.size() == 0) {
            return;
        }

        if (BaseApplication.infodetails==null){
            mInfo = BaseApplication.getUserInfo(getActivity());

        }else {
            mInfo=BaseApplication.infodetails;
        }
        if (mInfo==null){
            return;
        }

        // Tabs 0 and 2 use CancelCollect with uid, ids, mobile and passwd. Any other tab, in
        // practice tab 1, uses opinionDeleteCollect with uid, ocid, source and version.
        if (tablayout.getSelectedTabPosition() == 0 || tablayout.getSelectedTabPosition() == 2) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("uid", "" + mInfo.getI_ui_identifier());
            // The list's toString is flattened into a comma list, so [3, 15, 7] becomes "3,15,7".
            String idList = ids.toString().replace("[", "").replace("]", "").replace(" ", "");
            LogUtil.e("====" + idList);
            params.put("ids", idList);
            params.put("mobile", mInfo.getAccountName());
            params.put("passwd", mInfo.getPassword());
            ApiService.CancelCollect(params, new ApiService.NetCallback<BaseBeans>() {
                @Override
                public void success(BaseBeans body) {
                    // Error code 0 restores normal mode and posts EditEvent(true, true) so the
                    // pages leave edit mode and reload. Any other code shows the server's message.
                    if (body.getErrorCode() == 0) {
                        backtitle.setOther("编辑");
                        isEdit = true;
                        rl_cancel.setVisibility(View.GONE);
                        EventBus.getDefault().post(new EditEvent(isEdit, true));
                    } else {
                        Toast.makeText(BaseApplication.instance, body.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void filed(BaseBeans body) {

                }
            });

        } else {
            HashMap<String, Object> params = new HashMap<>();
            params.put("uid", "" + mInfo.getI_ui_identifier());
            String idList = ids.toString().replace("[", "").replace("]", "").replace(" ", "");
            LogUtil.e("====" + idList);
            params.put("ocid", idList);
            params.put("source", "17");
            params.put("version", BaseApplication.version);
            ApiService.opinionDeleteCollect(params, new ApiService.NetCallback<BaseBeans>() {
                @Override
                public void success(BaseBeans body) {
                    if (body.getErrorCode() == 0) {
                        backtitle.setOther("编辑");
                        isEdit = true;
                        rl_cancel.setVisibility(View.GONE);
                        EventBus.getDefault().post(new EditEvent(isEdit, true));
                    } else {
                        Toast.makeText(BaseApplication.instance, body.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void filed(BaseBeans body) {

                }
            });

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    private class FargmentAdapter extends FragmentPagerAdapter {
        List<GuanzhuZhuanjiaFragment> lists = new ArrayList<>();

        public FargmentAdapter(FragmentManager fm, List<GuanzhuZhuanjiaFragment> list) {
            super(fm);
            this.lists = list;
        }

        @Override
        public Fragment getItem(int position) {
            // The adapter holds the same list object that onResume fills.
            return lists.get(position);
        }

        @Override
        public int getCount() {
            return lists.size();
        }

        // A page kind is known by the count of pages and its position, so pages kept by the fragment
        // manager from an earlier login of another kind (one page for an expert, three for a user) are not reused.
        @Override
        public long getItemId(int position) {
            return lists.size() * 10 + position;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles depend only on position. The expert's single page would show "专家", but its
            // tabs are hidden.
            if (position == 0) {
                return "专家";
            } else if (position == 1) {
                return "专家见解";
            }
            return "专家论坛";
        }
    }

}
