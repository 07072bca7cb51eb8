/*
 * Registration screen that collects the user type, name, phone, verification code and password,
 * checks the fields and hands them as a map to the presenter, which calls back through
 * waitVerificationCode. Asking for a code starts a 60-second countdown on the code button, which
 * either runs out or is stopped early by the presenter or by onDestroy. The type chosen in the
 * radio group decides which fields are checked, whether the agreement box must be ticked and which
 * label the agreement link shows; tapping that link opens the agreement in a popup.
 */
package com.solranex.refractoryexperts.registration.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solranex.commonlib.view.BackTitle;
import com.solranex.refractoryexperts.R;
import com.solranex.refractoryexperts.registration.contract.RegistrationContract;
import com.solranex.refractoryexperts.util.CustomToast;
import com.solranex.refractoryexperts.util.EditViewToNull;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册
 */
public class RegisitrationFragment extends Fragment implements RegistrationContract.View{


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Set by the presenter's constructor through setPresenter; the click handlers call it without
     * a null check, so a presenter must be built for this view before the buttons are used.
     */
    private RegistrationContract.Presenter presenter;

    private BackTitle backTitle;
    private LinearLayout llzjjg,llxieyi;
    private RadioGroup rgzjpt;
    private RadioButton rbtputong,rbtzhuanjia;
    private EditText editUseName;
    private EditText editUsePhone;
    private EditText editYanZheng;
    private TextView txtGetCode;//获取验证码按钮
    private EditText editPassWord;
    private TextView textzjname,textptname;//普通人 专家
    private CheckBox cbox,cboxmima;
    private TextView textxieyi;//专家协议
    private Button btnregisistration;

    /**
     * Replaced by a new instance at the start of each click handler, so a failed check from an
     * earlier click does not carry into the next one.
     */
    EditViewToNull editViewToNull = EditViewToNull.newInstance();//空判断

    /**
     * Holds the countdown that was started last; it stays null until the first code request and is
     * checked for null before it is cancelled.
     */
    private TimeCount timeCount;

    /**
     * 0 for the ordinary-user radio button and 1 for the expert one; it is sent as usertype and
     * decides which checks the register click runs.
     */
    private int usertype=0;//注册用户类型

    public RegisitrationFragment() {
        // Required empty public constructor
    }

    public static RegisitrationFragment newInstance(String param1, String param2) {
        RegisitrationFragment fragment = new RegisitrationFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_regisitration,container,false);
        // initView must run before lister, because the listeners read the fields that initView
        // assigns.
        initView(view);
        lister();
        return view;
    }


    /**
     * 初始化view
     * @param view
     */
    private void initView(View view) {
        backTitle= (BackTitle) view.findViewById(R.id.back);
        llzjjg= (LinearLayout) view.findViewById(R.id.llzjjg);
        llxieyi= (LinearLayout) view.findViewById(R.id.llxieyi);
        rgzjpt= (RadioGroup) view.findViewById(R.id.rgzjpt);
        rbtputong= (RadioButton) view.findViewById(R.id.rbtputong);
        rbtzhuanjia= (RadioButton) view.findViewById(R.id.rbtzhuanjia);
        editUseName= (EditText) view.findViewById(R.id.editUseName);
        editUsePhone= (EditText) view.findViewById(R.id.editUsePhone);
        editYanZheng= (EditText) view.findViewById(R.id.editYanZheng);
        txtGetCode= (TextView) view.findViewById(R.id.txtGetCode);
        textzjname= (TextView) view.findViewById(R.id.textzjname);
        textptname= (TextView) view.findViewById(R.id.textptname);
        editPassWord= (EditText) view.findViewById(R.id.editPassWord);
        cbox= (CheckBox) view.findViewById(R.id.cbox);
        cboxmima= (CheckBox) view.findViewById(R.id.cboxmima);
        textxieyi= (TextView) view.findViewById(R.id.textxieyi);
        btnregisistration= (Button) view.findViewById(R.id.btnregisistration);
        textxieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopWindow();
            }
        });
    }

    /**
     * 监听
     */
    private void lister() {
        rgzjpt.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching type shows or hides the two extra sections and swaps the link label
                // and the highlight colours; usertype is what the register click later reads from
                // this choice.
                if (checkedId==rbtputong.getId()){
                    llzjjg.setVisibility(View.GONE);
                    llxieyi.setVisibility(View.GONE);
                    usertype=0;
                    textxieyi.setText("《用户协议》");
                    textptname.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
                    textzjname.setTextColor(Color.parseColor("#5d5d5d"));
                }else if (checkedId==rbtzhuanjia.getId()){
                    usertype=1;
                    llzjjg.setVisibility(View.VISIBLE);
                    llxieyi.setVisibility(View.VISIBLE);
                    textxieyi.setText("《专家协议》");
                    textzjname.setTextColor(getActivity().getResources().getColor(R.color.color_red));
                    textptname.setTextColor(Color.parseColor("#5d5d5d"));
                }
            }
        });
        //注册
        btnregisistration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editViewToNull = EditViewToNull.newInstance();
                // The name is required only for experts, while the phone, code and password checks
                // run on every click, chained on the same instance so that getIskong decides
                // whether to stop.
                if (usertype==1){
                    editViewToNull.isNull(editUseName,"请输入姓名/机构名称");
                }
                editViewToNull.isNull(editUsePhone,"请输入手机号")
                        .isNull(editYanZheng,"请输入验证码")
                        .isNull(editPassWord,"请输入密码");
                if (editViewToNull.getIskong()){
                    return;
                }
                Map<String,Object> map= new HashMap<>();
                if (usertype==1){
                    map.put("true_name",editUseName.getText().toString().trim());
                    // The agreement box is checked after the empty-field checks, so an expert with
                    // empty fields sees those messages first; ordinary users are never asked to
                    // tick it.
                    if (!cbox.isChecked()){
                        CustomToast.showToast("请同意专家协议");
                        return;
                    }
                }
                // The map passed on has the keys usertype, mobile, passwd and code, plus true_name
                // for experts; all text values are trimmed.
                map.put("usertype",usertype);
                map.put("mobile",editUsePhone.getText().toString().trim());
                map.put("passwd",editPassWord.getText().toString().trim());
                map.put("code",editYanZheng.getText().toString().trim());
                presenter.getRegisitration(map);
            }
        });
        //获取验证码
        txtGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editViewToNull = EditViewToNull.newInstance();
                if (editViewToNull.isNull(editUsePhone,"请输入手机号").getIskong()){
                    return;
                }
                // The countdown starts before the request is sent, so the button is locked while
                // waiting; the presenter stops it again if the request fails or returns a nonzero
                // error code.
                waitVerificationCode(1);
                presenter.sendVerificationCode(editUsePhone.getText().toString().trim());
            }
        });
        //监听复选框
        cboxmima.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // After switching between visible and hidden password text, both branches put the
                // cursor back at the end of the text.
                if (isChecked){
                    editPassWord.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    editPassWord.setSelection(editPassWord.getText().toString().length());
                }else {
                    editPassWord.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    editPassWord.setSelection(editPassWord.getText().toString().length());
                }
            }
        });
    }

    /**
     * 显示协议
     */
    private void showPopWindow() {
        // Opens a full-screen popup below the title bar with a translucent dark background; the
        // page loaded is the same asset file whichever user type is chosen, with scripts and zoom
        // off and a large default font.
        View view=getActivity().getLayoutInflater().inflate(R.layout.view_pact,null,false);
        final PopupWindow popupWindow=new PopupWindow(view  , LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        ColorDrawable dw = new ColorDrawable(0x30000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAsDropDown(backTitle);
        popupWindow.setFocusable(false);
        WebView webxy= (WebView) view.findViewById(R.id.webxy);
        WebSettings settings = webxy.getSettings();
        //设置web自适应
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(false);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDefaultFontSize(72);
        webxy.loadUrl("file:///android_asset/xieyi/zjxy.html");
        TextView textok= (TextView) view.findViewById(R.id.textok);
        // Closes the popup through the final PopupWindow reference captured above.
        textok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    @Override
    public void waitVerificationCode(int type) {
        // Type 1 starts a new 60-second countdown that ticks each second; any other type cancels
        // the current one and calls onFinish directly, because cancelling a CountDownTimer does
        // not run onFinish and the button would otherwise stay locked.
        if (type==1) {
            timeCount = new TimeCount(1000 * 60, 1000);
            timeCount.start();
        }else if (timeCount!=null) {
            //停止计时并恢复按钮
            timeCount.cancel();
            timeCount.onFinish();
        }
    }

    @Override
    public void setPresenter(RegistrationContract.Presenter presenter) {
        this.presenter=presenter;
    }

    private void assignViews() {

    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Restores the button's text, size, colour and clickability; waitVerificationCode and
            // onDestroy also call this directly to reset the button early.
            txtGetCode.setText("获取验证码");
            txtGetCode.setClickable(true);
            txtGetCode.setTextSize(14);
            txtGetCode.setTextColor(getResources().getColor(R.color.color_red_btn));
        }
        @Override
        public void onTick(long millisUntilFinished){//计时过程显示
            // Runs once per interval while counting: with 59,987 ms left, integer division gives
            // 59, so the button shows 59 followed by the retry text, and it stays unclickable
            // until onFinish runs.
            txtGetCode.setClickable(false);
            txtGetCode.setText(millisUntilFinished /1000+"秒后重试");
            txtGetCode.setTextColor(Color.parseColor("#BDBDBD"));
            txtGetCode.setTextSize(14);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any running countdown so that no further ticks update the button once the
        // fragment is destroyed.
        if (timeCount!=null){
            timeCount.cancel();
            timeCount.onFinish();
        }
    }
}
