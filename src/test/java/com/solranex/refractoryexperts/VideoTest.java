/*
 * Robolectric tests of the training-video screens. They cover the video page with its intro and
 * comment tabs, liking and paying; the list of videos a user bought; and an expert's own list with
 * income, opening, deleting, publishing and editing. Each test logs in through the real login
 * screen, or stays logged out after @Before clears the static and cached login, and waits on the
 * page through Backend.waitFor. Failure cases cut single paths with Backend.cutOff inside
 * try/finally, so Backend.reconnect always runs. Picking a video or a price builds the picker
 * activity from the intent the form started, clicks inside it and hands its result back to the
 * form. VideoStore answers MediaStore queries with the one file written by pickVideo.
 */
package com.solranex.refractoryexperts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.PictureSelectorActivity;
import com.solranex.commonlib.utils.ACache;
import com.solranex.refractoryexperts.base.BaseApplication;
import com.solranex.refractoryexperts.login.LoginInActivity;
import com.solranex.refractoryexperts.paymanager.CommitOrderActivity;
import com.solranex.refractoryexperts.ptshipin.PtMyPeixunActivity;
import com.solranex.refractoryexperts.ptshipin.PtShipinActivity;
import com.solranex.refractoryexperts.ptshipin.view.CommitShipinFragment;
import com.solranex.refractoryexperts.ptshipin.view.JieshaoFragment;
import com.solranex.refractoryexperts.uis.KeyMapDailog;
import com.solranex.refractoryexperts.zjshipin.UploadShipinActivity;
import com.solranex.refractoryexperts.zjshipin.WodePeixunActivity;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp") // a phone's screen: the comments tab gets room below the 200dp player
public class VideoTest {
    @Before
    public void loggedOut() {
        BaseApplication.infodetails = null;
        // The cached "info" entry is removed together with the static field, so neither carries a
        // login into the test.
        ACache.get(RuntimeEnvironment.getApplication()).remove("info");
        OnekeyShare.lastShown = null;
    }


    // ---- 1. the video page ----

    @Test
    public void videoPageShowsTheVideoSharesAndOpensAfterPayment() throws Exception {
        logIn("13800000001");
        // openVideo returns once both tabs exist, which means the page data has loaded.
        PtShipinActivity page = openVideo(42);
        JCVideoPlayerStandard video = page.findViewById(R.id.video);
        assertEquals("转炉炉衬维护实务", video.titleTextView.getText().toString());
        // One view per tag of the video, three for video 42.
        assertEquals(3, ((LinearLayout) page.findViewById(R.id.lltags)).getChildCount());
        assertEquals("0", text(page, R.id.textcontent));
        // Until the video is paid for, the player holds only the base address with no file.
        // Compare the file address checked after payment below.
        assertEquals("http://api.expert-app.example/", video.url);
        View pay = page.findViewById(R.id.pv);
        assertEquals(View.VISIBLE, pay.getVisibility());

        page.findViewById(R.id.img_other).performClick();
        assertEquals("转炉炉衬维护实务", OnekeyShare.lastShown.params.get("text"));
        // The shared address carries the video id as infoId.
        assertEquals("http://api.expert-app.example/expertapp/TrainDetail?infoId=42", OnekeyShare.lastShown.params.get("url"));

        pay.performClick();
        Intent order = shadowOf(page).getNextStartedActivity();
        assertEquals(CommitOrderActivity.class.getName(), order.getComponent().getClassName());
        // Type 2 is the value awaitOrder also matches on, and id is the video id.
        assertEquals(2, order.getIntExtra("type", 0));
        assertEquals(42, order.getIntExtra("id", 0));
        Activity commit = Robolectric.buildActivity(CommitOrderActivity.class, order).setup().get();
        // Sets the result the next PayTask call returns, so the payment completes without a
        // payment app.
        PayTask.setNextResultForTest("9000");
        commit.findViewById(R.id.relazhifubao).performClick();
        // The app's order for payer 1 and video 42 is found, then marked paid, which should make
        // the page refresh.
        Backend.hook("POST", "/__pay?order=" + awaitOrder(1, 42));
        // The pay bar disappearing is the signal that the page took up the payment.
        Backend.waitFor(() -> pay.getVisibility() == View.GONE);
        // Once paid, the player holds the video's file address.
        assertEquals("http://api.expert-app.example/video/seed-42.mp4", video.url);
    }

    @Test
    public void loggedOutVideoPageShowsCommentsAndPayOpensLogin() {
        PtShipinActivity page = openVideo(41);
        CommitShipinFragment comments = commentsTab(page);
        RecyclerView list = comments.getView().findViewById(R.id.rcyle);
        // Comments load asynchronously, so the check waits for the first row to be laid out.
        Backend.waitFor(() -> list.getChildCount() > 0);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.ll_reply).getVisibility());
        assertEquals("适合新人入门。", ((TextView) list.getChildAt(0).findViewById(R.id.huifu_content)).getText().toString());
        // Video 41 shows no pay bar, even when logged out.
        assertEquals(View.GONE, page.findViewById(R.id.pv).getVisibility());

        PtShipinActivity paid = openVideo(44);
        paid.findViewById(R.id.pv).performClick();
        // Video 44 has a pay bar. Tapping it while logged out opens the login screen instead of an
        // order.
        assertEquals(LoginInActivity.class.getName(), shadowOf(paid).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- 2. the two tabs and the like ----

    @Test
    public void tabsShowTheIntroTakeACommentAndALike() {
        logIn("13800000002");
        PtShipinActivity page = openVideo(41);
        TextView counts = page.findViewById(R.id.textzan);
        // The compound drawable at index 0, on the left, is absent until the user has liked the
        // video.
        assertNull(counts.getCompoundDrawables()[0]);
        // The intro is the first fragment and the comments the second; see commentsTab.
        JieshaoFragment intro = (JieshaoFragment) page.getSupportFragmentManager().getFragments().get(0);
        assertEquals("介绍耐火材料的分类、性能指标和检测方法。",
                ((TextView) intro.getView().findViewById(R.id.textjieshao)).getText().toString());

        CommitShipinFragment comments = commentsTab(page);
        RecyclerView list = comments.getView().findViewById(R.id.rcyle);
        Backend.waitFor(() -> list.getChildCount() == 1);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.ll_fasong).getVisibility());
        // Opens the comment dialog that send() fills in.
        comments.getView().findViewById(R.id.ll_pinglunqian).performClick();
        send(comments, "讲得很清楚");
        // Both the adapter count and the laid-out children are awaited, since the new row must
        // exist as a view before it can be read.
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        assertEquals("讲得很清楚", ((TextView) list.getChildAt(1).findViewById(R.id.fasong_content)).getText().toString());

        comments.getView().findViewById(R.id.textdianzan).performClick();
        // Polls the detail the backend returns for this video and user until it records the like,
        // since the like request runs asynchronously.
        Backend.waitFor(() -> Backend.hook("POST", "/Content/getTrainDetail?tid=41&uid=2&passwd=123456").contains("\"agree\":1"));
        TextView again = openVideo(41).findViewById(R.id.textzan);
        // A fresh page for the same video now shows the like drawable.
        assertNotNull(again.getCompoundDrawables()[0]);
    }

    @Test
    public void aCommentOrALikeThatCannotBeSentSaysSo() {
        String serverFail = BaseApplication.instance.getString(R.string.server_fail);
        logIn("13800000002");
        CommitShipinFragment comments = commentsTab(openVideo(41));
        try {
            // Only the comment path is cut. Loading the page has already happened.
            Backend.cutOff("/content/commentTrain");
            comments.getView().findViewById(R.id.ll_pinglunqian).performClick();
            send(comments, "断线时写的评论");
            Backend.waitFor(() -> serverFail.equals(ShadowToast.getTextOfLatestToast()));

            Backend.cutOff("/content/agreeTrain");
            // The baseline is needed because the next toast has the same text as the last one.
            // Only a higher count shows that a new toast appeared.
            int shown = ShadowToast.shownToastCount();
            comments.getView().findViewById(R.id.textdianzan).performClick();
            Backend.waitFor(() -> ShadowToast.shownToastCount() > shown);
            assertEquals(serverFail, ShadowToast.getTextOfLatestToast());
        } finally {
            // Runs even after a failed assertion, so later tests are not left with cut paths.
            Backend.reconnect();
        }
    }

    // ---- 3. a user's bought videos ----

    @Test
    public void boughtVideosListOpensTheVideoWithoutPayBar() {
        // The purchase is made for user 2 at the backend before that user logs in, so the list
        // shows it on first load.
        buy(2, 44);
        logIn("13800000002");
        Activity mine = Robolectric.buildActivity(PtMyPeixunActivity.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.list);
        Backend.waitFor(() -> list.getChildCount() > 0);
        View row = list.getChildAt(0);
        assertEquals("玻璃窑用耐火材料选型", text(row, R.id.texttitle));
        // The price is shown with two decimals and "元".
        assertEquals("49.00元", text(row, R.id.textmoney));
        row.performClick();
        Intent opened = shadowOf(mine).getNextStartedActivity();
        assertEquals(44, opened.getIntExtra("id", 0));
        // The row passes only the id, with no "item" extra, so the page must load everything from
        // the id.
        assertNull(opened.getExtras().get("item"));
        PtShipinActivity page = openVideo(opened);
        // A bought video has no pay bar and plays its file address.
        assertEquals(View.GONE, page.findViewById(R.id.pv).getVisibility());
        assertEquals("http://api.expert-app.example/video/seed-44.mp4", ((JCVideoPlayerStandard) page.findViewById(R.id.video)).url);
    }

    // ---- 4. an expert's own videos ----

    @Test
    public void expertListShowsIncomeOpensAndDeletes() {
        logIn("13900000002");
        Activity mine = Robolectric.buildActivity(WodePeixunActivity.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.list);
        // Both the single row and the income total load asynchronously, so both are awaited.
        Backend.waitFor(() -> list.getChildCount() == 1 && !text(mine, R.id.textzong).isEmpty());
        // The expected total is read from the backend's reply for the same expert, so the test
        // writes no amount into its expectations.
        String income = JsonParser.parseString(Backend.hook("POST", "/expert/getMoney?uid=4&passwd=123456"))
                .getAsJsonObject().getAsJsonObject("data").get("trainMoney").getAsString();
        assertEquals(income, text(mine, R.id.textzong));
        View row = list.getChildAt(0);
        assertEquals("浇注料现场施工", text(row, R.id.texttitle));

        row.performClick();
        PtShipinActivity own = openVideo(shadowOf(mine).getNextStartedActivity());
        // An expert's own video opens without a pay bar.
        assertEquals(View.GONE, own.findViewById(R.id.pv).getVisibility());

        row.findViewById(R.id.textdele).performClick();
        // Deleting removes the row from the adapter's data once the request succeeds.
        Backend.waitFor(() -> ((BaseQuickAdapter<?>) list.getAdapter()).getData().isEmpty());
    }

    @Test
    public void myVideoListsAndADeleteSayWhenTheConnectionIsLost() {
        String serverFail = BaseApplication.instance.getString(R.string.server_fail);
        logIn("13900000001");
        Activity mine = Robolectric.buildActivity(WodePeixunActivity.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.list);
        Backend.waitFor(() -> list.getChildCount() == 2);
        try {
            Backend.cutOff("/expert/delTrain");
            list.getChildAt(1).findViewById(R.id.textdele).performClick();
            Backend.waitFor(() -> serverFail.equals(ShadowToast.getTextOfLatestToast()));
            // A failed delete leaves both rows in place.
            assertEquals(2, list.getAdapter().getItemCount());

            // After this cut, both lists built below fail to load. Each shows the failure toast,
            // so the count must rise by exactly 2.
            Backend.cutOff("/getTrains");
            int shown = ShadowToast.shownToastCount();
            RecyclerView own = Robolectric.buildActivity(WodePeixunActivity.class).setup().get().findViewById(R.id.list);
            RecyclerView bought = Robolectric.buildActivity(PtMyPeixunActivity.class).setup().get().findViewById(R.id.list);
            Backend.waitFor(() -> own.getAdapter() != null && bought.getAdapter() != null);
            // Neither list holds any data after the failure.
            assertEquals(0, ((BaseQuickAdapter<?>) own.getAdapter()).getData().size() + ((BaseQuickAdapter<?>) bought.getAdapter()).getData().size());
            assertEquals(shown + 2, ShadowToast.shownToastCount());
            assertEquals(serverFail, ShadowToast.getTextOfLatestToast());
        } finally {
            Backend.reconnect();
        }
    }

    // ---- 5. publishing and editing a video ----

    @Test
    public void expertPublishesAVideo() throws IOException {
        logIn("13900000003");
        Activity mine = Robolectric.buildActivity(WodePeixunActivity.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.list);
        // The list must have loaded before txt_other opens the publish form from it.
        Backend.waitFor(() -> list.getChildCount() > 0);
        mine.findViewById(R.id.txt_other).performClick();
        UploadShipinActivity form = Robolectric.buildActivity(UploadShipinActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();

        pickVideo(form);
        // Waits for either upload toast, success or failure, so that a failure shows its text in
        // the assertion below instead of timing out.
        Backend.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("视频上传"));
        assertEquals("视频上传成功", ShadowToast.getTextOfLatestToast());
        // After a successful upload the form shows the video frame with its preview image.
        assertEquals(View.VISIBLE, form.findViewById(R.id.frameadd).getVisibility());
        assertNotNull(((ImageView) form.findViewById(R.id.imgcontent)).getDrawable());

        ((EditText) form.findViewById(R.id.edittitle)).setText("窑炉砌筑要点");
        ((EditText) form.findViewById(R.id.editjieshao)).setText("砌筑前的准备和灰缝控制。");
        ((EditText) form.findViewById(R.id.editone)).setText("砌筑");
        ((EditText) form.findViewById(R.id.editthree)).setText("窑炉");
        // The price comes from the money picker, not from typing.
        pickMoney(form, "50");
        assertEquals("50", text(form, R.id.editmoney));
        form.findViewById(R.id.txt_other).performClick();
        // A successful submit closes the form.
        Backend.waitFor(form::isFinishing);

        Backend.waitFor(() -> text(list.getChildAt(0), R.id.texttitle).equals("窑炉砌筑要点"));
        // Two of the three tag fields were filled, editone and editthree, so two tag views appear.
        assertEquals(2, ((LinearLayout) list.getChildAt(0).findViewById(R.id.llsphere)).getChildCount());
        // The duration comes from the 150000 ms in pickVideo's metadata: 150 s is 2 minutes 30
        // seconds.
        assertEquals("02:30", text(list.getChildAt(0), R.id.texttimelong));
    }

    @Test
    public void publishRefusesEmptyFields() {
        logIn("13900000001");
        UploadShipinActivity form = Robolectric.buildActivity(UploadShipinActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.edittitle)).setText("标题");
        ((EditText) form.findViewById(R.id.editjieshao)).setText("介绍");
        pickMoney(form, "5");
        form.findViewById(R.id.txt_other).performClick();
        // Title, intro and price are set, but with no video the submit is refused.
        assertEquals("请上传视频", ShadowToast.getTextOfLatestToast());

        // Given an id, the form loads that video for editing.
        UploadShipinActivity edit = Robolectric.buildActivity(UploadShipinActivity.class,
                new Intent(BaseApplication.instance, UploadShipinActivity.class).putExtra("id", 42)).setup().get();
        Backend.waitFor(() -> !text(edit, R.id.edittitle).isEmpty());
        ((EditText) edit.findViewById(R.id.edittitle)).setText(" ");
        edit.findViewById(R.id.txt_other).performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        // Neither refused form closes.
        assertFalse(form.isFinishing() || edit.isFinishing());
    }

    @Test
    public void expertEditsAVideoFromTheList() {
        logIn("13900000001");
        Activity mine = Robolectric.buildActivity(WodePeixunActivity.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.list);
        Backend.waitFor(() -> list.getChildCount() == 2);
        assertEquals("耐火材料基础知识", text(list.getChildAt(1), R.id.texttitle));
        // The edit button on the second row opens the form for that video.
        list.getChildAt(1).findViewById(R.id.textbianji).performClick();
        UploadShipinActivity form = Robolectric.buildActivity(UploadShipinActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        Backend.waitFor(() -> !text(form, R.id.edittitle).isEmpty());
        assertEquals("耐火材料基础知识", text(form, R.id.edittitle));
        // The loaded price is shown with two decimals.
        assertEquals("0.00", text(form, R.id.editmoney));
        assertEquals("基础", text(form, R.id.edittwo));
        ((EditText) form.findViewById(R.id.edittitle)).setText("耐火材料入门");
        form.findViewById(R.id.txt_other).performClick();
        Backend.waitFor(form::isFinishing);
        // After saving, the list shows the new title in the same row.
        Backend.waitFor(() -> text(list.getChildAt(1), R.id.texttitle).equals("耐火材料入门"));
    }

    @Test
    public void aVideoWithoutAPreviewUploadsAndACancelledOneIsNotSubmitted() throws IOException {
        logIn("13900000003");
        UploadShipinActivity form = Robolectric.buildActivity(UploadShipinActivity.class).setup().get();
        // Without a frame no preview can be made, yet the upload is still reported as a success.
        pickVideo(form, false);
        Backend.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("视频上传"));
        assertEquals("视频上传成功", ShadowToast.getTextOfLatestToast());

        // Cancelling removes the uploaded video from the form, so the submit below is refused as
        // if none had been picked.
        form.findViewById(R.id.imgcancel).performClick();
        ((EditText) form.findViewById(R.id.edittitle)).setText("取消的视频");
        ((EditText) form.findViewById(R.id.editjieshao)).setText("上传后又取消了。");
        pickMoney(form, "5");
        form.findViewById(R.id.txt_other).performClick();
        assertEquals("请上传视频", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void theUploadFormSaysWhenTheVideoOrTheUploadTokenCannotBeFetched() throws IOException {
        logIn("13900000001");
        try {
            // Loading the video for editing fails, which shows the server-failure toast.
            Backend.cutOff("/app/EditRepublcViedeo");
            UploadShipinActivity edit = Robolectric.buildActivity(UploadShipinActivity.class,
                    new Intent(BaseApplication.instance, UploadShipinActivity.class).putExtra("id", 42)).setup().get();
            Backend.waitFor(() -> BaseApplication.instance.getString(R.string.server_fail).equals(ShadowToast.getTextOfLatestToast()));

            // With the upload token path cut, picking a video ends in the upload-failed toast.
            Backend.cutOff("/app/QiniuToken");
            pickVideo(edit);
            Backend.waitFor(() -> "视频上传失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            Backend.reconnect();
        }
    }

    // ---- 6. the comments tab when the page is recreated ----

    @Test
    public void theCommentsTabLoadsAgainWhenThePageIsRecreated() {
        ActivityController<PtShipinActivity> page = Robolectric.buildActivity(PtShipinActivity.class,
                new Intent(BaseApplication.instance, PtShipinActivity.class).putExtra("id", 41)).setup();
        // Waits until both tab fragments exist before the activity is recreated.
        commentsTab(page.get());
        page.recreate();
        // The fragments of the recreated activity, whose comment list must load again.
        CommitShipinFragment comments = commentsTab(page.get());
        RecyclerView list = comments.getView().findViewById(R.id.rcyle);
        Backend.waitFor(() -> list.getAdapter() != null);
        assertNotEquals(0, list.getAdapter().getItemCount());
    }

    // ---- helpers ----

    private static void logIn(String mobile) {
        // Built without an intent, unlike ShellTest's logIn. Finishing signals a successful login.
        LoginInActivity login = Robolectric.buildActivity(LoginInActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editUsePhone)).setText(mobile);
        ((EditText) login.findViewById(R.id.editPassWord)).setText("123456");
        login.findViewById(R.id.btnlogin).performClick();
        Backend.waitFor(login::isFinishing);
    }

    /** The video page as the home feed opens it (MainFragment: "id"). */
    private static PtShipinActivity openVideo(int tid) {
        return openVideo(new Intent(BaseApplication.instance, PtShipinActivity.class).putExtra("id", tid));
    }

    private static PtShipinActivity openVideo(Intent intent) {
        // Checks the intent targets the video page, so a list row that opens another screen fails
        // here.
        assertEquals(PtShipinActivity.class.getName(), intent.getComponent().getClassName());
        PtShipinActivity page = Robolectric.buildActivity(PtShipinActivity.class, intent).setup().get();
        TabLayout tabs = page.findViewById(R.id.tablayout);
        // The page adds its two tabs only after its data arrives.
        Backend.waitFor(() -> tabs.getTabCount() == 2);
        return page;
    }

    private static CommitShipinFragment commentsTab(PtShipinActivity page) {
        // Two fragments means both tabs have been attached. Index 1 is the comments tab.
        Backend.waitFor(() -> page.getSupportFragmentManager().getFragments().size() == 2);
        return (CommitShipinFragment) page.getSupportFragmentManager().getFragments().get(1);
    }

    /** Types into the comment dialog and sends; the fragment sends a second later. */
    private static void send(CommitShipinFragment comments, String text) {
        // Idles so the dialog fragment that opened on the click has been added.
        shadowOf(Looper.getMainLooper()).idle();
        KeyMapDailog dialog = (KeyMapDailog) comments.getChildFragmentManager().findFragmentByTag("dialog");
        ((EditText) dialog.getView().findViewById(R.id.edit_input)).setText(text);
        dialog.getView().findViewById(R.id.btn_send).performClick();
        // Advances the main looper's clock by one second so the delayed send runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        // An empty string for a missing row lets waits poll list.getChildAt(0) before any row
        // exists.
        return row == null ? "" : ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Waits for the app's order for (payer, video) at the stand-in and returns its number, without running the app. */
    private static String awaitOrder(int payer, int tid) throws InterruptedException {
        // Gives the app 20 seconds to place the order and checks every 20 ms. This loop only reads
        // the backend and does not idle the main looper.
        long end = System.currentTimeMillis() + 20000;
        for (; System.currentTimeMillis() < end; Thread.sleep(20)) {
            for (JsonElement e : JsonParser.parseString(Backend.hook("GET", "/__orders")).getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                // An order matches on payer, target video and type 2, the type the order intent
                // carries.
                if (o.get("payer").getAsInt() == payer && o.get("target").getAsInt() == tid && o.get("type").getAsInt() == 2) {
                    return o.get("id").getAsString();
                }
            }
        }
        throw new AssertionError("no order");
    }

    /** Setup: the user has bought the video (an order placed and marked paid at the stand-in). */
    private static void buy(int uid, int tid) {
        // Places the order for the user and video directly at the backend, then marks it paid.
        JsonObject reply = JsonParser.parseString(Backend.hook("POST",
                "/app/EAliPay?type=2&id=" + tid + "&compid=" + uid + "&rcode=123456")).getAsJsonObject();
        // If the reply has no orderNo, nothing is paid.
        if (reply.has("orderNo")) {
            Backend.hook("POST", "/__pay?order=" + reply.get("orderNo").getAsString());
        }
    }

    /** A short MP4 (a movie header of 2.5 minutes) in the device's video store, picked through the gallery picker. */
    private static void pickVideo(UploadShipinActivity form) throws IOException {
        pickVideo(form, true);
    }

    /** As above; without a frame, no preview can be made of the video. */
    private static void pickVideo(UploadShipinActivity form, boolean frame) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "kiln.mp4");
        // Holds an ftyp box of 20 bytes, then a moov header of 8 bytes around an mvhd box of 108
        // bytes: 136 bytes in all.
        ByteBuffer mp4 = ByteBuffer.allocate(20 + 8 + 108);
        // The ftyp box: size 20, type and major brand, minor version 0x200, and one compatible
        // brand.
        mp4.putInt(20).put("ftypisom".getBytes()).putInt(0x200).put("isom".getBytes());
        // The moov box is 116 bytes, 8 of header plus the 108-byte mvhd it contains.
        mp4.putInt(8 + 108).put("moov".getBytes()).putInt(108).put("mvhd".getBytes());
        // The mvhd version and flags, creation and modification times, a timescale of 1000 and a
        // duration of 150000, which is 150 seconds. The rest of the box stays zero from allocate.
        mp4.putInt(0).putInt(0).putInt(0).putInt(1000).putInt(150000);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(mp4.array());
        }
        // Must be set before queries arrive, since VideoStore answers every query with this path.
        VideoStore.path = file.getAbsolutePath();
        // Registered under the MediaStore authority, so the gallery picker's query reaches
        // VideoStore.
        Robolectric.setupContentProvider(VideoStore.class, MediaStore.AUTHORITY);
        DataSource source = DataSource.toDataSource(file.getAbsolutePath());
        // The shadow retriever reports 640 by 360 and a 150000 ms duration for this file, matching
        // the movie header.
        ShadowMediaMetadataRetriever.addMetadata(source, android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(source, android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
        ShadowMediaMetadataRetriever.addMetadata(source, android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "150000");
        // ThumbnailUtils takes the frame from the middle of the video (in microseconds).
        if (frame) ShadowMediaMetadataRetriever.addFrame(source, 75_000_000L, Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888));

        // The add button starts the gallery picker for a result.
        form.findViewById(R.id.textadd).performClick();
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        Activity gallery = Robolectric.buildActivity(PictureSelectorActivity.class, picker).setup().get();
        ViewGroup screen = (ViewGroup) ((ViewGroup) gallery.findViewById(android.R.id.content)).getChildAt(0);
        // The list of videos is the second child of the picker's root view.
        ListView videos = (ListView) screen.getChildAt(1);
        videos.performItemClick(null, 0, 0);
        // Hands the picker's result code and intent back to the form as its activity result.
        shadowOf(form).receiveResult(picker, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
    }

    private static void pickMoney(UploadShipinActivity form, String amount) {
        form.findViewById(R.id.editmoney).performClick();
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        Activity money = Robolectric.buildActivity(SelectMoneyActivity.class, picker).setup().get();
        // Clicks every button whose label equals the amount, then confirms with finish.
        for (View v : money.findViewById(android.R.id.content).getTouchables()) {
            if (v instanceof Button && amount.equals(((Button) v).getText().toString())) {
                v.performClick();
            }
        }
        money.findViewById(R.id.finish).performClick();
        // Feeds the chosen amount back to the form as its activity result.
        shadowOf(form).receiveResult(picker, shadowOf(money).getResultCode(), shadowOf(money).getResultIntent());
    }

    /** The device's video store, holding the one video the test put there. */
    public static class VideoStore extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself. pickVideo sets it before
         * registering the provider.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Ignores the uri, projection, selection and sort order, and always returns one row
            // whose DATA column is the file path.
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.MediaColumns.DATA});
            c.addRow(new Object[] {path});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // The remaining operations are not used by these tests and return null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
