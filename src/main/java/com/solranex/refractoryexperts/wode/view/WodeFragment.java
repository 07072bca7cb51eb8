/*
 * Shows the "me" tab as a RecyclerView of WodeBeans rows. The row set depends on whether the
 * cached user is an expert. Taps map to feedback, a customer-service phone popup, about, app
 * sharing and version history. A LoginEventBean delivered over EventBus re-reads the cached user
 * and rebuilds the rows and adapter. The click listener and the info field are shared by initView
 * and getLogin, so a rebuilt list still routes taps by the current login state.
 */
package com.solranex.refractoryexperts.wode.view;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solranex.commonlib.utils.ACache;
import com.solranex.refractoryexperts.R;
import com.solranex.refractoryexperts.activity.AboutActivity;
import com.solranex.refractoryexperts.activity.FeedBackActivity;
import com.solranex.refractoryexperts.activity.VersionRecordActivity;
import com.solranex.refractoryexperts.base.BaseApplication;
import com.solranex.refractoryexperts.base.BaseListFragment;
import com.solranex.refractoryexperts.bean.UserInfoBeans;
import com.solranex.refractoryexperts.login.LoginInActivity;
import com.solranex.refractoryexperts.login.modle.LoginEventBean;
import com.solranex.refractoryexperts.uis.WodeViewDivider;
import com.solranex.refractoryexperts.wode.modle.adapter.WodeAdapter;
import com.solranex.refractoryexperts.wode.modle.entity.WodeBeans;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WodeFragment extends BaseListFragment {
    private ACache aCache;
    /**
     * Cached user read from ACache under the key "info". Null means no logged-in user, which both
     * the row layout and the feedback tap check.
     */
    private UserInfoBeans.DataBean info;
    private WodeViewDivider divider;
    /**
     * Row list handed to the adapter. Its order fixes the positions that the click switch depends
     * on.
     */
    private List<WodeBeans> data;
    private WodeAdapter adapter;
    /**
     * Kept so getLogin can attach the same listener to each new adapter without building another
     * one.
     */
    private BaseQuickAdapter.OnRecyclerViewItemClickListener rowClick;
    /**
     * Anchor view that the phone popup drops down from.
     */
    private View viewphone;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment WodeFragment.
     */
    public static WodeFragment newInstance(String param1, String param2) {
        WodeFragment fragment = new WodeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment was built with the plain constructor rather
        // than newInstance, so both params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Registers with EventBus before building the view so getLogin can receive login events. The
     * matching unregister is in onDestroy, so events keep arriving while the view is torn down and
     * rebuilt.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.fragment_wode, container, false);
        initView(view);
        return view;
    }

    @Override
    public void initView(View view) {
        aCache = ACache.get(BaseApplication.instance);
        // Re-read on every initView, so a view rebuilt after a login sees the latest user.
        info = (UserInfoBeans.DataBean) aCache.getAsObject("info");
        divider = new WodeViewDivider(getActivity());
        // recyclerView is a field inherited from BaseListFragment. It is assigned here before
        // super.initView runs.
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        viewphone = view.findViewById(R.id.phone);
        // Rows for a non-expert: 0 header, 1 PTGONGNENG, 2 feedback, 3 phone, 4 about, 5 share, 6
        // version. An expert gets an extra REVENE row at 1 and ZJGONGNENG at 2, so every link row
        // moves down by one.
        data = new ArrayList<>();
        WodeBeans beansHead = new WodeBeans();
        beansHead.setItemType(WodeBeans.HEADLOGO);
        data.add(beansHead);
        // Only is_expert == 1 counts as expert. A null info (not logged in) takes the non-expert
        // branch.
        if (info != null && info.getIs_expert() == 1) {
            WodeBeans beansMoney = new WodeBeans();
            beansMoney.setItemType(WodeBeans.REVENE);
            data.add(beansMoney);
            WodeBeans beansOther = new WodeBeans();
            beansOther.setItemType(WodeBeans.ZJGONGNENG);
            data.add(beansOther);
        } else {
            WodeBeans beansOther = new WodeBeans();
            beansOther.setItemType(WodeBeans.PTGONGNENG);
            data.add(beansOther);
        }
        // The five OTHER link rows must stay in this order, because the click switch matches them
        // by position.
        WodeBeans beansOther = new WodeBeans();
        beansOther.setTitle("意见反馈");
        beansOther.setIconID(R.mipmap.yijianfankui);
        beansOther.setItemType(WodeBeans.OTHER);
        data.add(beansOther);
        WodeBeans beansOther1 = new WodeBeans();
        beansOther1.setTitle("客服电话");
        beansOther1.setIconID(R.mipmap.kefudianhua);
        beansOther1.setItemType(WodeBeans.OTHER);
        data.add(beansOther1);
        WodeBeans beansOther2 = new WodeBeans();
        beansOther2.setTitle("关于我们");
        beansOther2.setIconID(R.mipmap.guanyuwomen);
        beansOther2.setItemType(WodeBeans.OTHER);
        data.add(beansOther2);
        WodeBeans beansOther3 = new WodeBeans();
        beansOther3.setTitle("分享软件");
        beansOther3.setIconID(R.mipmap.fenxaingruanjian);
        beansOther3.setItemType(WodeBeans.OTHER);
        data.add(beansOther3);
        WodeBeans beansOther4 = new WodeBeans();
        beansOther4.setTitle("版本记录");
        beansOther4.setIconID(R.mipmap.banbenjilu);
        beansOther4.setItemType(WodeBeans.OTHER);
        data.add(beansOther4);
        // Runs only after data is filled and recyclerView is assigned.
        super.initView(view);
        recyclerView.addItemDecoration(divider);
        adapter = new WodeAdapter(data);
        // The listener reads the fragment's info field at tap time, not a copy. When getLogin
        // updates info, reusing this listener routes taps by the new state.
        adapter.setOnRecyclerViewItemClickListener(rowClick = new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // experts have one extra row, shift back to the common positions
                if (info != null) {
                    if (info.getIs_expert() == 1) {
                        i = i - 1;
                    }
                }
                Log.e("===", "====" + i);
                // Example: an expert taps feedback at position 3, the shift gives 2, so feedback
                // opens. The header gives -1 for experts and 0 otherwise, and the expert REVENE
                // row gives 0; none of these has a case, so those taps do nothing. Case 1 is the
                // PTGONGNENG or ZJGONGNENG block and also does nothing.
                switch (i) {
                    case 1:
                        break;
                    case 2:
                        // Feedback needs a logged-in user. Without one, the login screen opens
                        // instead and the switch stops.
                        if (info == null) {
                            startActivity(new Intent(getActivity(), LoginInActivity.class));
                            return;
                        }
                        startActivity(new Intent(getActivity(), FeedBackActivity.class));
                        break;
                    case 3:
                        showPopWindow();
                        break;

                    case 4:
                        startActivity(new Intent(getActivity(), AboutActivity.class));
                        break;
                    case 5:
                        showShare();
                        break;
                    case 6:
                        startActivity(new Intent(getActivity(), VersionRecordActivity.class));
                        break;
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void showPopWindow() {
        // Inflates pop_phone into a full-screen focusable popup with a transparent background
        // drawable. Its cancel button dismisses the popup, and its call button opens the dialer.
        View view = getActivity().getLayoutInflater().inflate(R.layout.pop_phone, null, false);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Shown below viewphone. At MATCH_PARENT size it covers the rest of the screen.
        popupWindow.showAsDropDown(viewphone);
        popupWindow.setFocusable(false);
        TextView txtQuxiao = (TextView) view.findViewById(R.id.txtQuxiao);
        TextView txtCall = (TextView) view.findViewById(R.id.txtCall);
        txtQuxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // no call permission is used.
        txtCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //用intent启动拨打电话
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4001234567"));
                // Starts the dialer as a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    private void showShare() {
        // Initialises ShareSDK with the activity on every share, before the OnekeyShare dialog is
        // configured and shown.
        ShareSDK.initSDK(getActivity());
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle("耐材专家");
        // titleUrl是标题的网络链接
        oks.setTitleUrl("http://api.app.example/expertapp/Download");
        // text是分享文本
        oks.setText("解惑释疑，触手可及");
        // imageUrl是图片的网络路径
        oks.setImageUrl("http://api.app.example/content/expertapp/images/icon512.png");
        // url是分享内容的链接
        oks.setUrl("http://api.app.example/expertapp/Download");
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://api.app.example/expertapp/Download");
        // 启动分享GUI
        oks.show(getActivity());
    }

    /**
     * Runs on each LoginEventBean. It rebuilds the same row sequence as initView from a freshly
     * read cache, so a user who has just become an expert gets the REVENE and ZJGONGNENG rows and
     * the one-row click shift.
     */
    @Subscribe
    public void getLogin(LoginEventBean eventBean) {
        // Updating the field, not a local, is what lets the shared rowClick see the new login
        // state.
        info = (UserInfoBeans.DataBean) aCache.getAsObject("info");
        // Empties the list the old adapter holds before a new list replaces the field.
        data.clear();
        data = new ArrayList<>();
        WodeBeans beansHead = new WodeBeans();
        beansHead.setItemType(WodeBeans.HEADLOGO);
        data.add(beansHead);
        if (info != null && info.getIs_expert() == 1) {
            WodeBeans beansMoney = new WodeBeans();
            beansMoney.setItemType(WodeBeans.REVENE);
            data.add(beansMoney);
            WodeBeans beansOther = new WodeBeans();
            beansOther.setItemType(WodeBeans.ZJGONGNENG);
            data.add(beansOther);
        } else {
            WodeBeans beansOther = new WodeBeans();
            beansOther.setItemType(WodeBeans.PTGONGNENG);
            data.add(beansOther);
        }
        WodeBeans beansOther = new WodeBeans();
        beansOther.setTitle("意见反馈");
        beansOther.setIconID(R.mipmap.yijianfankui);
        beansOther.setItemType(WodeBeans.OTHER);
        data.add(beansOther);
        WodeBeans beansOther1 = new WodeBeans();
        beansOther1.setTitle("客服电话");
        beansOther1.setIconID(R.mipmap.kefudianhua);
        beansOther1.setItemType(WodeBeans.OTHER);
        data.add(beansOther1);
        WodeBeans beansOther2 = new WodeBeans();
        beansOther2.setTitle("关于我们");
        beansOther2.setIconID(R.mipmap.guanyuwomen);
        beansOther2.setItemType(WodeBeans.OTHER);
        data.add(beansOther2);
        WodeBeans beansOther3 = new WodeBeans();
        beansOther3.setTitle("分享软件");
        beansOther3.setIconID(R.mipmap.fenxaingruanjian);
        beansOther3.setItemType(WodeBeans.OTHER);
        data.add(beansOther3);
        WodeBeans beansOther4 = new WodeBeans();
        beansOther4.setTitle("版本记录");
        beansOther4.setIconID(R.mipmap.banbenjilu);
        beansOther4.setItemType(WodeBeans.OTHER);
        data.add(beansOther4);
        // Removes the old divider before adding a new one, so dividers do not stack up with each
        // login event.
        recyclerView.removeItemDecoration(divider);
        divider = new WodeViewDivider(getActivity());
        recyclerView.addItemDecoration(divider);
        // A new adapter over the new list replaces the old one, and the saved rowClick is attached
        // again, because the listener belongs to the adapter.
        adapter = new WodeAdapter(data);
        adapter.setOnRecyclerViewItemClickListener(rowClick);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Unregisters from EventBus so no more login events reach this fragment once it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
