/*
 * Tests the consultation flows end to end against the test backend by building screens with
 * Robolectric, clicking their views and checking toasts, started intents and the rows their lists
 * show once Backend.waitFor sees the data. Steps that are not under test, such as asking, pricing,
 * paying and replying, go straight to the backend through api and Backend.hook, with ids read from
 * the JSON replies by regular expressions. Each test logs in as USER or EXPERT through the login
 * screen, and reset clears static app state first. Every question gets a nanoTime suffix, so rows
 * left by other tests should not match. Tests that cut paths off reconnect in finally so later
 * tests are not left cut off.
 */
package com.solranex.refractoryexperts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solranex.commonlib.utils.ACache;
import com.solranex.refractoryexperts.activity.FeedBackActivity;
import com.solranex.refractoryexperts.base.BaseApplication;
import com.solranex.refractoryexperts.basicinformation.BasicInformationActivity;
import com.solranex.refractoryexperts.jianjiezixun.NetImageTouchActivity;
import com.solranex.refractoryexperts.jianjiezixun.PtZixunActivity;
import com.solranex.refractoryexperts.jianjiezixun.ZhuanjiaDetailActivity;
import com.solranex.refractoryexperts.jianjiezixun.view.ZhuanjiaDetailkFragment;
import com.solranex.refractoryexperts.login.LoginInActivity;
import com.solranex.refractoryexperts.paymanager.CommitOrderActivity;
import com.solranex.refractoryexperts.ptmyzixun.PtZixunDetailActivity;
import com.solranex.refractoryexperts.ptmyzixun.model.entity.PtMyzixunBeans;
import com.solranex.refractoryexperts.zjmyzixun.MyzixunActivity;
import com.solranex.refractoryexperts.zjmyzixun.OperatZixunActivity;
import com.solranex.refractoryexperts.zjmyzixun.model.entity.MyZixunBeans;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;

/** Consultations: asking an expert, the user's and the expert's lists, the detail with its pay bar, pricing and answering. */
@RunWith(RobolectricTestRunner.class)
public class ConsultTest {
    /**
     * Both accounts are mobile numbers typed into the login form, and both sign in with the same
     * password.
     */
    private static final String USER = "13800000002";      // uid 2, 刘洋
    private static final String EXPERT = "13900000003";    // uid 5, eid 15, 陈晓红

    /**
     * These statics and the cached login survive from one test to the next in the same process, so
     * each test starts logged out with no pictures chosen.
     */
    @Before
    public void reset() {
        BaseApplication.infodetails = null;
        ACache.get(RuntimeEnvironment.getApplication()).remove("info");
        BaseApplication.pics.clear();
        BasicInformationActivity.baseinfo = false;
    }

    // ---- 1. asking an expert ----

    @Test
    public void askExpertWithAPictureOpensMyConsultations() throws Exception {
        logIn(USER);
        String question = unique("炉盖寿命");
        Activity mine = askOnScreen(question);
        // Both packages have a class named PtZixunActivity; the full name picks the user's
        // consultation list, not the ask screen.
        assertEquals(com.solranex.refractoryexperts.ptmyzixun.PtZixunActivity.class, mine.getClass());
        PtMyzixunBeans.DataBean row = (PtMyzixunBeans.DataBean) rowData(mine, 0, question);
        assertEquals("陈晓红", row.getNvc_name());
        // nvc_image keeps the pictures comma-separated, so one added picture gives one part.
        assertEquals(1, row.getNvc_image().split(",").length);
    }

    @Test
    public void theExpertsPageOpensTheAskScreenForThatExpert() {
        logIn(USER);
        // The expert page is opened the way the expert list opens it, with eid as an int and exid
        // as a String.
        Activity page = start(new Intent(RuntimeEnvironment.getApplication(), ZhuanjiaDetailActivity.class)
                .putExtra("eid", 5).putExtra("exid", "15").putExtra("fromType", 2));
        WebView web = page.findViewById(R.id.webview_dew);
        ((ZhuanjiaDetailkFragment.Isjs) shadowOf(web).getJavascriptInterface("expert")).consultAdd();
        shadowOf(Looper.getMainLooper()).idle();
        Intent ask = shadowOf(page).getNextStartedActivity();
        assertEquals(PtZixunActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals("15", ask.getStringExtra("exid"));
    }

    @Test
    public void askRefusesAnEmptyQuestionAnExpertAndNobody() {
        // The first stage relies on reset having cleared the login, so sending redirects to the
        // login screen; an expert gets a toast, and a user with a whitespace-only question is
        // stopped without anything being started.
        PtZixunActivity ask = askScreen();
        ((EditText) ask.findViewById(R.id.editcontent)).setText("没有登录");
        ask.findViewById(R.id.txt_other).performClick();
        assertEquals(LoginInActivity.class.getName(), shadowOf(ask).getNextStartedActivity().getComponent().getClassName());

        logIn(EXPERT);
        ask = askScreen();
        ((EditText) ask.findViewById(R.id.editcontent)).setText("专家不能提问");
        ask.findViewById(R.id.txt_other).performClick();
        assertEquals("请登录普通用户", ShadowToast.getTextOfLatestToast());

        logIn(USER);
        ask = askScreen();
        ((EditText) ask.findViewById(R.id.editcontent)).setText("   ");
        ask.findViewById(R.id.txt_other).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(ask).getNextStartedActivity());
        assertFalse(ask.isFinishing());
    }

    @Test
    public void picturesAreCappedAtFiveShownAndRemoved() throws Exception {
        logIn(USER);
        PtZixunActivity ask = askScreen();
        // With five pictures the grid has six cells: the pictures at 0 to 4 and the add tile at 5.
        for (int i = 0; i < 5; i++) {
            addPicture(ask);
        }
        GridView grid = grid(ask);
        assertEquals(6, grid.getAdapter().getCount());
        // cell builds a fresh view through the adapter, so the click runs the listener getView
        // binds; the sixth picture is refused with a toast and no picker is opened.
        cell(grid, 5).findViewById(R.id.img_adapter_tijiao).performClick();
        assertEquals("最多上传5张", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(ask).getNextStartedActivity());

        grid.performItemClick(cell(grid, 1), 1, 1);
        Intent viewer = shadowOf(ask).getNextStartedActivity();
        assertEquals(NetImageTouchActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("index", 0));
        start(viewer);

        // Removing the first picture takes it out of the shared BaseApplication.pics list, so the
        // refetched grid shows 4 pictures plus the add tile, 5 cells.
        cell(grid, 0).findViewById(R.id.img_adapter_tijiao_quxiao).performClick();
        assertEquals(4, BaseApplication.pics.size());
        assertEquals(5, grid(ask).getAdapter().getCount());
    }

    @Test
    public void editAQuestionKeepsItsPicture() throws Exception {
        logIn(USER);
        String question = unique("浇注料开裂");
        Activity mine = askOnScreen(question);
        View row = row(mine, 0, question);
        row.findViewById(R.id.imgbtnbianji).performClick();

        // The edit screen refetches the question and turns its stored picture back into a file;
        // keptFiles reaches 1 only after that fetch lands.
        PtZixunActivity edit = (PtZixunActivity) start(shadowOf(mine).getNextStartedActivity());
        EditText content = edit.findViewById(R.id.editcontent);
        Backend.waitFor(() -> content.getText().toString().equals(question));
        Backend.waitFor(() -> keptFiles(edit) == 1);
        String changed = unique("浇注料开裂（补充照片）");
        content.setText(changed);
        edit.findViewById(R.id.txt_other).performClick();
        Backend.waitFor(edit::isFinishing);

        // mine is the list opened before the edit, so this wait passes only once that list has
        // reloaded and shows the changed text.
        PtMyzixunBeans.DataBean edited = (PtMyzixunBeans.DataBean) rowData(mine, 0, changed);
        assertEquals(1, edited.getNvc_image().split(",").length);
    }

    @Test
    public void askSentAgainAfterALostConnectionSendsOnlyThePicturesShown() throws Exception {
        logIn(USER);
        PtZixunActivity ask = askScreen();
        addPicture(ask);
        String question = unique("炉底上涨");
        ((EditText) ask.findViewById(R.id.editcontent)).setText(question);
        // Only the ask request is cut off; the click then fails with the server_fail toast, and
        // networkIdle makes sure the failed call has finished before the path is reconnected.
        Backend.cutOff("/content/consultExpert");
        try {
            ask.findViewById(R.id.txt_other).performClick();
            Backend.waitFor(() -> serverFail().equals(ShadowToast.getTextOfLatestToast()));
            networkIdle();
        } finally {
            Backend.reconnect();
        }
        // Removing the only picture before resending checks that the resend uses the grid's
        // current pictures: the stored consultation ends up with an empty nvc_image.
        cell(grid(ask), 0).findViewById(R.id.img_adapter_tijiao_quxiao).performClick();
        ask.findViewById(R.id.txt_other).performClick();
        Backend.waitFor(ask::isFinishing);
        PtMyzixunBeans.DataBean sent = (PtMyzixunBeans.DataBean) rowData(start(shadowOf(ask).getNextStartedActivity()), 0, question);
        assertEquals("", sent.getNvc_image());
    }

    /** Editing a question with two pictures: one removed, the viewer opened and left, the other stays. */
    @Test
    public void editKeepsTheOtherPictureWhenOneIsRemoved() throws Exception {
        logIn(USER);
        String question = unique("钢包透气砖");
        Activity mine = askWithTwoPictures(question);
        row(mine, 0, question).findViewById(R.id.imgbtnbianji).performClick();
        // The controller is kept so the edit screen can be paused and resumed after the picture
        // viewer closes.
        ActivityController<PtZixunActivity> screen = Robolectric.buildActivity(PtZixunActivity.class, shadowOf(mine).getNextStartedActivity()).setup();
        PtZixunActivity edit = screen.get();
        // Two fetched files give three cells, two pictures and the add tile; after one is removed
        // the grid has two cells.
        Backend.waitFor(() -> keptFiles(edit) == 2);
        assertEquals(3, grid(edit).getAdapter().getCount());
        cell(grid(edit), 0).findViewById(R.id.img_adapter_tijiao_quxiao).performClick();
        assertEquals(2, grid(edit).getAdapter().getCount());
        grid(edit).performItemClick(cell(grid(edit), 0), 0, 0);
        Intent viewer = shadowOf(edit).getNextStartedActivity();
        assertEquals(NetImageTouchActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer is built and taken through to destroy, as if the user had looked at the
        // picture and gone back.
        Robolectric.buildActivity(NetImageTouchActivity.class, viewer).setup().pause().stop().destroy(); // seen, and left
        // Pausing and resuming the edit screen must not bring back the removed picture, so the
        // grid still has two cells.
        screen.pause().resume();
        assertEquals(2, grid(edit).getAdapter().getCount());

        String changed = unique("钢包透气砖（去掉一张）");
        ((EditText) edit.findViewById(R.id.editcontent)).setText(changed);
        edit.findViewById(R.id.txt_other).performClick();
        Backend.waitFor(edit::isFinishing);
        assertEquals(1, ((PtMyzixunBeans.DataBean) rowData(mine, 0, changed)).getNvc_image().split(",").length);
    }

    /** A picture the edit screen cannot fetch leaves its grid with a word to the user, and the others are kept. */
    @Test
    public void editTellsOfAPictureItCannotFetch() throws Exception {
        logIn(USER);
        String question = unique("热风炉拱顶");
        Activity mine = askWithTwoPictures(question);
        String[] pictures = ((PtMyzixunBeans.DataBean) rowData(mine, 0, question)).getNvc_image().split(",");
        row(mine, 0, question).findViewById(R.id.imgbtnbianji).performClick();
        // The second nvc_image entry is used as the cut-off suffix, so only that picture's fetch
        // fails while the first still loads.
        Backend.cutOff(pictures[1]);
        PtZixunActivity edit;
        try {
            edit = (PtZixunActivity) start(shadowOf(mine).getNextStartedActivity());
            Backend.waitFor(() -> "图片加载失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            Backend.reconnect();
        }
        // One file kept and two cells, one picture and the add tile; saving then stores that
        // single picture.
        assertEquals(1, keptFiles(edit));
        assertEquals(2, grid(edit).getAdapter().getCount());
        String changed = unique("热风炉拱顶（补充）");
        ((EditText) edit.findViewById(R.id.editcontent)).setText(changed);
        edit.findViewById(R.id.txt_other).performClick();
        Backend.waitFor(edit::isFinishing);
        assertEquals(1, ((PtMyzixunBeans.DataBean) rowData(mine, 0, changed)).getNvc_image().split(",").length);
    }

    @Test
    public void editSaysWhenTheQuestionCannotBeFetched() throws Exception {
        logIn(USER);
        String question = unique("出铁沟");
        ask(question);
        Activity mine = myConsultations();
        row(mine, 0, question).findViewById(R.id.imgbtnbianji).performClick();
        // The edit click only records the intent, so the cut-off is set in time for the edit
        // screen's fetch, which runs when start builds it.
        Backend.cutOff("/user/getConsult");
        try {
            start(shadowOf(mine).getNextStartedActivity());
            Backend.waitFor(() -> serverFail().equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            Backend.reconnect();
        }
    }

    // ---- 2. the user's consultations ----

    @Test
    public void myConsultationsTabsDeleteAndReload() throws Exception {
        logIn(USER);
        String waiting = unique("待定价的咨询");
        ask(waiting);
        String priced = unique("待付款的咨询");
        // api returns the new cid, which is priced at 30 so the question moves to the second tab.
        price(ask(priced), "30");
        Activity mine = myConsultations();
        TabLayout tabs = mine.findViewById(R.id.tablayout);
        assertEquals(4, tabs.getTabCount());
        assertEquals("待定价", tabs.getTabAt(0).getText().toString());
        assertEquals("已回复", tabs.getTabAt(3).getText().toString());

        // Tab 1 holds priced consultations; in that tab the row's awaiting-price block is hidden.
        View pricedRow = row(mine, 1, priced);
        assertEquals(View.GONE, pricedRow.findViewById(R.id.reladaidingjia).getVisibility());
        View row = row(mine, 0, waiting);
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgbtnshanchu).getVisibility());
        row.findViewById(R.id.imgbtnshanchu).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RecyclerView list = fragment(mine, 0).getView().findViewById(R.id.list);
        // indexOf also returns -1 when the list has no adapter yet, so the adapter check keeps the
        // wait from passing before the list is rebuilt without the deleted row.
        Backend.waitFor(() -> indexOf(list, waiting) < 0 && list.getAdapter() != null);
    }

    // ---- 3. the consultation's detail and pay bar ----

    @Test
    public void pricedConsultationDetailPaysThroughThePayBar() throws Exception {
        logIn(USER);
        String question = unique("钢包渣线侵蚀");
        // Asking on the screen attaches a picture, which the detail screen later shows; the cid
        // comes from the row in tab 0.
        int cid = ((PtMyzixunBeans.DataBean) rowData(askOnScreen(question), 0, question)).getCid();
        price(cid, "50");
        Activity mine = myConsultations();
        row(mine, 1, question).performClick();
        Intent opened = shadowOf(mine).getNextStartedActivity();
        assertEquals(PtZixunDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra("type", 0));
        Activity detail = start(opened);
        assertEquals(question, text(detail, R.id.textguide));
        assertEquals("专家：陈晓红", text(detail, R.id.textzhuanjianame));
        assertTrue(text(detail, R.id.textcontent).contains("按次收费"));
        GridView pictures = detail.findViewById(R.id.gv_tijiao);
        assertEquals(1, pictures.getAdapter().getCount());
        // The detail's picture entry is a URL that the backend serves with HTTP 200.
        assertEquals(200, status((String) pictures.getAdapter().getItem(0)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.llfukuan).getVisibility());
        assertEquals("50.00元", text(detail, R.id.text_pay_money));

        detail.findViewById(R.id.payview).performClick();
        Intent order = shadowOf(detail).getNextStartedActivity();
        assertEquals(CommitOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(1, order.getIntExtra("type", 0));
        assertEquals(cid, order.getIntExtra("id", 0));
        assertEquals(50.0, order.getDoubleExtra("money", 0), 0.001);
        Activity commit = start(order);
        // Sets the result the Alipay task returns for the next payment, so tapping the Alipay
        // option ends without a real payment screen.
        com.alipay.sdk.app.PayTask.setNextResultForTest("9000");
        commit.findViewById(R.id.relazhifubao).performClick();
        Backend.waitFor(detail::isFinishing);
        // A successful payment closes the detail screen and moves the consultation list to tab 2.
        assertEquals(2, ((ViewPager) mine.findViewById(R.id.viewpager)).getCurrentItem());

        // The regex searches the raw order JSON for an order of type 1 on this cid; the \b stops
        // cid 12 from matching an order on 123. The order is then marked paid through the hook.
        Matcher paid = Pattern.compile("\"id\":\"(\\d+)\",\"type\":1,\"target\":" + cid + "\\b").matcher(Backend.hook("GET", "/__orders"));
        assertTrue(paid.find());
        Backend.hook("POST", "/__pay?order=" + paid.group(1));
        View row = row(myConsultations(), 2, question);
        assertEquals("￥50.00元", ((TextView) row.findViewById(R.id.textmoney)).getText().toString());
        // Paid rows show the order number as exactly 13 digits after the label.
        assertTrue(((TextView) row.findViewById(R.id.textright)).getText().toString().matches("订单号：\\d{13}"));
    }

    @Test
    public void answeredConsultationDetailShowsTheAnswer() throws Exception {
        logIn(USER);
        String question = unique("蓄热室格子砖");
        int cid = ask(question);
        price(cid, "10");
        payFor(cid);
        // The expert replies through the API, so the consultation is in the answered tab 3 when
        // the list opens.
        api("expert/replyConsult", "mobile", EXPERT, "passwd", "123456", "cid", "" + cid, "content", "建议改用低蠕变格子砖。");
        Activity mine = myConsultations();
        View row = row(mine, 3, question);
        assertEquals("查看回复", ((TextView) row.findViewById(R.id.textgongneng)).getText().toString());
        row.performClick();
        Activity detail = start(shadowOf(mine).getNextStartedActivity());
        assertEquals("专家回复：", text(detail, R.id.textsubtitle));
        assertTrue(text(detail, R.id.textcontent).contains("建议改用低蠕变格子砖。"));
        assertEquals(View.GONE, detail.findViewById(R.id.llfukuan).getVisibility());
    }

    // ---- 4. the expert's consultations ----

    @Test
    public void expertConsultationsShowTabsOnceTheMoneyIsIn() throws Exception {
        logIn(USER);
        String question = unique("玻璃窑碹顶");
        int cid = ask(question);
        logIn(EXPERT);
        // Waiting for the pager's adapter waits for the screen to finish loading; then the four
        // tabs exist and the earnings text has exactly two decimals.
        MyzixunActivity mine = (MyzixunActivity) start(new Intent(RuntimeEnvironment.getApplication(), MyzixunActivity.class));
        ViewPager pager = mine.findViewById(R.id.viewpager);
        Backend.waitFor(() -> pager.getAdapter() != null);
        assertEquals(4, ((TabLayout) mine.findViewById(R.id.tablayout)).getTabCount());
        assertTrue(text(mine, R.id.textmoney).matches("\\d+\\.\\d\\d"));

        View row = row(mine, 0, question);
        assertEquals("刘洋", ((TextView) row.findViewById(R.id.textname)).getText().toString());
        assertEquals("定价", ((TextView) row.findViewById(R.id.textgongneng)).getText().toString());
        // tap sends a touch down and up at (1, 1), so the view handles it as a finger press rather
        // than through performClick; the null check below shows only one screen started.
        tap(row.findViewById(R.id.textgongneng));
        Intent operate = shadowOf(mine).getNextStartedActivity();
        assertEquals(OperatZixunActivity.class.getName(), operate.getComponent().getClassName());
        assertEquals(cid, operate.getIntExtra("id", 0));
        assertEquals(1, operate.getIntExtra("type", 0));
        assertNull(shadowOf(mine).getNextStartedActivity()); // one tap, one screen
    }

    // ---- 5. pricing and answering ----

    @Test
    public void expertPricesThenAnswersAndTheTabsMove() throws Exception {
        logIn(USER);
        String question = unique("电炉炉盖");
        int cid = ask(question);
        logIn(EXPERT);
        MyzixunActivity mine = (MyzixunActivity) start(new Intent(RuntimeEnvironment.getApplication(), MyzixunActivity.class));
        Backend.waitFor(() -> ((ViewPager) mine.findViewById(R.id.viewpager)).getAdapter() != null);

        // Type 1 opens the pricing form and type 3 the answering form for the same cid.
        Activity pricing = operate(cid, 1);
        Backend.waitFor(() -> text(pricing, R.id.textguide).equals(question));
        assertEquals("刘洋", text(pricing, R.id.textname));
        pricing.findViewById(R.id.btndingjia).performClick();
        // With no amount entered, the price is refused with a toast and the screen stays open.
        Backend.waitFor(() -> "请输入正确的金额".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pricing.isFinishing());
        ((EditText) pricing.findViewById(R.id.editmoney)).setText("20");
        ((EditText) pricing.findViewById(R.id.editdaodu)).setText("需要现场照片");
        pricing.findViewById(R.id.btndingjia).performClick();
        Backend.waitFor(pricing::isFinishing);
        // After pricing, the expert's list moves to tab 1, and the row there shows the price with
        // two decimals.
        assertEquals(1, ((ViewPager) mine.findViewById(R.id.viewpager)).getCurrentItem());
        View priced = row(mine, 1, question);
        assertEquals("￥20.00元", ((TextView) priced.findViewById(R.id.textleft)).getText().toString());

        payFor(cid);
        Activity answering = operate(cid, 3);
        Backend.waitFor(() -> text(answering, R.id.textguide).equals(question));
        answering.findViewById(R.id.btndingjia).performClick();
        // With an empty reply the click must not close the screen; networkIdle waits out any
        // request the click may have sent before the check.
        networkIdle();
        assertFalse(answering.isFinishing());
        ((EditText) answering.findViewById(R.id.edithuifu)).setText("加强炉盖水冷并改用高铝浇注料。");
        answering.findViewById(R.id.btndingjia).performClick();
        Backend.waitFor(answering::isFinishing);
        View answered = row(mine, 3, question);
        // An answered row offers to complete the reply and shows a 13-digit order number.
        assertEquals("完善回复", ((TextView) answered.findViewById(R.id.textgongneng)).getText().toString());
        assertTrue(((TextView) answered.findViewById(R.id.textright)).getText().toString().matches("订单号：\\d{13}"));
    }

    @Test
    public void expertConsultationsOpenWhenTheMoneyOrTheListCannotBeFetched() throws Exception {
        logIn(USER);
        String question = unique("钢包透气砖");
        ask(question);
        logIn(EXPERT);
        try {
            // With only the earnings request cut off, the list still opens and finds the question
            // in tab 0.
            Backend.cutOff("/getMoney");
            Activity mine = start(new Intent(RuntimeEnvironment.getApplication(), MyzixunActivity.class));
            Backend.waitFor(() -> ((ViewPager) mine.findViewById(R.id.viewpager)).getAdapter() != null);
            row(mine, 0, question);
            Backend.reconnect();

            Backend.cutOff("/expert/getConsults");
            Activity cut = start(new Intent(RuntimeEnvironment.getApplication(), MyzixunActivity.class));
            Backend.waitFor(() -> ((ViewPager) cut.findViewById(R.id.viewpager)).getAdapter() != null);
            RecyclerView list = fragment(cut, 0).getView().findViewById(R.id.list);
            Backend.waitFor(() -> list.getAdapter() != null);
            // With the list request cut off, tab 0 gets an adapter with no rows, and the failure
            // shows as the server_fail toast.
            assertEquals(0, ((BaseQuickAdapter<?>) list.getAdapter()).getData().size());
            assertEquals(serverFail(), ShadowToast.getTextOfLatestToast());
        } finally {
            Backend.reconnect();
        }
    }

    @Test
    public void pricingSaysWhenThePriceOrTheConsultationCannotBeSent() throws Exception {
        logIn(USER);
        String question = unique("出钢口砖");
        int cid = ask(question);
        logIn(EXPERT);
        try {
            Activity pricing = operate(cid, 1);
            Backend.waitFor(() -> text(pricing, R.id.textguide).equals(question));
            Backend.cutOff("/expert/ensureMoney");
            ((EditText) pricing.findViewById(R.id.editmoney)).setText("20");
            pricing.findViewById(R.id.btndingjia).performClick();
            Backend.waitFor(() -> serverFail().equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(pricing.isFinishing());

            // The latest toast already reads server_fail from the first step, so the wait counts
            // toasts instead of comparing text, which would pass at once.
            int shown = ShadowToast.shownToastCount();
            Backend.cutOff("/expert/getConsult");
            operate(cid, 1);
            Backend.waitFor(() -> ShadowToast.shownToastCount() > shown);
            assertEquals(serverFail(), ShadowToast.getTextOfLatestToast());
        } finally {
            Backend.reconnect();
        }
    }

    @Test
    public void leavingThePricingOrTheAnswerBeforeItIsSavedKeepsTheAppUp() throws Exception {
        logIn(USER);
        String question = unique("中间包挡渣墙");
        int cid = ask(question);
        logIn(EXPERT);
        ActivityController<OperatZixunActivity> pricing = operating(cid, 1);
        Backend.waitFor(() -> text(pricing.get(), R.id.textguide).equals(question));
        ((EditText) pricing.get().findViewById(R.id.editmoney)).setText("15");
        pricing.get().findViewById(R.id.btndingjia).performClick();
        // The screen is destroyed while its save request may still be running; networkIdle lets
        // the reply arrive afterwards, and the test passes if nothing throws.
        pricing.pause().stop().destroy();
        networkIdle();

        payFor(cid);
        ActivityController<OperatZixunActivity> answering = operating(cid, 3);
        Backend.waitFor(() -> text(answering.get(), R.id.textguide).equals(question));
        ((EditText) answering.get().findViewById(R.id.edithuifu)).setText("挡渣墙改用预制件。");
        answering.get().findViewById(R.id.btndingjia).performClick();
        answering.pause().stop().destroy();
        networkIdle();
    }

    // ---- helpers ----

    private static void logIn(String mobile) {
        // The cached login info is cleared first so the login screen is shown afresh; the wait
        // ends when the login screen closes.
        BaseApplication.infodetails = null;
        LoginInActivity login = Robolectric.buildActivity(LoginInActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editUsePhone)).setText(mobile);
        ((EditText) login.findViewById(R.id.editPassWord)).setText("123456");
        login.findViewById(R.id.btnlogin).performClick();
        Backend.waitFor(login::isFinishing);
    }

    private static String unique(String text) {
        // The nanoTime suffix keeps each test's question text apart from rows already on the
        // backend.
        return text + " " + System.nanoTime();
    }

    /** The ask screen as an expert row opens it (ZiXunAdapter: eid = the expert's uid, exid = its eid). */
    private static PtZixunActivity askScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PtZixunActivity.class)
                .putExtra("eid", 5).putExtra("exid", "15");
        return (PtZixunActivity) start(intent);
    }

    /** Asks with one picture on the ask screen; returns the user's consultations it opens. */
    private static Activity askOnScreen(String question) throws Exception {
        // After one picture the grid has two cells, the picture and the add tile.
        PtZixunActivity ask = askScreen();
        addPicture(ask);
        assertEquals(2, grid(ask).getAdapter().getCount());
        ((EditText) ask.findViewById(R.id.editcontent)).setText(question);
        ask.findViewById(R.id.txt_other).performClick();
        Backend.waitFor(ask::isFinishing);
        return start(shadowOf(ask).getNextStartedActivity());
    }

    /** Asks with two pictures on the ask screen; returns the user's consultations it opens. */
    private static Activity askWithTwoPictures(String question) throws Exception {
        PtZixunActivity ask = askScreen();
        addPicture(ask);
        addPicture(ask);
        assertEquals(3, grid(ask).getAdapter().getCount());
        ((EditText) ask.findViewById(R.id.editcontent)).setText(question);
        ask.findViewById(R.id.txt_other).performClick();
        Backend.waitFor(ask::isFinishing);
        return start(shadowOf(ask).getNextStartedActivity());
    }

    /** The user's consultations as the 我的 grid opens them. */
    private static Activity myConsultations() {
        return start(new Intent(RuntimeEnvironment.getApplication(),
                com.solranex.refractoryexperts.ptmyzixun.PtZixunActivity.class));
    }

    /**
     * Makes a GET request to the URL and returns only the HTTP status code.
     */
    private static int status(String url) throws Exception {
        return ((HttpURLConnection) new URL(url).openConnection()).getResponseCode();
    }

    /**
     * Returns the controller rather than the activity, so a test can pause and destroy the screen
     * itself.
     */
    private static ActivityController<OperatZixunActivity> operating(int cid, int type) {
        return Robolectric.buildActivity(OperatZixunActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                OperatZixunActivity.class).putExtra("id", cid).putExtra("type", type)).setup();
    }

    private static String serverFail() {
        // Read from the app's resources, so the tests follow whatever text the app shows on a
        // failed request.
        return RuntimeEnvironment.getApplication().getString(R.string.server_fail);
    }

    private static Activity operate(int cid, int type) {
        return start(new Intent(RuntimeEnvironment.getApplication(), OperatZixunActivity.class)
                .putExtra("id", cid).putExtra("type", type));
    }

    /**
     * Unlike AppStart.start, the controller is not kept; 100 ms of looper time lets the new
     * screen's posted work run.
     */
    private static Activity start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static GridView grid(Activity ask) {
        return ask.findViewById(R.id.gv_tijiao);
    }

    private static View cell(GridView grid, int position) {
        // A null convertView makes the adapter build a new cell with its listeners bound, separate
        // from the one on screen.
        return grid.getAdapter().getView(position, null, grid);
    }

    /** Taps the add tile and takes a photo in SelectPicActivity (the camera app and the media store answer). */
    private static void addPicture(Activity ask) throws Exception {
        GridView grid = grid(ask);
        // The add tile is always the last cell.
        cell(grid, grid.getAdapter().getCount() - 1).findViewById(R.id.img_adapter_tijiao).performClick();
        Intent pick = shadowOf(ask).getNextStartedActivity();
        Activity picker = start(pick);
        // Camera permission and mounted storage are set before the tap, so the picker goes
        // straight to the camera intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        picker.findViewById(R.id.btn_take_photo).performClick();
        Intent camera = shadowOf(picker).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File photo;
        // The camera intent's output URI is looked up in the media store to find the file path
        // where the photo is expected.
        try (Cursor stored = picker.getContentResolver().query(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT),
                new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
            stored.moveToFirst();
            photo = new File(stored.getString(0));
        }
        photo.getParentFile().mkdirs();
        // Writes a 64x48 black JPEG to that path so the app finds a real file, as the camera app
        // would.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(picker.isFinishing());
        // The picker's own result is forwarded to the ask screen, and the final idle lets the grid
        // refresh.
        shadowOf(ask).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment fragment(Activity activity, int tab) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Selecting the tab first makes the pager create that page's fragment; the tag follows the
        // pattern FragmentPagerAdapter uses, "android:switcher:" plus the pager id and the
        // position.
        pager.setCurrentItem(tab, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return ((AppCompatActivity) activity).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + tab);
    }

    private static int indexOf(RecyclerView list, String content) {
        // Returns -1 when the list has no BaseQuickAdapter yet, as well as when no item matches.
        if (!(list.getAdapter() instanceof BaseQuickAdapter)) return -1;
        List<?> data = ((BaseQuickAdapter<?>) list.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            Object item = data.get(i);
            // User lists hold PtMyzixunBeans items and expert lists hold MyZixunBeans items; an
            // item of any other type causes a ClassCastException.
            String text = item instanceof PtMyzixunBeans.DataBean ? ((PtMyzixunBeans.DataBean) item).getNvc_content()
                    : ((MyZixunBeans.DataBean) item).getNvc_content();
            if (content.equals(text)) return i;
        }
        return -1;
    }

    /** The row of the tab's list showing the consultation, once the list has it. */
    private static View row(Activity activity, int tab, String content) {
        RecyclerView list = fragment(activity, tab).getView().findViewById(R.id.list);
        Backend.waitFor(() -> indexOf(list, content) >= 0);
        int index = indexOf(list, content);
        // Scrolling first makes sure a view holder is bound at that position before it is looked
        // up.
        list.scrollToPosition(index);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(index).itemView;
    }

    private static Object rowData(Activity activity, int tab, String content) {
        RecyclerView list = fragment(activity, tab).getView().findViewById(R.id.list);
        Backend.waitFor(() -> indexOf(list, content) >= 0);
        // Returns the item itself rather than its view, so a test can read fields such as cid and
        // nvc_image.
        return ((BaseQuickAdapter<?>) list.getAdapter()).getData().get(indexOf(list, content));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** The files the edit screen fetched back from the consultation's pictures. */
    private static int keptFiles(PtZixunActivity edit) throws Exception {
        // The form fragment sits in the activity_pt_zixun container; its private files field is
        // read by reflection, and the read throws if the field is renamed.
        Fragment form = edit.getSupportFragmentManager().findFragmentById(R.id.activity_pt_zixun);
        java.lang.reflect.Field files = form.getClass().getDeclaredField("files");
        files.setAccessible(true);
        return ((List<?>) files.get(form)).size();
    }

    /** Waits until the app's requests have all been answered. */
    private static void networkIdle() {
        // The FeedBackActivity is never started; it is only injected so its retrofit field hands
        // over the OkHttpClient the app's calls go through, whose dispatcher is then polled until
        // no calls are running or queued.
        FeedBackActivity holder = new FeedBackActivity();
        BaseApplication.instance.component().inject(holder);
        OkHttpClient client = (OkHttpClient) holder.retrofit.callFactory();
        Backend.waitFor(() -> client.dispatcher().runningCallsCount() == 0 && client.dispatcher().queuedCallsCount() == 0);
    }

    // Setup straight against the backend stand-in (the screens under test are the ones above).

    private static String api(String path, String... fields) throws Exception {
        // Every request starts with the fixed source and version fields. fields are name and value
        // pairs, so an odd count runs past the array's end. Only the values are URL-encoded.
        StringBuilder form = new StringBuilder("source=17&version=1.0");
        for (int i = 0; i < fields.length; i += 2) {
            form.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.service.example/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // Any reply without errorCode 0 fails the test, with the body as the failure message.
            assertTrue(body, body.contains("\"errorCode\":0"));
            return body;
        }
    }

    /** The user asks the expert; returns the consultation's id. */
    private static int ask(String question) throws Exception {
        // The first "cid" number in the reply is taken as the new consultation's id.
        Matcher cid = Pattern.compile("\"cid\":(\\d+)").matcher(
                api("content/consultExpert", "mobile", USER, "passwd", "123456", "eid", "15", "content", question));
        assertTrue(cid.find());
        return Integer.parseInt(cid.group(1));
    }

    private static void price(int cid, String money) throws Exception {
        // The introduce text is the one the detail screen shows in its content.
        api("expert/ensureMoney", "mobile", EXPERT, "passwd", "123456", "cid", "" + cid, "money", money,
                "introduce", "按次收费，需要现场照片。");
    }

    /** The user orders the consultation and the payment notice marks it paid (the stand-in's hook). */
    private static void payFor(int cid) throws Exception {
        // The order number is read from the pay reply, and the hook then marks that order paid, as
        // a payment notice would.
        Matcher order = Pattern.compile("\"orderNo\":\"(\\d+)\"").matcher(
                api("app/EAliPay", "mobile", USER, "rcode", "123456", "id", "" + cid, "type", "1"));
        assertTrue(order.find());
        Backend.hook("POST", "/__pay?order=" + order.group(1));
    }
}
