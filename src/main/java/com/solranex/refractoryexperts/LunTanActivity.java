/*
 * Shows the forum boards as swipeable pages with tabs, lets a logged-in user open the post editor,
 * and broadcasts search text to the pages. onCreate wires the views and calls getAllLunTan. When
 * that call succeeds, it builds the FargmentAdapter from the board list and binds the tabs to the
 * pager. The same list is kept in data, which isJinyan later passes to LunTanFabuActivity along
 * with the current page index. Submitted search text is stored in searchKey and posted on the
 * EventBus as a SearchKeyEvent for the pages to react to.
 */
package com.solranex.refractoryexperts;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solranex.commonlib.uislister.OtherListener;
import com.solranex.commonlib.view.BackTitle;
import com.solranex.refractoryexperts.base.BaseActivity;
import com.solranex.refractoryexperts.base.BaseApplication;
import com.solranex.refractoryexperts.jianjiezixun.model.DatastringBeans;
import com.solranex.refractoryexperts.jianjiezixun.model.entity.GetAllLunTanBeans;
import com.solranex.refractoryexperts.login.LoginInActivity;
import com.solranex.refractoryexperts.util.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LunTanActivity extends BaseActivity {
    ViewPager pagerContent;
    private TabLayout tablayout;
    public FargmentAdapter adapter;
    private BackTitle backtitle;
    private EditText edit_search;
    /**
     * Holds the latest submitted search text, starting empty; the adapter reads it when it creates
     * board pages.
     */
    private String searchKey="";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitya_luntan);
        pagerContent = (ViewPager) findViewById(R.id.pager_content);
        tablayout = (TabLayout)findViewById(R.id.tablayout);
        edit_search = (EditText) findViewById(R.id.edit_search);
        backtitle = (BackTitle) findViewById(R.id.backtitle);
        backtitle.setOther("发布");
        // Without a logged-in user this opens the login screen; otherwise the server is first
        // asked whether the user is muted before the editor can open.
        backtitle.setOtherListener(new OtherListener() {
            @Override
            public void onClick() {
                if (BaseApplication.getInfo()==null){
                    openActivity(LoginInActivity.class);
                }else {
                    isJinyan();
                }
            }
        });
        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {


            }
        });
        // The request is asynchronous, so the pager and tabs stay empty until the board list
        // arrives.
        getAllLunTan();
        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts either the IME send action or an Enter key event; a hardware Enter
                // produces both a down and an up event, so the inner check runs the search once
                // per press.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // 只在按键抬起时执行搜索
                    if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                        searchKey=v.getText().toString();
                        LogUtil.e("==search=");
                        EventBus.getDefault().post(new SearchKeyEvent(searchKey));
                    }
                } else {
                    // Any other editor action only hides the soft keyboard and returns false, so
                    // the system's default handling still runs.
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(edit_search.getWindowToken(), 0);
                    return false;
                }
                return true;
            }
        });
    }
    /**
     * Asks the server for the muted flag of the current uid; a data string of "0" means the user
     * may post.
     */
    public void isJinyan(){
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", BaseApplication.getUid());
        ApiService.getforbidenuser(map, new ApiService.NetCallback<DatastringBeans>() {
            @Override
            public void success(DatastringBeans baseBeans) {
                // A non-zero error code ends here with no message to the user.
                if (baseBeans.getErrorCode()==0){
                    if (TextUtils.equals("0",baseBeans.getData())){
                        Bundle bundle=new Bundle();
                        // If the board list has not loaded yet, nothing opens and no message is
                        // shown; the index is the pager position, where 0 is the combined page and
                        // board i sits at position i+1.
                        if (data!=null) {
                            bundle.putSerializable("data", (Serializable) data);
                            bundle.putInt("index", pagerContent.getCurrentItem());
                            openActivity(LunTanFabuActivity.class,bundle);
                        }
                    }else {
                        // Any data value other than "0" is treated as muted.
                        Toast.makeText(LunTanActivity.this,"已禁言",Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void filed(DatastringBeans body) {
                Toast.makeText(LunTanActivity.this,R.string.server_fail,Toast.LENGTH_SHORT).show();
            }
        });
    }
    List<GetAllLunTanBeans.DataBean> data;
    /**
     * Sends an empty parameter map; each success replaces data and creates a new adapter, so
     * calling it again rebuilds all pages.
     */
    public void getAllLunTan() {
        HashMap<String,Object>map=new HashMap<>();
        ApiService.getAlldiscuz(map, new ApiService.NetCallback<GetAllLunTanBeans>() {
            @Override
            public void success(GetAllLunTanBeans baseBeans) {
                if (baseBeans.getErrorCode()==0){
                    data = baseBeans.getData();
                    adapter=new FargmentAdapter(getSupportFragmentManager(),data);
                    pagerContent.setAdapter(adapter);
                    // setupWithViewPager takes the tab titles from the adapter's getPageTitle, so
                    // it must run after setAdapter.
                    tablayout.setupWithViewPager(pagerContent);
                }

            }

            @Override
            public void filed(GetAllLunTanBeans body) {
                Toast.makeText(LunTanActivity.this,R.string.server_fail,Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Page 0 is a combined page with no board, and each later page p shows board p-1, so getCount
     * is one more than the board count, e.g. 3 boards give 4 pages and tabs.
     */
    private class FargmentAdapter extends FragmentPagerAdapter {
        List<GetAllLunTanBeans.DataBean> lists=new ArrayList<>();
        public FargmentAdapter(FragmentManager fm, List<GetAllLunTanBeans.DataBean> lists) {
            super(fm);
            this.lists=lists;
        }

        @Override
        public Fragment getItem(int position) {
            if (position==0){
                // The combined page gets an empty key and a null board, whatever searchKey holds.
                return   LunTanFragment.newInstance("", null);
            }else {
                // FragmentPagerAdapter calls getItem only when a page's fragment is first created,
                // so the page receives searchKey as it is at that moment.
                return LunTanFragment.newInstance(searchKey, lists.get(position - 1));
            }
        }

        @Override
        public int getCount() {
            return lists.size()+1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position==0){
                return "全部";
            }
            return lists.get(position-1).getNvc_discuz_name();
        }
    }
}
