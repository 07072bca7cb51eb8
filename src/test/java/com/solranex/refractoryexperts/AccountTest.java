/*
 * Drives the account screens end to end: login, registration, password reset, the account menu,
 * the profile and introduction editors, phone and password changes, and feedback. Each test builds
 * real activities, types into fields and taps views. It then waits through Backend.waitFor until a
 * toast appears, the activity finishes or a cached value changes, so each result comes from the
 * server's reply. Backend.hook sends requests directly and reads sent codes back. Backend.cutOff
 * makes a path fail until Backend.reconnect, and each test that cuts a path off reconnects in a
 * finally block. Accounts are made fresh from a shared counter, so tests do not share phone
 * numbers.
 */
package com.solranex.refractoryexperts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.luck.picture.lib.PictureSelectorActivity;
import com.solranex.commonlib.utils.ACache;
import com.solranex.refractoryexperts.activity.FeedBackActivity;
import com.solranex.refractoryexperts.base.BaseApplication;
import com.solranex.refractoryexperts.basicinformation.BasicInformationActivity;
import com.solranex.refractoryexperts.basicinformation.EditBasicInformationActivity;
import com.solranex.refractoryexperts.basicinformation.EditZJBasicInformationActivity;
import com.solranex.refractoryexperts.basicinformation.ForgetPwActivity;
import com.solranex.refractoryexperts.bean.UserInfoBeans;
import com.solranex.refractoryexperts.login.LoginInActivity;
import com.solranex.refractoryexperts.registration.RegistrationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.common.util.MD5;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs under RobolectricTestRunner. Activities, toasts, dialogs and popups are simulated in the
 * JVM and inspected through shadows.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Seeds the phone counter from the clock's last six digits times ten, so runs started at
     * different moments use different ranges. For example, a clock ending in 123456 ms gives
     * 1234560. The seed is at most 9999990, so later values fit the eight digits newMobile pads to
     * unless about ten more are drawn.
     */
    private static final AtomicInteger NUMBERS = new AtomicInteger((int) (System.currentTimeMillis() % 1000000) * 10);

    @Before
    public void loggedOut() {
        // Clears only the in-memory user before each test, so a login from one test is not seen by
        // the next.
        BaseApplication.infodetails = null;
    }

    @Test
    public void logInCachesTheUser() {
        LoginInActivity login = Robolectric.buildActivity(LoginInActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editUsePhone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.editPassWord)).setText("123456");
        login.findViewById(R.id.btnlogin).performClick();
        // Polls until the login screen finishes, which it does once the login is accepted.
        Backend.waitFor(login::isFinishing);
        // The logged-in user is stored in ACache under "info". A positive id shows that the server
        // assigned one.
        UserInfoBeans.DataBean user = (UserInfoBeans.DataBean) ACache.get(login).getAsObject("info");
        assertEquals("13800000001", user.getAccountName());
        assertTrue(user.getI_ui_identifier() > 0);
    }

    @Test
    public void logInRefusesEmptyFieldsAndAWrongPassword() {
        LoginInActivity login = Robolectric.buildActivity(LoginInActivity.class).setup().get();
        set(login, R.id.editUsePhone, "");
        set(login, R.id.editPassWord, "");
        // With both fields empty, the phone check fires first, so its message is the one shown.
        assertEquals("请输入手机号/姓名/机构名称", toastAfter(login, R.id.btnlogin));
        set(login, R.id.editUsePhone, "13800000001");
        set(login, R.id.editPassWord, "654321");
        // A known phone with the wrong password is refused with this toast.
        assertEquals("账号或密码错误", toastAfter(login, R.id.btnlogin));
        assertFalse(login.isFinishing());
        // A refused login leaves the screen open and writes nothing to the cache.
        assertNull(ACache.get(login).getAsObject("info"));
    }

    @Test
    public void registerWithTheSecurityCodeThenLogIn() throws Exception {
        RegistrationActivity page = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        String mobile = newMobile();
        set(page, R.id.editUsePhone, mobile);
        // Asks for a code for this number. sentCode then polls until that code can be read back.
        page.findViewById(R.id.txtGetCode).performClick();
        set(page, R.id.editYanZheng, sentCode(mobile));
        set(page, R.id.editPassWord, "123456");
        // A success toast alone is checked here; the login on the next line proves that the
        // account exists.
        assertEquals("注册成功", toastAfter(page, R.id.btnregisistration));
        assertTrue(logIn(mobile, "123456"));

        // The terms link opens a popup window whose WebView loads the expert terms from the app
        // assets.
        page.findViewById(R.id.textxieyi).performClick();
        WebView terms = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.webxy);
        assertEquals("file:///android_asset/xieyi/zjxy.html", shadowOf(terms).getLastLoadedUrl());
        // Reads the first byte of the asset. A value above zero shows that the file is packaged
        // and not empty, since read returns -1 at end of file.
        assertTrue(page.getAssets().open("xieyi/zjxy.html").read() > 0);
    }

    @Test
    public void registrationRefusesEmptyFieldsAWrongCodeAndAnExpertWithoutName() {
        RegistrationActivity page = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        // With every field empty, the phone check fires before anything else.
        assertEquals("请输入手机号", toastAfter(page, R.id.btnregisistration));
        set(page, R.id.editUsePhone, newMobile());
        set(page, R.id.editYanZheng, "000000");
        set(page, R.id.editPassWord, "123456");
        // No code was requested for this number, so 000000 is refused.
        assertEquals("验证码错误", toastAfter(page, R.id.btnregisistration));
        // Choosing the expert role adds a required name. Its check fires before the code check,
        // which is why the toast changes.
        page.findViewById(R.id.rbtzhuanjia).performClick();
        assertEquals("请输入姓名/机构名称", toastAfter(page, R.id.btnregisistration));
    }

    @Test
    public void registrationSaysSoWhenTheConnectionIsLost() {
        RegistrationActivity page = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        set(page, R.id.editUsePhone, newMobile());
        set(page, R.id.editYanZheng, "000000");
        set(page, R.id.editPassWord, "123456");
        // Only user/register fails. This screen reports the failure with its own wording, unlike
        // the 服务器数据异常 of the other screens.
        Backend.cutOff("user/register");
        try {
            assertEquals("连接服务器失败，请稍后再试", toastAfter(page, R.id.btnregisistration));
        } finally {
            Backend.reconnect();
        }
    }

    @Test
    public void forgotPasswordSetsANewOne() {
        String mobile = registered(false);
        ForgetPwActivity page = Robolectric.buildActivity(ForgetPwActivity.class).setup().get();
        set(page, R.id.editUsePhone, mobile);
        // The phone is filled but the code is empty.
        assertEquals("请输入验证码", toastAfter(page, R.id.btnsava));
        // Waits for the countdown, which starts only once the code is sent, then reads that code
        // back.
        String code = codeAfterCountdown(page);
        set(page, R.id.editYanZheng, "x" + code);
        set(page, R.id.editPassWord, "654321");
        assertEquals("验证码错误", toastAfter(page, R.id.btnsava));
        set(page, R.id.editYanZheng, code);
        assertEquals("修改成功", toastAfter(page, R.id.btnsava));
        // A successful reset closes the screen. Afterwards only the new password logs in.
        assertTrue(page.isFinishing());
        assertFalse(logIn(mobile, "123456"));
        assertTrue(logIn(mobile, "654321"));
    }

    @Test
    public void accountMenuLogsOut() {
        // A non-expert account: the menu hides the llzjjs section, which
        // expertSavesAndReadsTheIntroduction shows to be visible for experts.
        logIn("13800000001", "123456");
        BasicInformationActivity menu = Robolectric.buildActivity(BasicInformationActivity.class).setup().get();
        assertEquals(View.GONE, menu.findViewById(R.id.llzjjs).getVisibility());
        menu.findViewById(R.id.btntuichu).performClick();
        assertTrue(menu.isFinishing());
        // Logging out clears both the static field and what getInfo returns.
        assertNull(BaseApplication.infodetails);
        assertNull(BaseApplication.getInfo());
    }

    @Test
    public void accountMenuDeletesTheAccount() {
        String mobile = registered(false);
        logIn(mobile, "123456");
        BasicInformationActivity menu = Robolectric.buildActivity(BasicInformationActivity.class).setup().get();
        menu.findViewById(R.id.zhuxiao).performClick();
        // Deletion asks for confirmation in a dialog, and only its positive button goes on.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.waitFor(menu::isFinishing);
        assertNull(BaseApplication.getInfo());
        // After deletion, the old credentials no longer log in.
        assertFalse(logIn(mobile, "123456"));
    }

    @Test
    public void userEditsProfileAndAvatar() {
        String mobile = registered(false);
        logIn(mobile, "123456");
        // fromMenu waits until the editor shows this account's phone, that is, until its profile
        // has loaded.
        Activity edit = fromMenu(R.id.textjbxx, mobile);
        set(edit, R.id.name, "王工");
        set(edit, R.id.mail, "wang@example.com");
        set(edit, R.id.companyName, "西南耐材");
        set(edit, R.id.WeChat, "wanggong");
        edit.findViewById(R.id.btnsave).performClick();
        Backend.waitFor(edit::isFinishing);
        // A fresh editor shows the saved values, which texts joins with | in the order of the ids
        // given.
        Activity again = fromMenu(R.id.textjbxx, mobile);
        assertEquals("王工|wang@example.com|西南耐材|wanggong", texts(again, R.id.name, R.id.mail, R.id.companyName, R.id.WeChat));
        set(again, R.id.name, "");
        // An empty name is refused with a toast.
        assertEquals("请输入姓名", toastAfter(again, R.id.btnsave));
        // Then checks the avatar path: pick a picture and wait for the cached logo to change.
        pickAvatar(again);
    }

    @Test
    public void expertEditsProfileAndAvatar() {
        String mobile = registered(true);
        logIn(mobile, "123456");
        Activity edit = fromMenu(R.id.textjbxx, mobile);
        set(edit, R.id.textzhicheng, "教授级高工");
        set(edit, R.id.editjigou, "耐材研究院");
        set(edit, R.id.editone, "镁碳砖");
        set(edit, R.id.editthree, "浇注料");
        edit.findViewById(R.id.btnsave).performClick();
        Backend.waitFor(edit::isFinishing);
        Activity again = fromMenu(R.id.textjbxx, mobile);
        assertEquals("教授级高工|耐材研究院|镁碳砖|浇注料", texts(again, R.id.textzhicheng, R.id.editjigou, R.id.editone, R.id.edittwo));
        pickAvatar(again);
    }

    @Test
    public void expertSavesAndReadsTheIntroduction() {
        logIn(registered(true), "123456");
        BasicInformationActivity menu = Robolectric.buildActivity(BasicInformationActivity.class).setup().get();
        // An expert account shows the introduction entry llzjjs.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.llzjjs).getVisibility());
        // null skips the wait for the phone field.
        Activity intro = fromMenu(R.id.textzjjs, null);
        set(intro, R.id.editcontent, "从事耐火材料研究二十年。");
        intro.findViewById(R.id.btnsava).performClick();
        Backend.waitFor(intro::isFinishing);
        Activity introAgain = fromMenu(R.id.textzjjs, null);
        // The reopened screen fills editcontent after its load returns, so the check polls instead
        // of reading once.
        Backend.waitFor(() -> texts(introAgain, R.id.editcontent).equals("从事耐火材料研究二十年。"));
    }

    @Test
    public void changePhoneWithACodeSentToTheNewNumber() {
        String mobile = registered(false);
        logIn(mobile, "123456");
        Activity page = fromMenu(R.id.textxgsjh, null);
        // An empty new number is refused first.
        assertEquals("请输入新手机号", toastAfter(page, R.id.btnsave));
        String newMobile = newMobile();
        set(page, R.id.editUsePhone, newMobile);
        set(page, R.id.editYanZheng, codeAfterCountdown(page));
        set(page, R.id.editPassWord, "000000");
        // A wrong account password blocks the change even with a valid code.
        assertEquals("密码错误", toastAfter(page, R.id.btnsave));
        set(page, R.id.editPassWord, "123456");
        page.findViewById(R.id.btnsave).performClick();
        // Success shows as the cached account name switching to the new number.
        Backend.waitFor(() -> newMobile.equals(BaseApplication.getInfo().getAccountName()));
        // A new login screen pre-fills the new number.
        assertEquals(newMobile, texts(Robolectric.buildActivity(LoginInActivity.class).setup().get(), R.id.editUsePhone));
        assertTrue(logIn(newMobile, "123456"));
        // After the change, the old number no longer logs in.
        assertFalse(logIn(mobile, "123456"));
    }

    @Test
    public void changePasswordChecksTheFieldsThenLogsInWithTheNewOne() {
        String mobile = registered(false);
        logIn(mobile, "123456");
        Activity page = fromMenu(R.id.texttitle, null);
        set(page, R.id.editPassWord, "123456");
        set(page, R.id.editnewPassWord, "654321");
        set(page, R.id.editrelynewPassWord, "654320");
        // The checks fire one at a time: confirm mismatch, then new equal to old, then wrong old
        // password.
        assertEquals("新密码和确认密码不一致", toastAfter(page, R.id.btnsave));
        set(page, R.id.editnewPassWord, "123456");
        set(page, R.id.editrelynewPassWord, "123456");
        assertEquals("新密码和旧密码不能相同", toastAfter(page, R.id.btnsave));
        set(page, R.id.editPassWord, "111111");
        set(page, R.id.editnewPassWord, "654321");
        set(page, R.id.editrelynewPassWord, "654321");
        assertEquals("原密码错误", toastAfter(page, R.id.btnsave));
        set(page, R.id.editPassWord, "123456");
        page.findViewById(R.id.btnsave).performClick();
        // A valid change closes the screen.
        Backend.waitFor(page::isFinishing);
        assertEquals("654321", BaseApplication.getInfo().getPassword()); // what later calls send
        assertTrue(logIn(mobile, "654321"));
    }

    @Test
    public void feedbackSendsTextAndVoice() {
        logIn(registered(false), "123456");
        FeedBackActivity page = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ListView list = page.findViewById(R.id.yijianlist);
        // Empty feedback is refused before anything is added to the list.
        assertEquals("请输入反馈内容", toastAfter(page, R.id.tv_send));
        set(page, R.id.edit_wenzi, "希望增加视频下载");
        page.findViewById(R.id.tv_send).performClick();
        // For this new account, the list reaches two rows after one send, with the sent text at
        // index 1.
        Backend.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("希望增加视频下载", texts(list.getAdapter().getView(1, null, list), R.id.fasong_content));

        // img_yuyin switches to voice input, and holding tv_anzhushuohua records.
        page.findViewById(R.id.img_yuyin).performClick();
        View talk = page.findViewById(R.id.tv_anzhushuohua);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Reads the page's private result field by reflection and keeps holding until it reaches
        // 2. The new row then shows a single digit from 2 to 9 followed by ″.
        Backend.waitFor(() -> (int) ReflectionHelpers.getField(page, "result") >= 2);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        // Releasing opens a dialog, and its positive button sends the clip as a third row.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.waitFor(() -> list.getAdapter().getCount() == 3);
        assertTrue(texts(list.getAdapter().getView(2, null, list), R.id.txtTime).matches("[2-9]″"));
    }

    @Test
    public void feedbackListShowsTheRepliesOnTheirOwnSide() {
        // This account's history gives three rows: row 1 is its sent message and row 2 is the
        // reply.
        logIn("13800000002", "123456");
        FeedBackActivity page = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ListView list = page.findViewById(R.id.yijianlist);
        Backend.waitFor(() -> list.getAdapter().getCount() == 3);
        View sent = list.getAdapter().getView(1, null, list);
        View reply = list.getAdapter().getView(2, null, list);
        assertEquals("专家回答问题太慢了，能否加快？", texts(sent, R.id.fasong_content));
        // Each row shows only its own side: a sent row hides the reply block and a reply row hides
        // the sent text.
        assertEquals(View.GONE, sent.findViewById(R.id.ll_reply).getVisibility());
        assertEquals("感谢反馈，我们已提醒专家尽快回复。", texts(reply, R.id.huifu_content));
        assertEquals(View.GONE, reply.findViewById(R.id.fasong_content).getVisibility());
        ImageView avatar = sent.findViewById(R.id.imgTiChu);
        // The avatar counts as loaded once Glide sets a bitmap drawable, which happens
        // asynchronously, so the check polls.
        Backend.waitFor(() -> avatar.getDrawable() instanceof GlideBitmapDrawable);
    }

    @Test
    public void userEditorShowsALostConnection() {
        logIn(registered(false), "123456");
        try {
            // The path is cut before the editor opens, so its first profile load fails.
            Backend.cutOff("/user/getUserInfo");
            // The count is taken first, so the wait spots the new toast however many came before.
            int toasts = ShadowToast.shownToastCount();
            Activity edit = fromMenu(R.id.textjbxx, null);
            Backend.waitFor(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals("服务器数据异常", ShadowToast.getTextOfLatestToast());
            // The picture upload goes through editUserInfo too, so cutting it makes the avatar
            // pick fail.
            Backend.cutOff("/user/editUserInfo");
            int more = ShadowToast.shownToastCount();
            pickPicture(edit);
            Backend.waitFor(() -> ShadowToast.shownToastCount() > more);
            assertEquals("服务器数据异常", ShadowToast.getTextOfLatestToast());
        } finally {
            Backend.reconnect();
        }
    }

    @Test
    public void expertEditorKeepsTheProfileWhenTheSaveIsRefusedOrLost() {
        String mobile = registered(true);
        logIn(mobile, "123456");
        Activity edit = fromMenu(R.id.textjbxx, mobile);
        int uid = BaseApplication.getInfo().getI_ui_identifier();
        // Changes the password directly on the server. The app still holds 123456, so the save is
        // answered with 请重新登录.
        Backend.hook("POST", "/user/editPwd?uid=" + uid + "&old_pwd=123456&new_pwd=654321&sure_new_pwd=654321");
        assertEquals("请重新登录", toastAfter(edit, R.id.btnsave));
        // The refused save leaves the editor open and the cached account unchanged.
        assertFalse(edit.isFinishing());
        assertEquals(mobile, BaseApplication.getInfo().getAccountName());
        try {
            // A save that cannot reach the server shows 服务器数据异常 instead.
            Backend.cutOff("/user/editUserInfo");
            assertEquals("服务器数据异常", toastAfter(edit, R.id.btnsave));
        } finally {
            Backend.reconnect();
        }
    }

    @Test
    public void expertIntroductionShowsALostConnection() {
        logIn(registered(true), "123456");
        try {
            // Both the load path and the save path fail, so the screen shows the error on opening
            // and again on saving.
            Backend.cutOff("/user/getExpertIntroduce");
            Backend.cutOff("/user/editExpertIntroduce");
            int toasts = ShadowToast.shownToastCount();
            Activity intro = fromMenu(R.id.textzjjs, null);
            Backend.waitFor(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals("服务器数据异常", ShadowToast.getTextOfLatestToast());
            set(intro, R.id.editcontent, "从事耐火材料研究二十年。");
            assertEquals("服务器数据异常", toastAfter(intro, R.id.btnsava));
            // A failed save keeps the screen open, so the typed text is not lost.
            assertFalse(intro.isFinishing());
        } finally {
            Backend.reconnect();
        }
    }

    @Test
    public void changePhoneShowsALostConnection() {
        logIn(registered(false), "123456");
        Activity page = fromMenu(R.id.textxgsjh, null);
        set(page, R.id.editUsePhone, newMobile());
        set(page, R.id.editYanZheng, "123456");
        set(page, R.id.editPassWord, "123456");
        try {
            // Only the phone-change request fails; the form itself is complete.
            Backend.cutOff("/user/editMobile");
            assertEquals("服务器数据异常", toastAfter(page, R.id.btnsave));
        } finally {
            Backend.reconnect();
        }
    }

    @Test
    public void forgotPasswordShowsALostConnection() {
        ForgetPwActivity page = Robolectric.buildActivity(ForgetPwActivity.class).setup().get();
        set(page, R.id.editUsePhone, registered(false));
        set(page, R.id.editYanZheng, "123456");
        set(page, R.id.editPassWord, "654321");
        try {
            // The reset request fails with a complete form, so the toast comes from the failed
            // call.
            Backend.cutOff("/user/resetpassword");
            assertEquals("服务器数据异常", toastAfter(page, R.id.btnsava));
        } finally {
            Backend.reconnect();
        }
    }

    @Test
    public void securityCodeRequestsShowALostConnection() {
        logIn(registered(false), "123456");
        ForgetPwActivity forgot = Robolectric.buildActivity(ForgetPwActivity.class).setup().get();
        set(forgot, R.id.editUsePhone, newMobile());
        Activity phone = fromMenu(R.id.textxgsjh, null);
        set(phone, R.id.editUsePhone, newMobile());
        try {
            // One cut-off covers the code requests of both screens. After the failure, each button
            // keeps its 获取验证码 label, so no countdown started.
            Backend.cutOff("/user/check_security_code");
            for (Activity page : Arrays.asList(forgot, phone)) {
                assertEquals("服务器数据异常", toastAfter(page, R.id.txtGetCode));
                assertEquals("获取验证码", texts(page, R.id.txtGetCode));
            }
        } finally {
            Backend.reconnect();
        }
    }

    @Test
    public void refusedAvatarUploadsShowTheServersMessage() {
        // Runs once as a user and once as an expert, each with a new account, so that each of the
        // two editors the menu opens is covered.
        for (boolean expert : new boolean[]{false, true}) {
            String mobile = registered(expert);
            logIn(mobile, "123456");
            Activity edit = fromMenu(R.id.textjbxx, mobile);
            // Changes the password on the server so that the upload made with the old one is
            // refused with 请重新登录.
            Backend.hook("POST", "/user/editPwd?uid=" + BaseApplication.getInfo().getI_ui_identifier()
                    + "&old_pwd=123456&new_pwd=654321&sure_new_pwd=654321");
            int toasts = ShadowToast.shownToastCount();
            pickPicture(edit);
            Backend.waitFor(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void leavingTheProfileEditorsLeavesLaterAvatarsLoading() {
        logIn("13900000001", "123456");
        for (Class<? extends Activity> screen : Arrays.asList(EditBasicInformationActivity.class, EditZJBasicInformationActivity.class)) {
            // Opens and destroys one instance first. The next instance must still load its avatar,
            // checked for each editor in turn.
            Robolectric.buildActivity(screen).setup().destroy();
            ImageView avatar = Robolectric.buildActivity(screen).setup().get().findViewById(R.id.circlelogo);
            Backend.waitFor(() -> avatar.getDrawable() != null);
        }
    }

    // ---- helpers ----

    private static String newMobile() {
        // 137 followed by the counter padded to eight digits. For example, 1234561 gives
        // 13701234561.
        return String.format("137%08d", NUMBERS.incrementAndGet());
    }

    /** A new account (password 123456), registered with the stand-in directly. */
    private static String registered(boolean expert) {
        String mobile = newMobile();
        // Requests a code for the number, signed with the upper-cased MD5 of the mobile joined to
        // a fixed string.
        Backend.hook("POST", "/user/check_security_code?mobile=" + mobile + "&vcode=" + MD5.md5(mobile + "VCODE_SALT_PLACEHOLDER").toUpperCase());
        // Reads back the code just sent to this number.
        String code = Backend.hook("GET", "/__code?mobile=" + mobile);
        // usertype 1 registers an expert and also sends a URL-encoded true_name; usertype 0
        // registers a plain user.
        Backend.hook("POST", "/user/register?passwd=123456&mobile=" + mobile + "&code=" + code
                + (expert ? "&usertype=1&true_name=" + URLEncoder.encode("赵专家", StandardCharsets.UTF_8) : "&usertype=0"));
        return mobile;
    }

    /** Logs in through the login screen; whether it let the user in. */
    private static boolean logIn(String mobile, String password) {
        LoginInActivity login = Robolectric.buildActivity(LoginInActivity.class).setup().get();
        set(login, R.id.editUsePhone, mobile);
        set(login, R.id.editPassWord, password);
        int toasts = ShadowToast.shownToastCount();
        login.findViewById(R.id.btnlogin).performClick();
        // Ends on whichever comes first, the screen finishing on success or a new toast on
        // refusal. The return value then reports which one happened.
        Backend.waitFor(() -> login.isFinishing() || ShadowToast.shownToastCount() > toasts);
        return login.isFinishing();
    }

    private static String sentCode(String mobile) {
        // A one-slot array lets the lambda pass the code out.
        String[] code = new String[1];
        Backend.waitFor(() -> {
            try {
                code[0] = Backend.hook("GET", "/__code?mobile=" + mobile);
                return true;
            } catch (RuntimeException notYet) {
                // Each RuntimeException from hook counts as not yet, so the poll retries. The
                // first successful read ends the wait.
                return false;
            }
        });
        return code[0];
    }

    /** Taps 获取验证码 on a screen that starts its countdown once the code is sent; the code sent. */
    private static String codeAfterCountdown(Activity page) {
        TextView button = page.findViewById(R.id.txtGetCode);
        button.performClick();
        Backend.waitFor(() -> button.getText().toString().endsWith("秒后重试"));
        // Reads the phone back from the screen, so the code matches whatever number was typed.
        return Backend.hook("GET", "/__code?mobile=" + texts(page, R.id.editUsePhone));
    }

    /** Opens the account menu, taps one of its entries and opens the screen it starts (its fields loaded). */
    private static Activity fromMenu(int entry, String mobile) {
        BasicInformationActivity menu = Robolectric.buildActivity(BasicInformationActivity.class).setup().get();
        menu.findViewById(entry).performClick();
        // Under Robolectric, the tap only records the Intent. The helper loads its target class
        // and builds that activity from the same intent, so any extras reach it.
        Intent next = shadowOf(menu).getNextStartedActivity();
        Class<? extends Activity> screen = ReflectionHelpers.loadClass(AccountTest.class.getClassLoader(),
                next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity page = Robolectric.buildActivity(screen, next).setup().get();
        // With a phone given, waits until the screen shows it as a sign that the profile has
        // loaded; with null, returns at once.
        if (mobile != null) Backend.waitFor(() -> texts(page, R.id.userName_phoneNo).equals(mobile));
        return page;
    }

    /** Taps the avatar, picks a picture in the picker, and waits for the upload to change the cached logo. */
    private static void pickAvatar(Activity edit) {
        // Precondition: the user must have a logo value, since equals is called on it. The wait
        // ends once the cached logo differs.
        String before = BaseApplication.infodetails.getNvc_logo();
        pickPicture(edit);
        Backend.waitFor(() -> !before.equals(((UserInfoBeans.DataBean) ACache.get(edit).getAsObject("info")).getNvc_logo()));
    }

    /** Taps the avatar and picks the one picture of the device's library in the picker. */
    private static void pickPicture(Activity edit) {
        // Writes a 40x40 PNG into the cache directory, so the picker has a real file to return.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        // Registers a provider under the media authority, so the picker's query finds exactly this
        // one file.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Pictures(picture.getAbsolutePath()));
        edit.findViewById(R.id.circlelogo).performClick();
        // The picker intent is recorded, not launched. The picker is built from it, and its result
        // is fed back through receiveResult as on a real return.
        Intent open = shadowOf(edit).getNextStartedActivityForResult().intent;
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, open).setup().get();
        ListView pictures = findList(picker.getWindow().getDecorView());
        // Clicks item 0, the only picture. The picker then finishes and sets its result.
        pictures.performItemClick(pictures.getAdapter().getView(0, null, pictures), 0, 0);
        assertTrue(picker.isFinishing());
        shadowOf(edit).receiveResult(open, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * Depth-first search that returns the first ListView in the tree, or null if there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The device's picture library: one picture. */
    private static final class Pictures extends ContentProvider {
        private final String path;

        Pictures(String path) {
            this.path = path;
        }

        @Override public boolean onCreate() { return true; }
        /**
         * Ignores every argument and returns one row holding the file path in the DATA column.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        /**
         * The write methods do nothing: nothing is inserted, deleted or updated.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private static void set(Activity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    private static String texts(Activity page, int... ids) {
        return texts(page.getWindow().getDecorView(), ids);
    }

    private static String texts(View view, int... ids) {
        StringBuilder out = new StringBuilder();
        // Puts | only between texts. For example, ids whose views show a and b give a|b. Each id
        // must name a TextView in the view.
        for (int id : ids) out.append(out.length() > 0 ? "|" : "").append(((TextView) view.findViewById(id)).getText());
        return out.toString();
    }

    /** Taps the view and returns the toast the tap shows. */
    private static String toastAfter(Activity page, int id) {
        // Counts first, so earlier toasts are ignored. The wait ends on a new one, and the latest
        // toast's text is returned.
        int before = ShadowToast.shownToastCount();
        page.findViewById(id).performClick();
        Backend.waitFor(() -> ShadowToast.shownToastCount() > before);
        return ShadowToast.getTextOfLatestToast();
    }
}
