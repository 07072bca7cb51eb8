/*
 * Drives the forum screens end to end under Robolectric against the backend behind the `Backend`
 * helper: browsing and searching boards, moderation, publishing with pictures, replies, one
 * expert's topics and the user's own topics. Each test starts from `reset`, which clears static
 * app state and installs the fake `Media` store; most tests then log in through `logIn`, open the
 * forum with `openForum` and reach a board's list with `tab`. Publishing goes through
 * `openPublish`, then `openPicker` and `takePhoto` or `pickFromGallery`, which deliver activity
 * results by hand and set `Media.path` before the app reads the picked picture. Tests that cut off
 * an endpoint always call `Backend.reconnect` in `finally` so later tests see a working backend.
 */
package com.solranex.refractoryexperts;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solranex.refractoryexperts.activity.SelectPicActivity;
import com.solranex.refractoryexperts.base.BaseApplication;
import com.solranex.refractoryexperts.base.BaseListFragment;
import com.solranex.refractoryexperts.basicinformation.BasicInformationActivity;
import com.solranex.refractoryexperts.jianjiezixun.NetImageTouchActivity;
import com.solranex.refractoryexperts.jianjiezixun.ZhuanjiaDetailActivity;
import com.solranex.refractoryexperts.jianjiezixun.model.entity.LunTanListBeans;
import com.solranex.refractoryexperts.login.LoginInActivity;
import com.solranex.refractoryexperts.selecepic.ImgFileListActivity;
import com.solranex.refractoryexperts.view.WheelView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * Runs on the Robolectric runner, so every activity is built by hand with
 * `Robolectric.buildActivity`. Results between activities are never routed automatically, so the
 * helpers forward them with `receiveResult`.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumTest {
    /**
     * Gives each test a fresh directory for the JPEG files written by `picture`, so files from one
     * test are never seen by another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Runs before every test to clear state the app and libraries keep in static fields, so a
     * login, a picture list or a photo path left by an earlier test cannot leak into this one.
     */
    @Before
    public void reset() throws Exception {
        // Clears the stored user details and the picture list held by the application class, and
        // resets the basic-info flag.
        BaseApplication.infodetails = null;
        BaseApplication.pics.clear();
        BasicInformationActivity.baseinfo = false;
        // With no path set, the fake media store's row points nowhere until a test chooses a
        // picture.
        Media.path = null;
        // Nulls EventBus's private static `defaultInstance` by reflection. The next
        // `EventBus.getDefault()` then builds a fresh bus, which drops subscribers registered by
        // activities of earlier tests.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // Reports external storage as mounted, so code that checks the storage state before saving
        // a photo goes ahead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Grants camera and storage-write permissions up front, so runtime permission checks pass
        // without any dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers `Media` under `MediaStore.AUTHORITY`, so the app's media-store queries and
        // inserts reach the fake provider below.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    // ---- 1. browse and search ----

    @Test
    public void boardsAsTabsPinnedFirstSearchAndOpen() {
        // `openForum` returns only after all four tabs exist: the fixed first tab plus the boards
        // loaded from the backend.
        LunTanActivity forum = openForum();
        TabLayout tabs = forum.findViewById(R.id.tablayout);
        assertEquals("全部", tabs.getTabAt(0).getText());
        assertEquals("耐材论坛", tabs.getTabAt(1).getText());
        LunTanFragment all = tab(forum, 0);
        // Pinning is carried as the string "true", not a boolean, and the pinned topic comes first
        // in the combined tab.
        assertEquals("true", all.adapter.getData().get(0).getUptop());
        assertEquals(View.VISIBLE, row(all, 0).findViewById(R.id.tv_top).getVisibility());
        LunTanFragment board = tab(forum, 1);
        // Index -1 makes `row` return the list's header view, which shows the board's moderator
        // label.
        assertEquals("版主: 李建国", ((TextView) row(board, -1).findViewById(R.id.tv_banzhu)).getText().toString());
        // No `logIn` has run in this test, so the row's moderation button stays gone.
        assertEquals(View.GONE, row(board, 0).findViewById(R.id.tv_more).getVisibility());

        EditText search = forum.findViewById(R.id.edit_search);
        search.setText("钢包");
        // Sending the IME action runs the search. The wait below shows it filters every loaded
        // tab, not only the visible one.
        search.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The combined tab must hold exactly the one matching title and the board tab none. The
        // condition stays false until both lists have reloaded.
        Backend.waitFor(() -> titles(all).equals(List.of("钢包烘烤时间多长合适？")) && titles(board).isEmpty());

        // Clicks the one filtered row, which starts the topic page with the topic id as `eid` and
        // `fromType` 3.
        row(all, 0).performClick();
        Intent topic = shadowOf(forum).getNextStartedActivity();
        assertEquals(ZhuanjiaDetailActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals(73, topic.getIntExtra("eid", 0));
        assertEquals(3, topic.getIntExtra("fromType", 0));
        // publishing needs a login first
        forum.findViewById(R.id.txt_other).performClick();
        // Nobody is logged in, so the publish button opens the login screen instead of the publish
        // screen.
        assertEquals(LoginInActivity.class.getName(), shadowOf(forum).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- 2. moderator actions ----

    @Test
    public void moderatorPinsUnpinsDeletesAndCannotStopHimself() {
        // Creates a throwaway topic straight through the backend as an ordinary user. Its id is
        // read from `data.bid` of the JSON reply, so deleting it later leaves the backend's fixed
        // topics untouched.
        String made = Backend.hook("POST", "/content/AddDiscuzs?mobile=13800000001&passwd=123456&did=61&title=to-delete&content=x");
        int victim = JSON.parseObject(made).getJSONObject("data").getIntValue("bid");
        // This account sees the moderation button on tab 1, since `moderate` asserts the button is
        // visible before clicking it.
        logIn("13900000001");
        LunTanFragment board = tab(openForum(), 1);
        moderate(board, 71, "置顶帖子");
        // Waits until the reloaded adapter's row for topic 71 reports pinned.
        Backend.waitFor(() -> "true".equals(topic(board, 71).getUptop()));
        // The row index is looked up again rather than cached, because the list is reloaded after
        // each action and rows may move.
        assertEquals(View.VISIBLE, row(board, index(board, 71)).findViewById(R.id.tv_top).getVisibility());
        moderate(board, 71, "取消置顶");
        Backend.waitFor(() -> "false".equals(topic(board, 71).getUptop()));
        moderate(board, victim, "删除帖子");
        // `index` returns -1 once the deleted topic is no longer in the adapter's data.
        Backend.waitFor(() -> index(board, victim) < 0);
        moderate(board, 72, "禁言");
        // The expected toast refuses muting oneself, so topic 72 belongs to the logged-in
        // moderator and the action must fail.
        Backend.waitFor(() -> "不能禁言自己".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void stoppedAuthorIsRefusedPublishing() {
        logIn("13900000002");
        LunTanFragment board = tab(openForum(), 2);
        // The current adapter is kept so the wait below can tell when the list has been reloaded
        // after the mute; the fragment then holds a new adapter instance.
        LunTanFragment.Luntanadapter before = board.adapter;
        moderate(board, 73, "禁言");
        Backend.waitFor(() -> board.adapter != before);

        // Logs in as the author of topic 73, who was just muted, and tries to publish.
        logIn("13800000002");
        LunTanActivity forum = openForum();
        forum.findViewById(R.id.txt_other).performClick();
        Backend.waitFor(() -> "已禁言".equals(ShadowToast.getTextOfLatestToast()));
        // The mute check blocks publishing: a toast appears and no activity is started.
        assertNull(shadowOf(forum).getNextStartedActivity());
    }

    @Test
    public void publishSaysSoWhenTheMutedCheckIsLost() {
        logIn("13800000001");
        LunTanActivity forum = openForum();
        // Only the muted-user check endpoint fails; everything else stays reachable.
        Backend.cutOff("user/getforbidenuser");
        try {
            // The toast count is taken before the click, so the wait sees a new toast even if the
            // same text was shown by an earlier step.
            int toasts = ShadowToast.shownToastCount();
            forum.findViewById(R.id.txt_other).performClick();
            Backend.waitFor(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals("连接服务器失败，请稍后再试", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(forum).getNextStartedActivity());
        } finally {
            Backend.reconnect();
        }
    }

    @Test
    public void forumSaysSoWhenItsBoardsAreLost() {
        // The boards endpoint is cut before the activity exists, so the very first board load
        // during `setup` fails.
        Backend.cutOff("Content/getAlldiscuz");
        try {
            // `setup` runs the activity to resumed, which starts the board load whose failure must
            // produce the toast.
            Robolectric.buildActivity(LunTanActivity.class).setup();
            Backend.waitFor(() -> ShadowToast.shownToastCount() > 0);
            assertEquals("连接服务器失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        } finally {
            Backend.reconnect();
        }
    }

    // ---- 3. publish ----

    @Test
    public void publishTopicWithPictures() throws Exception {
        logIn("13800000001");
        // Tab 1 is current when publish opens, so the type field starts with that board's name.
        ActivityController<LunTanFabuActivity> screen = openPublish(1);
        LunTanFabuActivity fabu = screen.get();
        TextView type = fabu.findViewById(R.id.tv_type);
        assertEquals("耐材论坛", type.getText().toString());
        type.performClick();
        // Clicking the type starts the wheel chooser for a result. The chooser is built from that
        // same intent so its result can be matched back to the request.
        Intent wheel = shadowOf(fabu).getNextStartedActivityForResult().intent;
        SelectModelActivity model = Robolectric.buildActivity(SelectModelActivity.class, wheel).setup().get();
        ((WheelView) model.findViewById(R.id.model)).setCurrentItem(1);
        model.findViewById(R.id.finish).performClick();
        // Forwards the chooser's result by hand. After this, the second wheel entry is shown as
        // the type, which also decides the board the topic lands on.
        shadowOf(fabu).receiveResult(wheel, shadowOf(model).getResultCode(), shadowOf(model).getResultIntent());
        assertEquals("窑炉技术", type.getText().toString());

        takePhoto(screen, picture("shot.jpg"));
        pickFromGallery(screen, picture("gallery.jpg"));
        GridView grid = fabu.findViewById(R.id.gv_tijiao);
        // Two pictures plus the trailing add cell give three grid cells.
        assertEquals(3, grid.getAdapter().getCount());
        // Clicking the second picture opens the viewer at index 1. Its pager holds only the two
        // pictures, never the add cell.
        grid.performItemClick(cell(grid, 1), 1, 1);
        Intent viewer = shadowOf(fabu).getNextStartedActivity();
        assertEquals(1, viewer.getIntExtra("index", 0));
        ActivityController<NetImageTouchActivity> touch = Robolectric.buildActivity(NetImageTouchActivity.class, viewer).setup();
        assertEquals(2, ((ViewPager) touch.get().findViewById(R.id.photo)).getAdapter().getCount());
        // Runs the viewer through its remaining lifecycle before the grid is changed further.
        touch.pause().stop().destroy();
        // The cancel mark on a cell removes that picture, leaving one picture and the add cell.
        cell(grid, 1).findViewById(R.id.img_adapter_tijiao_quxiao).performClick();
        assertEquals(2, grid.getAdapter().getCount());

        ((EditText) fabu.findViewById(R.id.edittitle)).setText("新帖测试标题");
        ((EditText) fabu.findViewById(R.id.editcontent)).setText("新帖的内容");
        fabu.findViewById(R.id.txt_other).performClick();
        // The screen finishes only after the backend accepts the topic. The success toast is then
        // the latest one.
        Backend.waitFor(fabu::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        LunTanActivity forum = openForum();
        // Tab 2 is the board chosen on the wheel, so the new topic must appear there.
        LunTanFragment kiln = tab(forum, 2);
        Backend.waitFor(() -> titles(kiln).contains("新帖测试标题"));
        // The new topic's id is taken from the adapter row with the matching title. It is used to
        // fetch the topic page and to delete the topic afterwards.
        int id = kiln.adapter.getData().get(titles(kiln).indexOf("新帖测试标题")).getId();
        String page = Backend.hook("GET", "/expertapp/DiscuzDetail?bid=" + id);
        // Counts `<img` occurrences as split parts minus one. For example, "a<img b" splits into 2
        // parts, giving 1. Exactly one picture must reach the page, since one of the two was
        // removed before publishing.
        assertEquals(1, page.split("<img").length - 1);
        // leaves the backend as it was: the board's moderator deletes the topic
        Backend.hook("POST", "/expert/DeleteDiscuz?mobile=13900000002&passwd=123456&bid=" + id);
    }

    @Test
    public void publishRefusesEmptyFieldsAndASixthPicture() throws Exception {
        logIn("13800000001");
        // Tab 0 is the combined tab, so no type is preselected and the third check fails.
        ActivityController<LunTanFabuActivity> screen = openPublish(0);
        LunTanFabuActivity fabu = screen.get();
        View submit = fabu.findViewById(R.id.txt_other);
        // Submitting checks title, content and type in that order, showing one toast per click for
        // the first empty field.
        submit.performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((EditText) fabu.findViewById(R.id.edittitle)).setText("标题");
        submit.performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) fabu.findViewById(R.id.editcontent)).setText("内容");
        submit.performClick();
        assertEquals("请选择类型", ShadowToast.getTextOfLatestToast());
        // None of the refused submits closes the screen.
        assertFalse(fabu.isFinishing());

        File picture = picture("p.jpg");
        // Five picks of the same file fill the grid: pictures at cells 0 to 4, add cell at 5.
        for (int i = 0; i < 5; i++) pickFromGallery(screen, picture);
        GridView grid = fabu.findViewById(R.id.gv_tijiao);
        // Drops the gallery intents started while filling the grid, so the assertion below sees
        // only what the sixth click starts.
        shadowOf(fabu).clearNextStartedActivities();
        // Cell 5 is the add cell. A sixth picture is refused with a toast and nothing is started.
        cell(grid, 5).findViewById(R.id.img_adapter_tijiao).performClick();
        assertEquals("最多上传5张", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(fabu).getNextStartedActivity());
    }

    @Test
    public void failedPublishLeavesTheScreenOpen() throws Exception {
        logIn("13800000001");
        ActivityController<LunTanFabuActivity> screen = openPublish(1);
        LunTanFabuActivity fabu = screen.get();
        // The picture is picked and then deleted from disk, so the upload cannot read it and the
        // publish call fails.
        File picture = picture("gone.jpg");
        pickFromGallery(screen, picture);
        // Asserts the deletion really happened, otherwise the failure being tested would not
        // occur.
        assertTrue(picture.delete());
        ((EditText) fabu.findViewById(R.id.edittitle)).setText("发不出去");
        ((EditText) fabu.findViewById(R.id.editcontent)).setText("图片已不在");
        // the call has run once OkHttp logged it and its thread no longer carries its name
        String url = "https://api.experts.example/content/AddDiscuzs";
        // OkHttp logs from its own worker thread while this thread reads the list inside the wait,
        // so a copy-on-write list avoids concurrent modification.
        List<String> logged = new CopyOnWriteArrayList<>();
        Handler handler = new Handler() {
            @Override public void publish(LogRecord r) { logged.add(r.getMessage()); }
            @Override public void flush() { }
            @Override public void close() { }
        };
        // Attaches the handler to the `java.util.logging` logger that OkHttp writes its call lines
        // to.
        Logger okhttp = Logger.getLogger("okhttp3.OkHttpClient");
        okhttp.addHandler(handler);
        fabu.findViewById(R.id.txt_other).performClick();
        try {
            Backend.waitFor(() -> logged.contains("--> POST " + url)
                    && Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("OkHttp " + url)));
        } finally {
            // The logger is process-wide, so the handler is removed even if the wait fails.
            okhttp.removeHandler(handler);
        }
        // After the failed call, the publish screen must still be open.
        assertFalse(fabu.isFinishing());
    }

    /** The process is killed while the camera app is in front: the recreated picker still hands back the photo. */
    @Test
    public void photoComesBackToAPickerRecreatedWhileTheCameraRan() throws Exception {
        logIn("13800000001");
        ActivityController<LunTanFabuActivity> screen = openPublish(1);
        // With no pictures yet, cell 0 is the add cell.
        GridView grid = screen.get().findViewById(R.id.gv_tijiao);
        cell(grid, 0).findViewById(R.id.img_adapter_tijiao).performClick();
        // Pauses the publish screen as the picker comes to the front.
        screen.pause();
        // Peeks instead of taking the intent, so it stays queued; it is needed later to forward
        // the picker's result.
        Intent pick = shadowOf(screen.get()).peekNextStartedActivityForResult().intent;
        ActivityController<SelectPicActivity> picker = Robolectric.buildActivity(SelectPicActivity.class, pick).setup();
        picker.get().findViewById(R.id.btn_take_photo).performClick();
        Intent camera = shadowOf(picker.get()).getNextStartedActivityForResult().intent;
        // The fake store's row must point at the photo before the camera result arrives, because
        // the recreated picker resolves the picture then.
        Media.path = picture("shot.jpg").getPath();
        // Destroys and rebuilds the picker, as happens when the process dies behind the camera.
        // The result goes to the new instance, so the picker has to bring the camera request back
        // from saved state.
        picker.recreate();
        shadowOf(picker.get()).receiveResult(camera, Activity.RESULT_OK, null);
        shadowOf(screen.get()).receiveResult(pick, shadowOf(picker.get()).getResultCode(), shadowOf(picker.get()).getResultIntent());
        screen.resume();
        // One picture plus the add cell.
        assertEquals(2, grid.getAdapter().getCount());
    }

    /** A lost connection stops the pull-down spinner of the boards' and of one expert's topic lists. */
    @Test
    public void topicListsStopRefreshingWhenTheConnectionIsLost() throws Exception {
        LunTanFragment all = tab(openForum(), 0);
        // The expert id is passed as a string extra.
        ZhuanjiaLuntanActivity expert = Robolectric.buildActivity(ZhuanjiaLuntanActivity.class,
                new Intent().putExtra("id", "4")).setup().get();
        ZhuanJiaLunTanFragment list = (ZhuanJiaLunTanFragment) expert.getSupportFragmentManager().findFragmentById(R.id.fragment);
        Backend.waitFor(() -> list.adapter != null);
        // `SwipeRefreshLayout` has no getter for its refresh listener, so the private field is
        // read by reflection. Calling it stands in for a pull-down gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        Backend.cutOff("Content/getDiscuzs");
        try {
            for (SwipeRefreshLayout swip : new SwipeRefreshLayout[]{all.swrefresh, list.swrefresh}) {
                // The spinner is turned on first, so the wait below proves the failed load turned
                // it off.
                swip.setRefreshing(true);
                ((SwipeRefreshLayout.OnRefreshListener) listener.get(swip)).onRefresh();
            }
            // Both lists' loads hit the cut endpoint. Each must stop its own spinner on the
            // failure path.
            Backend.waitFor(() -> !all.swrefresh.isRefreshing() && !list.swrefresh.isRefreshing());
        } finally {
            Backend.reconnect();
        }
    }

    // ---- 4. replies, following, replying ----

    @Test
    public void repliesFollowAndReply() {
        logIn("13800000001");
        LunTanCommentActivity comments = openReplies(71);
        ListView list = comments.findViewById(R.id.listview);
        // One row besides the two replies, matching the "(2)" count label below.
        assertEquals(1 + 2, list.getAdapter().getCount());
        assertEquals("(2)", ((TextView) comments.findViewById(R.id.tv_count1)).getText().toString());
        comments.findViewById(R.id.tv_collect).performClick();
        // The first follow succeeds. A second click must report the topic as already followed, so
        // the wait keys on the differing toast texts.
        Backend.waitFor(() -> "已关注".equals(ShadowToast.getTextOfLatestToast()));
        comments.findViewById(R.id.tv_collect).performClick();
        Backend.waitFor(() -> "已经关注过了".equals(ShadowToast.getTextOfLatestToast()));

        comments.findViewById(R.id.tv_tianjia).performClick();
        Intent reply = shadowOf(comments).getNextStartedActivity();
        // The reply screen is built from the intent the comment page started, so it carries that
        // topic's id.
        LunTanReplyActivity replying = Robolectric.buildActivity(LunTanReplyActivity.class, reply).setup().get();
        ((EditText) replying.findViewById(R.id.et_content)).setText("补充一下我的情况");
        replying.findViewById(R.id.txt_other).performClick();
        // The reply screen finishes only after the backend accepts the reply.
        Backend.waitFor(replying::isFinishing);

        // A fresh detail and comment page reloads the replies, now three.
        ListView again = openReplies(71).findViewById(R.id.listview);
        assertEquals(1 + 3, again.getAdapter().getCount());
    }

    @Test
    public void loggedOutRepliesAskForLogin() {
        LunTanCommentActivity comments = openReplies(73);
        // Logged out, both the reply button and the follow button send the user to the login
        // screen.
        comments.findViewById(R.id.tv_tianjia).performClick();
        assertEquals(LoginInActivity.class.getName(), shadowOf(comments).getNextStartedActivity().getComponent().getClassName());
        comments.findViewById(R.id.tv_collect).performClick();
        assertEquals(LoginInActivity.class.getName(), shadowOf(comments).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- 5. one expert's topics ----

    @Test
    public void oneExpertsTopics() {
        ZhuanjiaLuntanActivity expert = Robolectric.buildActivity(ZhuanjiaLuntanActivity.class,
                new Intent().putExtra("id", "4")).setup().get();
        ZhuanJiaLunTanFragment list = (ZhuanJiaLunTanFragment) expert.getSupportFragmentManager().findFragmentById(R.id.fragment);
        // The adapter is set only once the expert's topics have loaded.
        Backend.waitFor(() -> list.adapter != null);
        assertEquals("分享：浇注料施工记录表", list.adapter.getData().get(0).getTitle());
        // The first row's comment-count label.
        assertEquals("1", ((TextView) row(list, 0).findViewById(R.id.tv_comment)).getText().toString());
        row(list, 0).performClick();
        // Opening the row passes that topic's id as `eid`.
        assertEquals(74, shadowOf(expert).getNextStartedActivity().getIntExtra("eid", 0));
    }

    // ---- 6. my topics and my replies ----

    @Test
    public void myTopicsAndMyRepliesRefresh() throws Exception {
        logIn("13800000001");
        PtWodeLuntanActivity mine = Robolectric.buildActivity(PtWodeLuntanActivity.class).setup().get();
        // Page 0 of the pager lists the user's topics; page 1 lists topics they replied to.
        WodeLunTanFragment topics = wode(mine, 0);
        assertTrue(wodeTitles(topics).contains("镁碳砖剥落怎么处理？"));
        WodeLunTanFragment replies = wode(mine, 1);
        assertTrue(wodeTitles(replies).contains("分享：浇注料施工记录表"));
        row(replies, 0).performClick();
        Intent opened = shadowOf(mine).getNextStartedActivity();
        // Reply rows hold the id as a string, so it is parsed to compare with the int `eid` extra.
        assertEquals(Integer.parseInt(replies.adapter.getData().get(0).getId()), opened.getIntExtra("eid", 0));

        SwipeRefreshLayout swip = topics.swrefresh;
        // The refresh installs a new adapter; comparing against the old instance shows the reload
        // happened.
        WodeLunTanFragment.Luntanadapter before = topics.adapter;
        swip.setRefreshing(true);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swip)).onRefresh();
        Backend.waitFor(() -> topics.adapter != before);
        // The spinner is off once the reload has completed.
        assertFalse(swip.isRefreshing());
    }

    // ---- helpers ----

    /** The device's media store: its one picture row points at the file a test put there. */
    public static class Media extends ContentProvider {
        /**
         * The single row's file path. Tests set it before the app queries the store, and `reset`
         * clears it between tests.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            row[0] = path;
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Ignores the values and appends id 1 to the given uri, so every insert reports the
            // same new row.
            return ContentUris.withAppendedId(uri, 1);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * No rows exist to delete, so zero is reported.
         */
        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        /**
         * Nothing is stored, so updates report zero rows changed.
         */
        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Logs in through the real login screen with the test password shared by all accounts. It
     * waits until the screen finishes, which follows a successful login.
     */
    private static void logIn(String mobile) {
        LoginInActivity login = Robolectric.buildActivity(LoginInActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editUsePhone)).setText(mobile);
        ((EditText) login.findViewById(R.id.editPassWord)).setText("123456");
        login.findViewById(R.id.btnlogin).performClick();
        Backend.waitFor(login::isFinishing);
    }

    /**
     * Returns once the tab count reaches four, the combined tab plus the boards from the backend.
     */
    private static LunTanActivity openForum() {
        LunTanActivity forum = Robolectric.buildActivity(LunTanActivity.class).setup().get();
        TabLayout tabs = forum.findViewById(R.id.tablayout);
        Backend.waitFor(() -> tabs.getTabCount() == 4);
        return forum;
    }

    /**
     * Selects a page, then idles the main looper so the pager creates and attaches its fragment.
     * `FragmentPagerAdapter` tags that fragment "android:switcher:<pagerId>:<position>". Returns
     * once the fragment's adapter is set, which happens after its first load.
     */
    private static LunTanFragment tab(LunTanActivity forum, int position) {
        ((ViewPager) forum.findViewById(R.id.pager_content)).setCurrentItem(position);
        shadowOf(getMainLooper()).idle();
        LunTanFragment f = (LunTanFragment) forum.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager_content + ":" + position);
        Backend.waitFor(() -> f.adapter != null);
        return f;
    }

    private static WodeLunTanFragment wode(PtWodeLuntanActivity mine, int position) {
        ((ViewPager) mine.findViewById(R.id.viewpager)).setCurrentItem(position);
        shadowOf(getMainLooper()).idle();
        WodeLunTanFragment f = (WodeLunTanFragment) mine.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
        Backend.waitFor(() -> f.adapter != null);
        return f;
    }

    /**
     * A fragment with no adapter yet yields an empty list, so wait conditions can be evaluated
     * before the first load.
     */
    private static List<String> titles(LunTanFragment f) {
        List<String> titles = new ArrayList<>();
        if (f.adapter != null) for (LunTanListBeans.DataBean b : f.adapter.getData()) titles.add(b.getTitle());
        return titles;
    }

    private static List<String> wodeTitles(WodeLunTanFragment f) {
        List<String> titles = new ArrayList<>();
        // Assumes the adapter is set, as it is for fragments returned by `wode`.
        for (UserDiscuzBeans.Discuzreply b : f.adapter.getData()) titles.add(b.getTitle());
        return titles;
    }

    /**
     * Linear scan by topic id. Returns -1 when the topic is absent, e.g. after deletion.
     */
    private static int index(LunTanFragment f, int topicId) {
        List<LunTanListBeans.DataBean> rows = f.adapter.getData();
        for (int i = 0; i < rows.size(); i++) if (rows.get(i).getId() == topicId) return i;
        return -1;
    }

    /**
     * The topic must be present; otherwise `get(-1)` throws.
     */
    private static LunTanListBeans.DataBean topic(LunTanFragment f, int topicId) {
        return f.adapter.getData().get(index(f, topicId));
    }

    /** The view of data row {@code index} (-1: the header) of a fragment's list, laid out. */
    private static View row(BaseListFragment f, int index) {
        RecyclerView list = f.recyclerView;
        // Shifts past header rows. With one header, data index 0 maps to position 1 and index -1
        // maps to 0, the header itself.
        int position = index + ((BaseQuickAdapter<?>) list.getAdapter()).getHeaderLayoutCount();
        // Scrolls the position into place and idles so its holder is laid out.
        // `findViewHolderForAdapterPosition` returns null for positions not laid out.
        list.scrollToPosition(position);
        shadowOf(getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void moderate(LunTanFragment board, int topicId, String action) {
        // The moderation button must be visible for the account logged in.
        View more = row(board, index(board, topicId)).findViewById(R.id.tv_more);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        MyAlertDialog dialog = (MyAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog offers three text choices; the one whose text equals `action` is clicked. Any
        // choice must close the dialog, and an unknown action leaves it open, failing the
        // assertion below.
        for (int id : new int[]{R.id.tv1, R.id.tv2, R.id.tv3}) {
            TextView choice = dialog.findViewById(id);
            if (choice.getText().toString().equals(action)) choice.performClick();
        }
        assertFalse(dialog.isShowing());
    }

    private static ActivityController<LunTanFabuActivity> openPublish(int tab) {
        LunTanActivity forum = openForum();
        ((ViewPager) forum.findViewById(R.id.pager_content)).setCurrentItem(tab);
        forum.findViewById(R.id.txt_other).performClick();
        // The publish screen may start only after an asynchronous check, so this waits for the
        // started intent before building the screen from it.
        Backend.waitFor(() -> shadowOf(forum).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(LunTanFabuActivity.class, shadowOf(forum).getNextStartedActivity()).setup();
    }

    /**
     * Writes a real decodable 640×480 JPEG at quality 90 into the temporary folder. It is an
     * instance method because it needs the `tmp` rule.
     */
    private File picture(String name) throws Exception {
        File file = tmp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static View cell(GridView grid, int position) {
        // Selects and lays out the cell. The child index is relative to the first visible
        // position: with first visible 2, position 5 is child 3.
        grid.setSelection(position);
        shadowOf(getMainLooper()).idle();
        return grid.getChildAt(position - grid.getFirstVisiblePosition());
    }

    private static SelectPicActivity openPicker(ActivityController<LunTanFabuActivity> screen) {
        GridView grid = screen.get().findViewById(R.id.gv_tijiao);
        // The last cell is always the add cell, whatever the number of pictures.
        cell(grid, grid.getAdapter().getCount() - 1).findViewById(R.id.img_adapter_tijiao).performClick();
        // Pauses the publish screen as the picker comes forward.
        screen.pause();
        // Peeks so the intent stays queued; `takePhoto` reads it again to forward the picker's
        // result.
        Intent pick = shadowOf(screen.get()).peekNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(SelectPicActivity.class, pick).setup().get();
    }

    private static void takePhoto(ActivityController<LunTanFabuActivity> screen, File shot) {
        SelectPicActivity select = openPicker(screen);
        // The same picker request `openPicker` peeked, needed to forward the result to the publish
        // screen.
        Intent pick = shadowOf(screen.get()).peekNextStartedActivityForResult().intent;
        select.findViewById(R.id.btn_take_photo).performClick();
        Intent camera = shadowOf(select).getNextStartedActivityForResult().intent;
        // The take-photo button must start the system camera intent.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Set before the camera result, so the fake store's row points at this photo.
        Media.path = shot.getPath();
        shadowOf(select).receiveResult(camera, Activity.RESULT_OK, null);
        // Results are routed by hand: camera to picker, then picker to publish screen, which is
        // resumed afterwards.
        shadowOf(screen.get()).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        screen.resume();
    }

    private static void pickFromGallery(ActivityController<LunTanFabuActivity> screen, File picture) {
        SelectPicActivity select = openPicker(screen);
        // The pick button finishes the picker at once and starts the gallery directly, not for a
        // result.
        select.findViewById(R.id.btn_pick_photo).performClick();
        assertTrue(select.isFinishing());
        Media.path = picture.getPath();
        ImgFileListActivity gallery = Robolectric.buildActivity(ImgFileListActivity.class,
                shadowOf(select).getNextStartedActivity()).setup().get();
        ListView folders = gallery.findViewById(R.id.imgfilelist_folders);
        // Opens the first folder, then picks its first image, which closes the gallery.
        folders.performItemClick(null, 0, 0);
        ((AdapterView<?>) gallery.findViewById(R.id.imgfilelist_images)).performItemClick(null, 0, 0);
        assertTrue(gallery.isFinishing());
        // No result is forwarded here. The grid counts checked elsewhere show the picture is on
        // the publish screen once it resumes.
        screen.resume();
    }

    private static LunTanCommentActivity openReplies(int topicId) {
        ZhuanjiaDetailActivity page = Robolectric.buildActivity(ZhuanjiaDetailActivity.class, new Intent()
                .putExtra("eid", topicId).putExtra("fromType", 3).putExtra("title", "")).setup().get();
        View comments = page.findViewById(R.id.rl_comment);
        // The comment bar gets its click listener only once the page has loaded.
        Backend.waitFor(comments::hasOnClickListeners);
        comments.performClick();
        // Builds the comment list from the intent the comment bar started.
        return Robolectric.buildActivity(LunTanCommentActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
    }
}
