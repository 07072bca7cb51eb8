/*
 * Runs the app's four-tab main screen. A bottom navigation bar chooses which of four fragments
 * fills the layFrame container, and the tab to show comes from the "position" intent extra, from a
 * new intent, or from a ChangePositionEvent on the default EventBus. On creation the screen also
 * sets the global JSON date format and starts a silent update check. It requests storage, phone,
 * camera and audio permissions and shows a privacy dialog until the user accepts it, storing that
 * choice in shared preferences. Back must be pressed twice within two seconds to exit the app.
 */
package com.solranex.refractoryexperts;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.solranex.refractoryexperts.base.BaseApplication;
import com.solranex.refractoryexperts.base.BaseConstants;
import com.solranex.refractoryexperts.base.ChangePositionEvent;
import com.solranex.refractoryexperts.main.presenter.MainPresenter;
import com.solranex.refractoryexperts.main.view.MainFragment;
import com.solranex.refractoryexperts.util.UpdateUtil;
import com.solranex.refractoryexperts.wode.view.WodeFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;


public class MainActivity extends AppCompatActivity implements BottomNavigationBar.OnTabSelectedListener{

    private BottomNavigationBar bottomNavigationBar;

    /**
     * Index of the tab now shown, from 0 to 3. Tab selection, setDefaultFragment and onNewIntent
     * all overwrite it.
     */
    private  int position = 0;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. Its starting value
     * of 0 makes the first press always show the toast.
     */
    private long exitTime = 0;

    boolean isPrivacy = false;

    /**
     * Name of the preferences file. The flag stored inside it uses the same key, "privacy".
     */
    private static final String SHAREDPREFERENCES_PrivacyNAME = "privacy";

    // 初始化
    public void initPrivacy() {
        // A missing key reads as false, so the dialog appears on first launch and on every launch
        // until the user agrees.
        SharedPreferences settings = getSharedPreferences(SHAREDPREFERENCES_PrivacyNAME, MODE_PRIVATE);
        isPrivacy = settings.getBoolean("privacy", false);

        if (!isPrivacy) {
            checkPrivacy();
        }
    }

    // 首次启动时展示隐私条款，同意后记录在 "privacy" 中
    private void checkPrivacy() {
        // The dialog cannot be cancelled, so the user must pick a button. Agreeing stores the flag
        // with apply, which writes it asynchronously. Declining finishes the activity without
        // storing anything, so the dialog returns on the next launch.
        new AlertDialog.Builder(this).setTitle("隐私政策").setCancelable(false)
                .setMessage("我们会在您使用服务时收集必要的账号与设备信息，仅用于提供专家咨询、培训与支付服务。请阅读并同意后继续使用。")
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getSharedPreferences(SHAREDPREFERENCES_PrivacyNAME, MODE_PRIVATE).edit().putBoolean("privacy", true).apply();
                        isPrivacy = true;
                    }
                })
                .setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // This is a global fastjson setting, so it changes date formatting for all JSON handled in
        // the process, not only on this screen.
        JSON.DEFFAULT_DATE_FORMAT = "yyyy-MM-dd";

        // Registering is needed for getChangePosition to receive events. It is paired with
        // unregister in onDestroy.
        EventBus.getDefault().register(this);

        bottomNavigationBar = (BottomNavigationBar) findViewById(R.id.bottom_navigation_bar);

        // Each setter returns the same bar, so reassigning the field keeps the same instance.
        bottomNavigationBar = bottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED);
        bottomNavigationBar = bottomNavigationBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);

        // The caller can choose the starting tab. Without the extra it defaults to 0, the home
        // tab.
        position = getIntent().getIntExtra("position", 0);

        // The order of these four items must match the order of fragments in getFragments, because
        // a tab index is used directly as a list index.
        bottomNavigationBar.addItem(new BottomNavigationItem(R.mipmap.shouye1, "首页").setInactiveIconResource(R.mipmap.shouye).setActiveColorResource(R.color.colorSelect).setInActiveColorResource(R.color.colorNoSelect))
                .addItem(new BottomNavigationItem(R.drawable.zhuanjia2, "专家").setInactiveIconResource(R.drawable.zhuanjia).setActiveColorResource(R.color.colorSelect).setInActiveColorResource(R.color.colorNoSelect))
                .addItem(new BottomNavigationItem(R.drawable.guanzhu2, "关注").setInactiveIconResource(R.drawable.guanzhu).setActiveColorResource(R.color.colorSelect).setInActiveColorResource(R.color.colorNoSelect))
                .addItem(new BottomNavigationItem(R.mipmap.wode1, "我的").setInactiveIconResource(R.mipmap.wode).setActiveColorResource(R.color.colorSelect).setInActiveColorResource(R.color.colorNoSelect))
                .initialise();

        bottomNavigationBar.setTabSelectedListener(this);

        // getFragments appends to the list this field already holds and returns it. Calling it a
        // second time would add duplicate entries.
        fragments = getFragments();

        // The bar is initialised again so that the starting tab is highlighted. setDefaultFragment
        // then puts that tab's fragment into the container.
        bottomNavigationBar.setFirstSelectedPosition(position).initialise();
        setDefaultFragment(position);

        //自动升级
        UpdateUtil.checkForUpdateSilence(this, "https://api.vendor.example/app/ExpertVersion", BaseConstants.SAVE_APK_PATH);

        // Runtime permissions exist only from API 23 onward. Below that level they are granted at
        // install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The indices follow the permissions array: 0 is storage, 1 is phone, 2 is camera and
            // 3 is audio.
            int cameraPermission = checkSelfPermission(permissions[2]);
            int storagePermission = checkSelfPermission(permissions[0]);
            int phonePermission = checkSelfPermission(permissions[1]);
            int audioPermission = checkSelfPermission(permissions[3]);
            if (cameraPermission != PackageManager.PERMISSION_GRANTED || storagePermission != PackageManager.PERMISSION_GRANTED || phonePermission != PackageManager.PERMISSION_GRANTED || audioPermission != PackageManager.PERMISSION_GRANTED) {
                // The whole array is requested if any one permission is missing. The answer
                // arrives in onRequestPermissionsResult with this request code.
                requestPermissions(permissions, REQUEST_PERMISSION_CAMERA_CODE);
            }
        }

        initPrivacy();
    }
    //获取到所有fragment
    private List<Fragment>  fragments= new ArrayList<>();
    private int REQUEST_PERMISSION_CAMERA_CODE = 1;
    String[] permissions =new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * 申请权限后的回调方法
     *
     * @param requestCode  请求码
     * @param permissions  权限
     * @param grantResults 结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any single denied entry finishes the activity. For example, granting storage, phone and
        // camera but denying audio still closes the screen.
        if (requestCode == REQUEST_PERMISSION_CAMERA_CODE) {
            int length = permissions.length;
            for (int i = 0; length > i; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    finish();
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, later calls to getIntent would keep returning the old intent and its
        // old extra.
        setIntent(intent);
        position = getIntent().getIntExtra("position", 0);
        setDefaultFragment(position);
        bottomNavigationBar.setFirstSelectedPosition(position).initialise();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onTabSelected(int position) {
        this.position = position;
        if (fragments != null) {
            // Guards against tab indices that have no matching fragment.
            if (position < fragments.size()) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                Fragment fragment = fragments.get(position);
                ft.replace(R.id.layFrame, fragment);
                ft.commit();

                if (0 == position) {
                    // A new MainPresenter is built each time the home tab is shown. The cast
                    // relies on index 0 holding the MainFragment added first in getFragments.
                    new MainPresenter((MainFragment) fragment);
                }
            }
        }

    }


    @Override
    public void onTabReselected(int position) {
    }

    @Override
    public void onTabUnselected(int position) {
        // Removing the outgoing tab's fragment clears the container before onTabSelected places
        // the new fragment in it.
        if (null != fragments) {
            if (position < fragments.size()) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                Fragment fragment = fragments.get(position);
                ft.remove(fragment);
                ft.commit();
            }
        }
    }

    /**
     * 初始化fragment和fragment数据的方法，一般第一个页面会用到
     */
    private List<Fragment> getFragments() {
        // The order of these calls fixes the tab indices 0 to 3. Each fragment is created with two
        // empty string arguments.
        fragments.add(MainFragment.newInstance("", ""));
        fragments.add(ZhuanJiaFragment.newInstance("", ""));
        fragments.add(GuanZhuaFragment.newInstance("", ""));
        fragments.add(WodeFragment.newInstance("",""));
        return fragments;
    }

    /**
     * 设置默认的
     */
    private void setDefaultFragment(int position) {
        this.position = position;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // The position must be from 0 to 3. Any other value makes the list's get throw
        // IndexOutOfBoundsException before any branch runs.
        Fragment fragment = fragments.get(position);

        // Every branch does the same replace-and-commit, so the fragment shown depends only on the
        // list index.
        if (0 == position) {
            transaction.replace(R.id.layFrame, fragment).commit();

        } else if (1 == position) {
            transaction.replace(R.id.layFrame, fragment).commit();

        } else if (2 == position) {
            transaction.replace(R.id.layFrame, fragment).commit();

        }
        else if (3 == position){
            transaction.replace(R.id.layFrame,fragment).commit();
        }
        else if (4 == position){
            transaction.replace(R.id.layFrame,fragment).commit();
        }

        if (0 == position) {
            new MainPresenter((MainFragment) fragment);
        }
    }




    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //两次退出程序

            if ((System.currentTimeMillis() - exitTime) > 2000) {
                //弹出提示，可以有多种方式
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.exit),
                        Toast.LENGTH_LONG).show();
                exitTime = System.currentTimeMillis();
            } else {
                //退出整个应用
                BaseApplication.instance.exit();
            }
            // Returning true consumes the back key, so the default behaviour of finishing the
            // activity never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 更新当前位置
     */
    @Subscribe
    public void getChangePosition(ChangePositionEvent event) {
        // This does the same as onNewIntent but uses the position carried by a posted event, so
        // another screen can switch tabs without starting this activity again.
        bottomNavigationBar.setFirstSelectedPosition(event.getPosition()).initialise();
        setDefaultFragment(event.getPosition());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering stops the bus from holding on to and delivering events to this destroyed
        // activity.
        EventBus.getDefault().unregister(this);

    }
    @Override
    protected void onResume() {
        super.onResume();
        // The analytics agent is told about each resume here and each pause in onPause, so it can
        // track how long the screen is in use.
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
