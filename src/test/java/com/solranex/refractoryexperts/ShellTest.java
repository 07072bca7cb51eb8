/*
 * Robolectric tests of the app's main shell: switching the bottom tabs by tap and by event, the
 * double back press that exits, the privacy terms, the startup permission request, the update
 * check with its download and install, and the rows of the 我的 tab for a logged-out user, a user
 * and an expert. Each test starts shells through start(), which records their controllers in
 * started so the @After method can tear them down. @Before clears the static login and share
 * state, grants the permissions and sets the served version code to 1. Update checks run on the
 * xUtils HTTP pool, reached by reflection. Both the @Before and @After methods wait for that pool
 * to drain, so a reply from one test's shell is never seen by another test.
 */
package com.solranex.refractoryexperts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.solranex.refractoryexperts.activity.AboutActivity;
import com.solranex.refractoryexperts.activity.FeedBackActivity;
import com.solranex.refractoryexperts.activity.VersionRecordActivity;
import com.solranex.refractoryexperts.base.BaseApplication;
import com.solranex.refractoryexperts.base.BaseConstants;
import com.solranex.refractoryexperts.base.ChangePositionEvent;
import com.solranex.refractoryexperts.basicinformation.BasicInformationActivity;
import com.solranex.refractoryexperts.login.LoginInActivity;
import com.solranex.refractoryexperts.main.view.MainFragment;
import com.solranex.refractoryexperts.payhistory.PayHistoryActivity;
import com.solranex.refractoryexperts.ptmyzixun.PtZixunActivity;
import com.solranex.refractoryexperts.ptshipin.PtMyPeixunActivity;
import com.solranex.refractoryexperts.wode.view.WodeFragment;
import com.solranex.refractoryexperts.zjjianjie.MyJianjieActivity;
import com.solranex.refractoryexperts.zjmyzixun.MyzixunActivity;
import com.solranex.refractoryexperts.zjshipin.WodePeixunActivity;
import com.solranex.refractoryexperts.zjzong.ZjZongshouruActivity;

import cn.sharesdk.onekeyshare.OnekeyShare;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.http.HttpTask;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    /**
     * The four permissions granted before each test. Their order matters:
     * permissionsAskedOnceAndADenialLeaves compares the requested array with this one element by
     * element, and its result arrays line up with it, so {g, g, d, g} denies CAMERA alone.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    /** The shells a test started: destroyed after it, so their fragments leave the EventBus. */
    private final List<ActivityController<MainActivity>> started = new ArrayList<>();

    /**
     * The steps run in a fixed order. Replies to update checks are awaited while the shells still
     * exist, then the shells are torn down, then the version code is reset so tests that raised it
     * do not affect the next test.
     */
    @After
    public void destroyShellsAndRestoreTheVersion() throws Exception {
        updateChecksAnswered(); // a late answer would offer this test's version in the next test
        for (ActivityController<MainActivity> c : started) {
            // Reverses the lifecycle that setup() drove the shell through, ending in destroy so
            // the activity's teardown runs.
            c.pause().stop().destroy();
        }
        // Version code 1 is what noUpdateOfferedWhenCurrent treats as current. Tests that call
        // newVersion or hook a higher code rely on this reset.
        Backend.hook("POST", "/__version?code=1");
    }

    @Before
    public void loggedOutAndCurrent() throws Exception {
        updateChecksAnswered(); // those of shells started by other test classes
        // Clears the static login so each test begins logged out, whatever an earlier test logged
        // in.
        BaseApplication.infodetails = null;
        // Cleared so the share assertions can only see a share made in this test.
        OnekeyShare.lastShown = null;
        Backend.hook("POST", "/__version?code=1");
        // With every permission granted, the shell asks for none.
        // permissionsAskedOnceAndADenialLeaves denies them first to force the request.
        shadowOf(app()).grantPermissions(PERMISSIONS);
    }

    // ---- the shell ----

    @Test
    public void tabsSwitchByTapAndByEvent() {
        MainActivity main = start();
        assertTrue(shown(main) instanceof MainFragment);
        tap(main, "专家");
        assertTrue(shown(main) instanceof ZhuanJiaFragment);
        tap(main, "关注");
        assertTrue(shown(main) instanceof GuanZhuaFragment);
        tap(main, "我的");
        assertTrue(shown(main) instanceof WodeFragment);
        tap(main, "首页");
        assertTrue(shown(main) instanceof MainFragment);
        // The event selects by index: position 3 must bring up WodeFragment and move the bar's
        // selection to the same index.
        EventBus.getDefault().post(new ChangePositionEvent(3));
        assertTrue(shown(main) instanceof WodeFragment);
        assertEquals(3, ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).getCurrentSelectedPosition());
    }

    @Test
    public void backOnceToastsAndTwiceReachesExit() {
        MainActivity main = start();
        // The first back press only warns with a toast and leaves the activity running.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // BaseApplication.exit ends the process (System.exit(0)): a security manager turns that into an exception.
        SecurityManager before = System.getSecurityManager();
        // Every other permission check passes, so the test runner keeps working. Only checkExit
        // throws, and it carries the exit status in the message so the assertion below can read
        // it.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // Reached only if the second press, sent right after the first, did not call
            // System.exit.
            fail("the second back within 2 s did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restored in finally so a failed assertion cannot leave exits blocked for later
            // tests.
            System.setSecurityManager(before);
        }
    }

    @Test
    public void privacyTermsShownUntilAccepted() {
        start();
        // The terms appear as a support-library AlertDialog as soon as the shell starts.
        android.support.v7.app.AlertDialog terms = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        terms.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(terms.isShowing());
        // Accepting stores true under "privacy" in the "privacy" preferences. The default false
        // makes a missing entry fail this check.
        assertTrue(app().getSharedPreferences("privacy", 0).getBoolean("privacy", false));
        // Without the reset, getLatestDialog would still return the dialog from the first shell.
        ShadowDialog.reset();
        start();
        // With the flag stored, a second start shows no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void refusingThePrivacyTermsLeaves() {
        MainActivity main = start();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
        // Refusing stores nothing, so the terms would be asked again on the next start.
        assertFalse(app().getSharedPreferences("privacy", 0).getBoolean("privacy", false));
    }

    @Test
    public void permissionsAskedOnceAndADenialLeaves() {
        // Denied permissions make the shell request them on start.
        shadowOf(app()).denyPermissions(PERMISSIONS);
        MainActivity main = start();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // All four are asked for in one request, in the PERMISSIONS order.
        assertArrayEquals(PERMISSIONS, asked.requestedPermissions);
        int g = PackageManager.PERMISSION_GRANTED, d = PackageManager.PERMISSION_DENIED;
        // Every permission granted: the shell stays open.
        main.onRequestPermissionsResult(asked.requestCode, PERMISSIONS, new int[] {g, g, g, g});
        assertFalse(main.isFinishing());
        // One denial among the four is enough to finish the activity.
        main.onRequestPermissionsResult(asked.requestCode, PERMISSIONS, new int[] {g, g, d, g});
        assertTrue(main.isFinishing());
        shadowOf(app()).grantPermissions(PERMISSIONS);
        // Once all four are held, a fresh shell makes no request.
        assertNull(shadowOf(start()).getLastRequestedPermission());
    }

    // ---- the update check ----

    @Test
    public void noUpdateOfferedWhenCurrent() throws Exception {
        ThreadPoolExecutor http = xutils();
        // Baseline count, so the wait below needs at least one task to finish after this shell
        // starts, namely its update check.
        long done = http.getCompletedTaskCount();
        start();
        // Waiting for the check to complete and the pool to go idle matters here: without it, "no
        // offer" could be seen only because the reply had not arrived yet.
        Backend.waitFor(() -> http.getCompletedTaskCount() > done && http.getActiveCount() == 0 && http.getQueue().isEmpty());
        assertNull(updateOffer());
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        // The bytes served as the 2.0 package, compared below with the saved file.
        byte[] apk = "the 2.0 package".getBytes(StandardCharsets.UTF_8);
        newVersion(2, apk);
        // The path where the test expects the app to save the download.
        File saved = new File(BaseConstants.SAVE_APK_PATH, "nczc_12.apk");
        // Registers the saved file as signed like the installed app, so the signature comparison
        // passes and the install goes ahead.
        archive(saved, "installed");
        start();
        Backend.waitFor(() -> updateOffer() != null);
        // The offer's message names the new version.
        assertEquals("版本 2.0", shadowOf(updateOffer()).getMessage().toString());
        updateOffer().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The install is an activity start. Its arrival marks the end of the download.
        Backend.waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent install = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install intent points at the saved file, with the package-archive MIME type.
        assertEquals(Uri.fromFile(saved), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The saved file holds exactly the bytes the backend served.
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
        // The download's progress dialog is found among every dialog shown. It must be closed and
        // full when the install starts.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getShownDialogs().stream()
                .filter(x -> x instanceof ProgressDialog).findFirst().get();
        assertFalse(progress.isShowing());
        assertEquals(progress.getMax(), progress.getProgress());
    }

    @Test
    public void updateNotInstalledWhenTheDownloadFailsOrIsSignedByAnother() throws Exception {
        File saved = new File(BaseConstants.SAVE_APK_PATH, "nczc_12.apk");
        archive(saved, "installed");
        Backend.hook("POST", "/__version?code=2"); // no APK stored: the download answers 404
        // The hooked code offers an update, but the download fails, so acceptUpdate sees the error
        // toast and nothing is installed.
        acceptUpdate();
        assertNull(shadowOf(app()).getNextStartedActivity());
        // A newer version whose archive is registered below under a different signer than the
        // installed app.
        newVersion(3, "3.0 from someone else".getBytes(StandardCharsets.UTF_8));
        archive(saved, "another");
        // acceptUpdate again waits for the same error toast, so a signature mismatch also ends in
        // that toast, with no install.
        acceptUpdate();
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    /** Starts the shell, accepts the update it offers and waits for the download's error toast. */
    private void acceptUpdate() {
        // The reset lets the wait below match only this round's toast, not the one from a previous
        // call.
        ShadowToast.reset();
        // The reset keeps an offer still showing from an earlier shell out of updateOffer's
        // results.
        ShadowDialog.reset();
        start();
        Backend.waitFor(() -> updateOffer() != null);
        updateOffer().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitFor(() -> "下载出错，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- the 我的 tab ----

    @Test
    public void wodeTabLoggedOutSendsToLogin() {
        MainActivity main = start();
        tap(main, "我的");
        // Logged out, the name field invites login and the basic-information link is hidden.
        assertEquals("登录 / 注册", text(main, R.id.txtname));
        assertEquals(View.GONE, main.findViewById(R.id.textjbzl).getVisibility());
        // Each of these views sends a logged-out user to the login screen.
        for (int id : new int[] {R.id.circlelogo, R.id.txtname, R.id.textjjsc, R.id.textwdzx, R.id.wdpx, R.id.wdff}) {
            assertOpens(LoginInActivity.class, main.findViewById(id));
        }
        assertOpens(LoginInActivity.class, row(main, "意见反馈"));
    }

    @Test
    public void wodeTabForAUserAfterLoggingInFromIt() {
        MainActivity main = start();
        tap(main, "我的");
        // The avatar opens the login screen. logIn completes it with that very intent.
        main.findViewById(R.id.circlelogo).performClick();
        logIn(shadowOf(app()).getNextStartedActivity(), "13800000001");
        idle();
        assertOpens(FeedBackActivity.class, row(main, "意见反馈")); // the rows still answer after the login rebuilt them
        // After login the tab shows the user's name and the basic-information link.
        assertEquals("张伟", text(main, R.id.txtname));
        assertEquals(View.VISIBLE, main.findViewById(R.id.textjbzl).getVisibility());
        assertOpens(BasicInformationActivity.class, main.findViewById(R.id.circlelogo));
        assertOpens(BasicInformationActivity.class, main.findViewById(R.id.textjbzl));
        // For a plain user these entries open the user-side screens. wodeTabForAnExpert checks the
        // same ids opening the expert screens.
        assertOpens(PtWodeLuntanActivity.class, main.findViewById(R.id.textjjsc));
        assertOpens(PtZixunActivity.class, main.findViewById(R.id.textwdzx));
        assertOpens(PtMyPeixunActivity.class, main.findViewById(R.id.wdpx));
        assertOpens(PayHistoryActivity.class, main.findViewById(R.id.wdff));
    }

    @Test
    public void wodeTabForAnExpert() {
        // Logging in before the shell starts means the shell comes up as the expert.
        logIn(new Intent(app(), LoginInActivity.class), "13900000001");
        MainActivity main = start();
        tap(main, "我的");
        // The amounts and counts load asynchronously. The "元" and "(" markers appear only once
        // each field is filled.
        Backend.waitFor(() -> text(main, R.id.texttotalmoney).contains("元") && text(main, R.id.textjjsc).contains("(")
                && text(main, R.id.textwdzx).contains("(") && text(main, R.id.wdpx).contains("(") && text(main, R.id.textwdlt).contains("("));
        // The expected amounts come from Backend.sum with the same owner and 3, using 0 for the
        // total and 3, 1 and 2 for the three income rows. The test therefore writes no sums into
        // its expectations.
        assertEquals(" 收入总额" + Backend.sum("owner", 3, 0) + "元", text(main, R.id.texttotalmoney));
        assertEquals(" 见解收入\n\t" + Backend.sum("owner", 3, 3) + "元", text(main, R.id.textjianjie));
        assertEquals(" 咨询收入\n\t" + Backend.sum("owner", 3, 1) + "元", text(main, R.id.textzixunshouru));
        assertEquals(" 培训收入\n\t" + Backend.sum("owner", 3, 2) + "元", text(main, R.id.textpeixunshouru));
        // Each entry shows its item count in parentheses.
        assertEquals("我的见解(2)", text(main, R.id.textjjsc));
        assertEquals("我的咨询(1)", text(main, R.id.textwdzx));
        assertEquals("我的培训(2)", text(main, R.id.wdpx));
        assertEquals("我的论坛(2)", text(main, R.id.textwdlt));
        assertOpens(ZjZongshouruActivity.class, main.findViewById(R.id.textckmx));
        assertOpens(MyJianjieActivity.class, main.findViewById(R.id.textjjsc));
        assertOpens(MyzixunActivity.class, main.findViewById(R.id.textwdzx));
        assertOpens(WodePeixunActivity.class, main.findViewById(R.id.wdpx));
        assertOpens(PtWodeLuntanActivity.class, main.findViewById(R.id.textwdlt));
        assertOpens(FeedBackActivity.class, row(main, "意见反馈"));
        assertOpens(VersionRecordActivity.class, row(main, "版本记录"));
    }

    @Test
    public void wodeRowsPhoneAboutShareAndVersions() throws Exception {
        MainActivity main = start();
        tap(main, "我的");
        // The phone row opens a popup rather than an activity.
        row(main, "客服电话").performClick();
        PopupWindow call = shadowOf(app()).getLatestPopupWindow();
        assertTrue(call.isShowing());
        // The call button starts a dial intent for the service number. Cancel then closes the
        // popup.
        call.getContentView().findViewById(R.id.txtCall).performClick();
        Intent dial = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:4001234567"), dial.getData());
        call.getContentView().findViewById(R.id.txtQuxiao).performClick();
        assertFalse(call.isShowing());

        row(main, "分享软件").performClick();
        // The share sends the app's name as the title and a download address as the url.
        assertEquals("耐材专家", OnekeyShare.lastShown.params.get("title"));
        assertEquals("http://api.app.example/expertapp/Download", OnekeyShare.lastShown.params.get("url"));

        // Each row opens a web screen. page() loads the address its WebView received and checks
        // that the content matches the screen.
        assertTrue(page(assertOpens(AboutActivity.class, row(main, "关于我们")), R.id.webViewUs).contains("关于我们"));
        assertTrue(page(assertOpens(VersionRecordActivity.class, row(main, "版本记录")), R.id.webViewVersion).contains("首个版本"));
    }

    // ---- helpers ----

    private static Application app() {
        // Robolectric's application for the current test.
        return RuntimeEnvironment.getApplication();
    }

    private static void idle() {
        // Runs every task queued on the main looper, so clicks, fragment transactions and posted
        // callbacks take effect before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MainActivity start() {
        // setup() drives the activity through create, start and resume and makes it visible.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // Recorded so the @After method can destroy it.
        started.add(c);
        return c.get();
    }

    private static Fragment shown(MainActivity main) {
        // Idles first so pending fragment transactions commit before the container's fragment is
        // read.
        idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.layFrame);
    }

    /** Taps the bottom tab whose label is the given text. */
    private static void tap(MainActivity main, String label) {
        ArrayList<View> found = new ArrayList<>();
        // Collects the views in the bar whose text is the label. Only the first match is used, and
        // none at all makes get(0) throw.
        main.findViewById(R.id.bottom_navigation_bar).findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        View v = found.get(0);
        // The label itself is not clickable. The walk climbs to the first clickable ancestor, the
        // tab item that handles the tap.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** The row of the 我的 list titled so, scrolled into view. */
    private static View row(MainActivity main, String title) {
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // Each position is scrolled into view and laid out first. findViewHolderForAdapterPosition
        // only returns holders that are attached, so rows off screen would otherwise be missed.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle();
            View v = list.findViewHolderForAdapterPosition(i).itemView;
            TextView t = v.findViewById(R.id.texttitle);
            // Rows with no title view are skipped. contentEquals compares with the TextView's
            // CharSequence, whatever its spans.
            if (t != null && title.contentEquals(t.getText())) {
                return v;
            }
        }
        // Thrown only after every adapter position has been tried.
        throw new AssertionError("no row " + title);
    }

    /** Clicks the view and checks that it opened the screen, once; returns the intent. */
    private static Intent assertOpens(Class<?> screen, View v) {
        v.performClick();
        idle();
        Intent opened = shadowOf(app()).getNextStartedActivity();
        // Exactly one start is expected: the next start must name this screen, and the queue must
        // then be empty.
        assertNotNull(screen.getSimpleName() + " not opened", opened);
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        assertNull(shadowOf(app()).getNextStartedActivity());
        return opened;
    }

    /** Opens the web screen from its intent and returns the page its WebView loads. */
    private static String page(Intent intent, int webView) throws Exception {
        // The activity class is taken from the intent's component, so any screen opened by
        // assertOpens can be built here with the intent it received.
        Class<? extends android.app.Activity> screen =
                Class.forName(intent.getComponent().getClassName()).asSubclass(android.app.Activity.class);
        android.app.Activity a = Robolectric.buildActivity(screen, intent).setup().get();
        // The WebView does not load in Robolectric, so the address it was given is fetched
        // directly and its body is read as UTF-8.
        String url = shadowOf((WebView) a.findViewById(webView)).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void logIn(Intent intent, String mobile) {
        // Built from the given intent, so a login opened by a shell keeps the extras it was
        // started with.
        LoginInActivity login = Robolectric.buildActivity(LoginInActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.editUsePhone)).setText(mobile);
        ((EditText) login.findViewById(R.id.editPassWord)).setText("123456");
        login.findViewById(R.id.btnlogin).performClick();
        // The login screen finishing is the sign that the login succeeded.
        Backend.waitFor(login::isFinishing);
    }

    /** The shown update offer ("发现新版本"), or null. */
    private static AlertDialog updateOffer() {
        // Returns the first framework AlertDialog still showing. The privacy terms are a
        // support-library dialog, so they never match.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing()) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    /** Makes the stand-in's newest version the given one, with its APK. */
    private static void newVersion(int code, byte[] apk) throws Exception {
        // POSTs the package bytes as the body under the given version code. The call must answer
        // 200.
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.service.example/__version?code=" + code).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/octet-stream");
        try (OutputStream out = c.getOutputStream()) {
            out.write(apk);
        }
        assertEquals(200, c.getResponseCode());
    }

    /** The package manager reads the file at path as this app's package signed by signer; the app is signed by "installed". */
    private static void archive(File path, String signer) {
        PackageManager pm = app().getPackageManager();
        // Sets the installed app's signature to "installed" on every call, so a registered archive
        // matches only when its signer is "installed" too.
        shadowOf(pm).getInternalMutablePackageInfo(app().getPackageName()).signatures =
                new Signature[] {new Signature("installed".getBytes(StandardCharsets.UTF_8))};
        PackageInfo apk = new PackageInfo();
        apk.packageName = app().getPackageName();
        apk.signatures = new Signature[] {new Signature(signer.getBytes(StandardCharsets.UTF_8))};
        // Registers what the package manager reports when the app reads the archive at this path.
        shadowOf(pm).setPackageArchiveInfo(path.getAbsolutePath(), apk);
    }

    /** Waits until xUtils has answered every request sent so far (the shells' update checks) and its callbacks have run. */
    private static void updateChecksAnswered() throws Exception {
        ThreadPoolExecutor http = xutils();
        // Idle means no running tasks and an empty queue. This waits for replies already sent, but
        // it does not wait for a request that has not reached the pool yet.
        Backend.waitFor(() -> http.getActiveCount() == 0 && http.getQueue().isEmpty());
    }

    /** xUtils' HTTP pool, where the update check runs. */
    private static ThreadPoolExecutor xutils() throws Exception {
        // HTTP_EXECUTOR is a private static field of HttpTask. Reflection opens it, and get(null)
        // reads it because it is static.
        Field f = HttpTask.class.getDeclaredField("HTTP_EXECUTOR");
        f.setAccessible(true);
        return ((PriorityExecutor) f.get(null)).getThreadPoolExecutor();
    }
}
