/*
 * Robolectric tests that drive the app's expert screens against the backend under PAGES: the 专家
 * list, the expert and forum web pages, the opinion page with its comment and pay flow, and the 关注
 * tab with its 编辑 mode. Each test builds real activities, clicks views, runs the main looper, then
 * checks views, started intents, toasts, cookies and the WebView shadow. Backend is used to wait
 * for asynchronous results, cut endpoints off and call test hooks that read or change server data.
 * The @Before method clears shared static and cookie state, so test order does not matter. Tests
 * that leave follows or collections on the server remove them again, either in a finally block or
 * through their own final steps.
 */
package com.solranex.refractoryexperts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.solranex.commonlib.utils.ACache;
import com.solranex.refractoryexperts.base.BaseApplication;
import com.solranex.refractoryexperts.jianjiezixun.DetailWebActivity;
import com.solranex.refractoryexperts.jianjiezixun.PtZixunActivity;
import com.solranex.refractoryexperts.jianjiezixun.ZhuanjiaDetailActivity;
import com.solranex.refractoryexperts.jianjiezixun.view.ZhuanjiaDetailkFragment;
import com.solranex.refractoryexperts.login.LoginInActivity;
import com.solranex.refractoryexperts.paymanager.CommitOrderActivity;
import com.solranex.refractoryexperts.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.sharesdk.onekeyshare.OnekeyShare;

/** The 专家 tab, the expert page, the opinion page, the 关注 tab. */
@RunWith(RobolectricTestRunner.class)
public class ExpertsTest {
    /**
     * Base of every page URL the tests compare against. It is https, and
     * pagesCarryTheLoginOnlyOverHttps checks that the same paths under http get no cookie.
     */
    private static final String PAGES = "https://api.expertsite.example/expertapp/";

    /**
     * Runs before each test so that each one starts logged out, with no selected follow ids, no
     * recorded share and no cookies. Without it, one test's login or share would carry into the
     * next.
     */
    @Before
    public void loggedOut() {
        BaseApplication.infodetails = null;
        // The login is cleared twice: once from the static field and once from the cache entry
        // "info".
        ACache.get(RuntimeEnvironment.getApplication()).remove("info");
        // ids holds the 关注 tab's selection in 编辑 mode. followAnExpertThenUnfollow asserts that it
        // is empty after a removal.
        GuanZhuaFragment.ids.clear();
        // Cleared so that the share tests read only the share that their own click made.
        OnekeyShare.lastShown = null;
        CookieManager.getInstance().removeAllCookie();
        // Screens of earlier tests stay registered on the default bus: a fresh bus leaves them behind.
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            // With the static instance set to null, the next EventBus.getDefault() builds a new
            // bus.
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            // If the field cannot be found or set, the test fails here instead of running against
            // an old bus.
            throw new AssertionError(e);
        }
    }

    // ---- 1. the 专家 tab ----

    @Test
    public void expertTabListsRefreshesAndOpensAnExpert() throws Exception {
        // Bottom tab 1 is the 专家 list.
        Activity main = tab(1);
        RecyclerView list = main.findViewById(R.id.list);
        // The list fills asynchronously. Three rows is what the backend returns for this list.
        Backend.waitFor(() -> list.getChildCount() == 3);
        assertEquals("李建国", text(list.getChildAt(0), R.id.textname));
        assertEquals("+关注", text(list.getChildAt(0), R.id.textzixun));

        SwipeRefreshLayout swip = main.findViewById(R.id.swip);
        // A refresh is detected by a new adapter instance. Row content would not show a refresh,
        // because the same data comes back.
        RecyclerView.Adapter before = list.getAdapter();
        pull(swip);
        Backend.waitFor(() -> !swip.isRefreshing());
        assertTrue(list.getAdapter() != before);

        list.getChildAt(0).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ZhuanjiaDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The row click passes two ids, eid 3 as an int and exid "13" as a String, plus fromType
        // 2. The expert page tests show that fromType 2 loads ExpertHome.
        assertEquals(3, opened.getIntExtra("eid", 0));
        assertEquals("13", opened.getStringExtra("exid"));
        assertEquals(2, opened.getIntExtra("fromType", 0));
    }

    @Test
    public void expertTabRefreshStopsWhenTheConnectionIsLost() throws Exception {
        Activity main = tab(1);
        RecyclerView list = main.findViewById(R.id.list);
        Backend.waitFor(() -> list.getChildCount() == 3);
        SwipeRefreshLayout swip = main.findViewById(R.id.swip);
        // Only the named endpoint is cut off. The finally block reconnects, so a failed assertion
        // cannot leave later tests offline.
        Backend.cutOff("Content/getExperts");
        try {
            pull(swip);
            Backend.waitFor(() -> !swip.isRefreshing());
        } finally {
            Backend.reconnect();
        }
        // A failed refresh keeps the three rows already shown and still stops the spinner.
        assertEquals(3, list.getChildCount());
    }

    @Test
    public void followAsksALoggedOutUserToLogInAndRefusesAnExpert() throws Exception {
        Activity main = tab(1);
        RecyclerView list = main.findViewById(R.id.list);
        Backend.waitFor(() -> list.getChildCount() == 3);
        // Logged out, the follow button opens the login screen instead of sending anything.
        list.getChildAt(1).findViewById(R.id.textzixun).performClick();
        assertEquals(LoginInActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The 139 number is the account that these tests treat as an expert. An expert is refused
        // with a toast asking for an ordinary user.
        logIn("13900000001");
        list.getChildAt(1).findViewById(R.id.textzixun).performClick();
        assertEquals("请登录普通用户", ShadowToast.getTextOfLatestToast());
        // A refresh that lands after the click: no answer to a follow came before it.
        SwipeRefreshLayout swip = main.findViewById(R.id.swip);
        // The refresh gives any late answer to the follow time to arrive. A toast count of one
        // proves that only the local refusal was shown.
        pull(swip);
        Backend.waitFor(() -> !swip.isRefreshing());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /** A user follows an expert from the 专家 tab, then stops following in the 关注 tab's 编辑 mode. */
    @Test
    public void aReusedExpertRowShowsOnlyItsOwnTags() {
        Activity main = tab(1);
        RecyclerView list = main.findViewById(R.id.list);
        Backend.waitFor(() -> list.getChildCount() == 3);
        RecyclerView.ViewHolder row = list.getChildViewHolder(list.getChildAt(0));
        // Binding row 0 to position 2 copies what recycling does. The tags must be 陈晓红's only,
        // with none left from 李建国's earlier binding.
        list.getAdapter().bindViewHolder(row, 2); // as the list does when it scrolls
        assertEquals("陈晓红", text(row.itemView, R.id.textname));
        assertEquals("玻璃窑,节能", HomeSearchTest.tags(row.itemView));
    }

    @Test
    public void followAnExpertThenUnfollowInTheFollowTab() {
        // 13800000002 is the user whose page cookie carries UserID=2.
        logIn("13800000002");
        Activity main = tab(1);
        View chen = followChen(main);
        chen.findViewById(R.id.textzixun).performClick();
        // A second tap on the same row answers 已经关注过了, which shows that the first follow was
        // stored.
        Backend.waitFor(() -> "已经关注过了".equals(ShadowToast.getTextOfLatestToast()));

        bottomTab(main, 2);
        // Page "0" of the 关注 tab lists the followed experts.
        RecyclerView experts = page(main, "0");
        Backend.waitFor(() -> rowWith(experts, R.id.textname, "陈晓红") != null);
        // 编辑 shows the bottom bar rl_cancel and a select mark on each row.
        clickOther(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_cancel).getVisibility());
        View row = rowWith(experts, R.id.textname, "陈晓红");
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_select).getVisibility());
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rowWith(experts, R.id.textname, "陈晓红").findViewById(R.id.iv_select).isSelected());
        // In 编辑 mode a row tap only toggles its selection and opens no screen.
        assertNull(shadowOf(main).getNextStartedActivity());
        // Removing the selected row also undoes this test's follow, so no finally block is needed.
        // The wait covers both the row leaving and the bar hiding.
        main.findViewById(R.id.tv_cancel).performClick();
        Backend.waitFor(() -> rowWith(experts, R.id.textname, "陈晓红") == null
                && main.findViewById(R.id.rl_cancel).getVisibility() == View.GONE);
        assertTrue(GuanZhuaFragment.ids.isEmpty());
    }

    // ---- 2. the expert page ----

    @Test
    public void expertPageCarriesTheLoginAndItsScriptOpensEachScreen() throws Exception {
        logIn("13800000002");
        // fromType 2 makes the page load ExpertHome for the eid.
        AppCompatActivity page = expertPage(new Intent().putExtra("eid", 3).putExtra("exid", "13").putExtra("fromType", 2));
        WebView web = page.findViewById(R.id.webview_dew);
        assertEquals(PAGES + "ExpertHome?expertId=3", shadowOf(web).getLastLoadedUrl());
        assertEquals("专家展厅", text(page.getWindow().getDecorView(), R.id.txt_title));
        // The cookie value is "expertInfo=UserID=2&Pw=" followed by the upper-case MD5 of the
        // password that logIn types.
        assertTrue(CookieManager.getInstance().getCookie(PAGES + "ExpertHome?expertId=3")
                .contains("expertInfo=UserID=2&Pw=" + md5("123456")));

        // The page's script reaches the app through the interface named "expert". Calling its
        // methods directly stands in for the script.
        ZhuanjiaDetailkFragment.Isjs js = (ZhuanjiaDetailkFragment.Isjs) shadowOf(web).getJavascriptInterface("expert");
        js.consultAdd();
        Intent consult = opened(page, PtZixunActivity.class);
        assertEquals("13", consult.getStringExtra("exid"));
        // Each started screen is also built with setup(), which throws if the intent lacks what
        // that screen needs in order to open.
        Robolectric.buildActivity(PtZixunActivity.class, consult).setup();
        js.goconsult("13");
        assertEquals("13", opened(page, PtZixunActivity.class).getStringExtra("exid"));
        js.godiscuz("3");
        Intent forum = opened(page, ZhuanjiaLuntanActivity.class);
        assertEquals("3", forum.getStringExtra("id"));
        Robolectric.buildActivity(ZhuanjiaLuntanActivity.class, forum).setup();
        js.goption("13");
        // goption and gotrain both open JianJieActivity. They are told apart by position 1 and
        // position 3.
        Intent opinions = opened(page, JianJieActivity.class);
        assertEquals(1, opinions.getIntExtra("position", 0));
        assertEquals("13", opinions.getStringExtra("eid"));
        Robolectric.buildActivity(JianJieActivity.class, opinions).setup();
        js.gotrain("13");
        Intent trainings = opened(page, JianJieActivity.class);
        assertEquals(3, trainings.getIntExtra("position", 0));
        Robolectric.buildActivity(JianJieActivity.class, trainings).setup();
        // denglu opens the login screen even when it gets an empty argument.
        js.denglu("");
        opened(page, LoginInActivity.class);
    }

    @Test
    public void expertDetailPageAsksALoggedOutUserToLogInToConsult() {
        // With no fromType, the page loads ExpertDetail keyed by eid instead of ExpertHome.
        AppCompatActivity page = expertPage(new Intent().putExtra("eid", 13).putExtra("exid", "13"));
        WebView web = page.findViewById(R.id.webview_dew);
        assertEquals(PAGES + "ExpertDetail?expertId=13", shadowOf(web).getLastLoadedUrl());
        // Logged out, the page sets no cookie for its URL.
        assertNull(CookieManager.getInstance().getCookie(PAGES + "ExpertDetail?expertId=13"));
        ((ZhuanjiaDetailkFragment.Isjs) shadowOf(web).getJavascriptInterface("expert")).consultAdd();
        opened(page, LoginInActivity.class);
    }

    @Test
    public void forumTopicPageOpensCommentsAndReplyAndCollects() throws Exception {
        // fromType 3 opens a forum topic at DiscuzDetail?bid=eid. The empty title is replaced once
        // the topic's answer comes.
        AppCompatActivity page = expertPage(new Intent().putExtra("eid", 75).putExtra("fromType", 3).putExtra("title", ""));
        assertEquals(PAGES + "DiscuzDetail?bid=75", shadowOf((WebView) page.findViewById(R.id.webview_dew)).getLastLoadedUrl());
        View bar = page.findViewById(R.id.ll_bottom);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The finished title is a name followed by 论坛. A bare 论坛 means the answer has not been
        // applied yet.
        Backend.waitFor(() -> text(page.getWindow().getDecorView(), R.id.txt_title).endsWith("论坛")
                && !text(page.getWindow().getDecorView(), R.id.txt_title).equals("论坛"));
        assertEquals("0", text(bar, R.id.tv_comment));

        // The comment and reply buttons open their screens without a login. Only collecting needs
        // one.
        page.findViewById(R.id.rl_comment).performClick();
        Robolectric.buildActivity(LunTanCommentActivity.class, opened(page, LunTanCommentActivity.class)).setup();
        page.findViewById(R.id.rl_reply).performClick();
        Robolectric.buildActivity(LunTanReplyActivity.class, opened(page, LunTanReplyActivity.class)).setup();
        page.findViewById(R.id.rl_collect).performClick();
        opened(page, LoginInActivity.class);

        logIn("13800000002");
        // The first collect answers 已关注 and the second answers 已经关注过了. The finally block calls
        // unfollowTopic(2, 75), so the next run starts unfollowed.
        try {
            page.findViewById(R.id.rl_collect).performClick();
            Backend.waitFor(() -> "已关注".equals(ShadowToast.getTextOfLatestToast()));
            page.findViewById(R.id.rl_collect).performClick();
            Backend.waitFor(() -> "已经关注过了".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            unfollowTopic(2, 75);
        }
    }

    @Test
    public void expertPageComesBackWhenItsScreenIsRecreated() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZhuanjiaDetailActivity.class)
                .putExtra("eid", 3).putExtra("exid", "13").putExtra("fromType", 2);
        ActivityController<ZhuanjiaDetailActivity> page = Robolectric.buildActivity(ZhuanjiaDetailActivity.class, intent).setup();
        // recreate destroys the activity and builds a new one. The new WebView must load the same
        // URL from the same intent extras.
        page.recreate();
        WebView web = page.get().findViewById(R.id.webview_dew);
        assertEquals(PAGES + "ExpertHome?expertId=3", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void pagesCarryTheLoginOnlyOverHttps() {
        logIn("13800000002");
        expertPage(new Intent().putExtra("eid", 3).putExtra("exid", "13").putExtra("fromType", 2));
        assertTrue(CookieManager.getInstance().getCookie(PAGES + "ExpertHome?expertId=3").contains("Pw="));
        // Looking up the same path under http must find no cookie.
        assertNull(CookieManager.getInstance().getCookie("http://api.expertsite.example/expertapp/ExpertHome?expertId=3"));
        // Cleared so that any cookie found next was set by the opinion page itself.
        CookieManager.getInstance().removeAllCookie();
        DetailWebActivity opinion = opinionPage(23, "0.00");
        assertEquals(PAGES + "OpinionDetail?oid=23", shadowOf((WebView) opinion.findViewById(R.id.webview_de)).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(PAGES + "OpinionDetail?oid=23").contains("Pw="));
        assertNull(CookieManager.getInstance().getCookie("http://api.expertsite.example/expertapp/OpinionDetail?oid=23"));
    }

    /** A picture of the page that fails leaves the page; only the page itself failing shows the error page. */
    @Test
    public void aFailedPictureLeavesThePageShown() {
        WebView expert = expertPage(new Intent().putExtra("eid", 13).putExtra("exid", "13")).findViewById(R.id.webview_dew);
        WebView opinion = opinionPage(23, "0.00").findViewById(R.id.webview_de);
        for (WebView web : new WebView[] {expert, opinion}) {
            // A failed sub-resource (isForMainFrame false) must leave the page content as it is.
            shadowOf(web).getWebViewClient().onReceivedError(web, request(PAGES + "images/a.png", false), error());
            assertNull(shadowOf(web).getLastLoadDataWithBaseURL());
            // A failure of the page's own main-frame URL loads error HTML through
            // loadDataWithBaseURL, and that HTML contains 请求失败.
            shadowOf(web).getWebViewClient().onReceivedError(web, request(shadowOf(web).getLastLoadedUrl(), true), error());
            assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("请求失败"));
        }
    }

    // ---- 3. the opinion page ----

    @Test
    public void shareBeforeThePageHasLoadedSharesThePage() {
        DetailWebActivity page = opinionPage(23, "0.00");
        // Before onPageFinished there is no page title, so the share falls back to the page URL.
        page.findViewById(R.id.img_other).performClick();
        assertEquals(PAGES + "OpinionDetail?oid=23", OnekeyShare.lastShown.params.get("url"));
    }

    @Test
    public void freeOpinionPageTakesACommentAndShares() throws Exception {
        logIn("13800000002");
        DetailWebActivity page = opinionPage(23, "0.00");
        WebView web = page.findViewById(R.id.webview_de);
        assertEquals(PAGES + "OpinionDetail?oid=23", shadowOf(web).getLastLoadedUrl());
        Backend.waitFor(() -> page.findViewById(R.id.ll_pinglunqian).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.payview).getVisibility());

        // nanoTime makes the comment unique, so the contains check matches this run's comment and
        // not an earlier one.
        String comment = "评论" + System.nanoTime();
        send(page, comment);
        Backend.waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // The page is fetched with the app's cookie, as the WebView would fetch it, to find the
        // new comment.
        assertTrue(webGet(PAGES + "OpinionDetail?oid=23").contains(comment));

        // Robolectric's WebView loads nothing, so onPageFinished is called by hand. After it, the
        // share text is the page title.
        shadowOf(web).getWebViewClient().onPageFinished(web, PAGES + "OpinionDetail?oid=23");
        page.findViewById(R.id.img_other).performClick();
        assertEquals("浇注料施工中的常见问题", OnekeyShare.lastShown.params.get("text"));
        assertEquals(PAGES + "OpinionDetail?oid=23", OnekeyShare.lastShown.params.get("url"));
    }

    @Test
    public void commentNeedsALoginAndText() {
        DetailWebActivity page = opinionPage(23, "0.00");
        Backend.waitFor(() -> page.findViewById(R.id.ll_pinglunqian).getVisibility() == View.VISIBLE);
        send(page, "写点什么");
        // Logged out, sending a comment opens the login screen.
        opened(page, LoginInActivity.class);

        logIn("13800000002");
        DetailWebActivity again = opinionPage(23, "0.00");
        Backend.waitFor(() -> again.findViewById(R.id.ll_pinglunqian).getVisibility() == View.VISIBLE);
        // The toast record is reset so that the count measures only this send. An empty comment
        // gives neither a toast nor a new screen.
        ShadowToast.reset();
        send(again, "");
        assertEquals(0, ShadowToast.shownToastCount());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void aCommentThatCannotBeSentSaysSo() {
        logIn("13800000002");
        DetailWebActivity page = opinionPage(23, "0.00");
        Backend.waitFor(() -> page.findViewById(R.id.ll_pinglunqian).getVisibility() == View.VISIBLE);
        // Only the comment endpoint is cut off, so the page itself has already loaded. The failure
        // shows the server_fail string.
        Backend.cutOff("content/commentOpinion");
        try {
            send(page, "评论" + System.nanoTime());
            Backend.waitFor(() -> page.getString(R.string.server_fail).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            Backend.reconnect();
        }
    }

    @Test
    public void unpaidOpinionShowsThePayBar() {
        DetailWebActivity loggedOut = opinionPage(22, "9.90");
        // getContent() turns non-null when the page's answer has come. The visibility checks below
        // only hold after that.
        Backend.waitFor(() -> loggedOut.getContent() != null); // the page's answer has come
        View bar = loggedOut.findViewById(R.id.payview);
        assertEquals(View.GONE, loggedOut.findViewById(R.id.ll_pinglunqian).getVisibility());
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The bar shows the money extra followed by 元.
        assertEquals("9.90元", text(bar, R.id.text_pay_money));
        bar.performClick();
        opened(loggedOut, LoginInActivity.class);

        logIn("13800000001");
        // 13800000001 has not paid for opinion 22. The order intent carries id 22, type 3, 9.9
        // parsed from "9.90", and the opinion title.
        DetailWebActivity unpaid = opinionPage(22, "9.90");
        Backend.waitFor(() -> unpaid.getContent() != null);
        assertEquals(View.GONE, unpaid.findViewById(R.id.ll_pinglunqian).getVisibility());
        unpaid.findViewById(R.id.payview).performClick();
        Intent order = opened(unpaid, CommitOrderActivity.class);
        assertEquals(22, order.getIntExtra("id", 0));
        assertEquals(3, order.getIntExtra("type", 0));
        assertEquals(9.9, order.getDoubleExtra("money", 0), 0.001);
        assertEquals("钢包工作衬选材的几点建议", order.getStringExtra("name"));
    }

    @Test
    public void opinionPageOpensOncePaid() throws Exception {
        logIn("13800000002");
        DetailWebActivity page = opinionPage(24, "19.90");
        View bar = page.findViewById(R.id.payview);
        Backend.waitFor(() -> page.getContent() != null);
        bar.performClick();
        CommitOrderActivity commit = Robolectric.buildActivity(CommitOrderActivity.class, opened(page, CommitOrderActivity.class)).setup().get();
        // The WeChat option makes the backend create an order. The wait polls /__orders until one
        // exists for opinion 24 and payer 2.
        commit.findViewById(R.id.relaweixin).performClick();
        Backend.waitFor(() -> order(24, 2) != null);
        // WeChat has taken the money: the backend marks the order paid and WeChat answers the app.
        Backend.hook("POST", "/__pay?order=" + order(24, 2));
        // The static type is set before onResp. It is the same 3 that the order intent carries for
        // opinions.
        WXPayEntryActivity.type = 3;
        PayResp paid = new PayResp();
        // errCode 0 is WeChat's success code.
        paid.errCode = 0;
        Robolectric.buildActivity(WXPayEntryActivity.class).create().get().onResp(paid);
        // The page reacts to the payment by hiding the pay bar and showing the comment entry.
        Backend.waitFor(() -> bar.getVisibility() == View.GONE
                && page.findViewById(R.id.ll_pinglunqian).getVisibility() == View.VISIBLE);
    }

    // ---- 4. the 关注 tab ----

    @Test
    public void followTabShowsAUsersExpertsOpinionsAndTopics() {
        logIn("13800000001");
        Activity main = tab(2);
        TabLayout tabs = main.findViewById(R.id.tablayout1);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        // A logged-in ordinary user gets three pages (experts, opinions, topics) and an 编辑 button.
        assertEquals(3, tabs.getTabCount());
        assertEquals("编辑", text(main.getWindow().getDecorView(), R.id.txt_other));

        RecyclerView experts = page(main, "0");
        Backend.waitFor(() -> rowWith(experts, R.id.textname, "李建国") != null);
        rowWith(experts, R.id.textname, "李建国").performClick();
        Intent expert = opened(main, ZhuanjiaDetailActivity.class);
        // The followed expert opens with eid 13, exid "13" and fromType 2.
        assertEquals(13, expert.getIntExtra("eid", 0));
        assertEquals(2, expert.getIntExtra("fromType", 0));
        assertEquals("13", expert.getStringExtra("exid"));

        clickTab(main, 1);
        RecyclerView opinions = page(main, "1");
        Backend.waitFor(() -> rowWith(opinions, R.id.texttitle, "镁碳砖在转炉中的损毁机理") != null);
        rowWith(opinions, R.id.texttitle, "镁碳砖在转炉中的损毁机理").performClick();
        Intent opinion = opened(main, DetailWebActivity.class);
        // An opinion row passes its id and its money as a String.
        assertEquals(21, opinion.getIntExtra("id", 0));
        assertEquals("0.00", opinion.getStringExtra("money"));

        clickTab(main, 2);
        RecyclerView topics = page(main, "2");
        Backend.waitFor(() -> rowWith(topics, R.id.texttitle, "分享：浇注料施工记录表") != null);
        rowWith(topics, R.id.texttitle, "分享：浇注料施工记录表").performClick();
        Intent topic = opened(main, ZhuanjiaDetailActivity.class);
        // A topic opens the same detail screen with fromType 3 and the topic id as eid.
        assertEquals(74, topic.getIntExtra("eid", 0));
        assertEquals(3, topic.getIntExtra("fromType", 0));
    }

    @Test
    public void followTabForAnExpertHasTopicsOnlyAndNothingWhenLoggedOut() {
        Activity out = tab(2);
        // Logged out, the title-bar button is empty, so there is no 编辑.
        assertEquals("", text(out.getWindow().getDecorView(), R.id.txt_other));

        logIn("13900000001");
        Activity main = tab(2);
        // For an expert the TabLayout is hidden, and the pager holds one page whose param2 is
        // "lt".
        assertEquals(View.GONE, main.findViewById(R.id.tablayout1).getVisibility());
        GuanZhuaFragment follow = (GuanZhuaFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.layFrame);
        assertEquals(1, ((android.support.v4.view.ViewPager) main.findViewById(R.id.pager_content111)).getAdapter().getCount());
        assertEquals("lt", follow.getChildFragmentManager().getFragments().get(0).getArguments().getString("param2"));
    }

    /** A user who logs in as an expert meanwhile finds the expert's one page on coming back to the 关注 tab. */
    @Test
    public void followTabShowsTheNewLoginsPagesOnReturn() {
        logIn("13800000001");
        // The controller is kept so that the same activity can be paused and resumed.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        Activity main = screen.get();
        bottomTab(main, 2);
        RecyclerView experts = page(main, "0");
        Backend.waitFor(() -> rowWith(experts, R.id.textname, "李建国") != null);
        // The login changes while the screen is paused. The tab must rebuild its pages on resume.
        screen.pause();
        logIn("13900000001");
        screen.resume();
        shadowOf(Looper.getMainLooper()).idle();
        GuanZhuaFragment follow = (GuanZhuaFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.layFrame);
        List<String> shown = new ArrayList<>();
        for (Fragment f : follow.getChildFragmentManager().getFragments()) {
            // Only fragments that have a view count as shown. Fragments left over from the first
            // login may remain without views.
            if (f.getView() != null) shown.add(f.getArguments().getString("param2"));
        }
        assertEquals(List.of("lt"), shown);
    }

    /** A row of the 关注 tab's experts bound again to another expert, as on scrolling, shows that expert's tags only. */
    @Test
    public void followedExpertRowReboundShowsItsOwnTags() throws Exception {
        logIn("13800000001");
        Activity main = tab(1);
        followChen(main);
        try {
            bottomTab(main, 2);
            RecyclerView experts = page(main, "0");
            // Two rows means 李建国, already followed by user 1, plus the 陈晓红 just added.
            Backend.waitFor(() -> experts.getChildCount() == 2);
            RecyclerView.ViewHolder row = experts.findViewHolderForAdapterPosition(0);
            experts.getAdapter().bindViewHolder(row, 1);
            // The test does not fix the order of the two rows, so the expected tags follow
            // whichever name lands. For example, if 陈晓红 lands, the tags must be 玻璃窑,节能.
            String expected = text(row.itemView, R.id.textname).equals("陈晓红") ? "玻璃窑,节能" : "耐火材料,窑炉";
            assertEquals(expected, HomeSearchTest.tags(row.itemView));
        } finally {
            // Removes the follow of 陈晓红 even if an assertion failed.
            unfollowExpert(1, "陈晓红");
        }
    }

    /** Collects an opinion from its page (the page's 收藏 link), sees it paid for in the 关注 tab, and removes it with 全选. */
    @Test
    public void collectedOpinionShowsItsPaymentAndGoesWithSelectAll() throws Exception {
        logIn("13800000002");
        // Opening the page sets the login cookie. webGet then sends that cookie to the page's 收藏
        // link.
        opinionPage(22, "9.90");
        assertTrue(webGet(PAGES + "CollectOpinion?oid=22").contains("收藏成功"));

        Activity main = tab(2);
        clickTab(main, 1);
        RecyclerView opinions = page(main, "1");
        Backend.waitFor(() -> rowWith(opinions, R.id.texttitle, "钢包工作衬选材的几点建议") != null);
        View row = rowWith(opinions, R.id.texttitle, "钢包工作衬选材的几点建议");
        // For user 2 the row shows the price and 已付费.
        assertEquals("9.90元", text(row, R.id.tv_price));
        assertEquals("已付费", text(row, R.id.tv_pay));

        clickOther(main);
        // 全选 selects every row. Removing them takes this collected opinion off the tab again.
        main.findViewById(R.id.tv_all).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rowWith(opinions, R.id.texttitle, "钢包工作衬选材的几点建议").findViewById(R.id.iv_select).isSelected());
        main.findViewById(R.id.tv_cancel).performClick();
        Backend.waitFor(() -> rowWith(opinions, R.id.texttitle, "钢包工作衬选材的几点建议") == null
                && main.findViewById(R.id.rl_cancel).getVisibility() == View.GONE);
    }

    // ---- helpers ----

    /** MainActivity, on the bottom tab the user taps. */
    private static Activity tab(int position) {
        // setup() takes the activity to resumed and visible before the bottom tab is tapped.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        bottomTab(main, position);
        return main;
    }

    private static void bottomTab(Activity main, int position) {
        // The container id comes from the bottom navigation library's R, not from the app's R.
        ViewGroup tabs = main.findViewById(com.ashokvarma.bottomnavigation.R.id.bottom_navigation_bar_item_container);
        tabs.getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Each call removes one recorded start. The loop empties the queue, so later opened()
        // calls see only what the test's own clicks started.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the permission requests MainActivity makes when it starts
        }
    }

    /** A tab of the 关注 tab's TabLayout. */
    private static void clickTab(Activity main, int position) {
        TabLayout tabs = main.findViewById(R.id.tablayout1);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list of the 关注 tab's page whose first argument is position. */
    private static RecyclerView page(Activity main, String position) {
        Fragment follow = ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.layFrame);
        for (Fragment f : follow.getChildFragmentManager().getFragments()) {
            // The view check skips pager fragments whose views are not created or are already
            // destroyed. The AssertionError names the page that was not found.
            if (position.equals(f.getArguments().getString("param1")) && f.getView() != null) {
                return f.getView().findViewById(R.id.rv);
            }
        }
        throw new AssertionError("no page " + position);
    }

    private static void clickOther(Activity activity) {
        // txt_other is the title-bar button. On the 关注 tab it reads 编辑.
        activity.findViewById(R.id.txt_other).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View rowWith(RecyclerView list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Only attached rows are scanned. The null check skips rows of other layouts, which
            // would make text() fail. The first match is returned, or null.
            if (row.findViewById(id) != null && text.equals(text(row, id))) {
                return row;
            }
        }
        return null;
    }

    /** A pull on the list: the spinner shows and the fragment's refresh listener runs. */
    private static void pull(SwipeRefreshLayout swip) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // setRefreshing(true) only shows the spinner and does not call the listener. That is why
        // the private mListener is read and called directly.
        swip.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swip)).onRefresh();
    }

    private static AppCompatActivity expertPage(Intent extras) {
        // The caller's extras are copied onto an explicit intent for the expert page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZhuanjiaDetailActivity.class).putExtras(extras);
        return Robolectric.buildActivity(ZhuanjiaDetailActivity.class, intent).setup().get();
    }

    private static DetailWebActivity opinionPage(int id, String money) {
        // The id goes in as an int and the money as a String, which is how the 关注 tab's rows pass
        // them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailWebActivity.class).putExtra("id", id).putExtra("money", money);
        return Robolectric.buildActivity(DetailWebActivity.class, intent).setup().get();
    }

    /** Writes a comment in the opinion page's comment box and sends it; the page answers a second later. */
    private static void send(DetailWebActivity page, String comment) {
        page.findViewById(R.id.ll_pinglunqian).performClick();
        // The looper runs so that the dialog fragment tagged "dialog" has its view before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View box = page.getSupportFragmentManager().findFragmentByTag("dialog").getView();
        ((EditText) box.findViewById(R.id.edit_input)).setText(comment);
        box.findViewById(R.id.btn_send).performClick();
        // Moves the looper clock one second ahead, so that delayed posts run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The next screen the activity started, which must be of the given class and must open. */
    private static Intent opened(Activity from, Class<? extends Activity> screen) {
        // Runs pending posts first, so that starts made through the looper are recorded. If
        // nothing started, next is null and the test fails.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private static WebResourceRequest request(String url, boolean mainFrame) {
        // Only the URL and the main-frame flag vary. The other fields are fixed.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
    }

    private static WebResourceError error() {
        // A fixed failure that the error handlers receive for any request.
        return new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        };
    }

    private static String text(View root, int id) {
        // The view must be a TextView or this cast fails.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void logIn(String mobile) {
        LoginInActivity login = Robolectric.buildActivity(LoginInActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editUsePhone)).setText(mobile);
        ((EditText) login.findViewById(R.id.editPassWord)).setText("123456");
        login.findViewById(R.id.btnlogin).performClick();
        // The wait ends once the login screen finishes, which happens when the login succeeded.
        Backend.waitFor(login::isFinishing);
    }

    /** What the page's WebView would get for url, with the cookie the app set for it. */
    private static String webGet(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        String cookie = CookieManager.getInstance().getCookie(url);
        if (cookie != null) {
            // The cookie is copied only when one exists, so a logged-out fetch sends none.
            c.setRequestProperty("Cookie", cookie);
        }
        try (InputStream in = c.getInputStream()) {
            // getInputStream throws on an error status, which fails the calling test. The body is
            // decoded as UTF-8.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The backend's order of the opinion for the payer, or null. */
    private static String order(int opinion, int payer) throws Exception {
        JSONArray orders = new JSONArray(Backend.hook("GET", "/__orders"));
        for (int i = 0; i < orders.length(); i++) {
            JSONObject o = orders.getJSONObject(i);
            // Type 3 is the opinion order type that CommitOrderActivity receives. The id of the
            // first matching order is returned.
            if (o.getInt("type") == 3 && o.getInt("target") == opinion && o.getInt("payer") == payer) {
                return o.getString("id");
            }
        }
        return null;
    }

    /** Follows 陈晓红 from the 专家 tab's list and returns her row. */
    private static View followChen(Activity main) {
        RecyclerView list = main.findViewById(R.id.list);
        Backend.waitFor(() -> list.getChildCount() == 3);
        // Asserting the name at index 2 makes the helper fail here if the list order changes.
        View chen = list.getChildAt(2);
        assertEquals("陈晓红", text(chen, R.id.textname));
        chen.findViewById(R.id.textzixun).performClick();
        Backend.waitFor(() -> "已关注".equals(ShadowToast.getTextOfLatestToast()));
        return chen;
    }

    /** Leaves the backend as it was: the user no longer follows the expert. */
    private static void unfollowExpert(int uid, String name) throws Exception {
        // type=2 lists the user's followed experts. Every row with the name is cancelled by its
        // id, duplicates included.
        JSONArray rows = new JSONObject(Backend.hook("POST", "/user/MyDiscuzCollect?type=2&uid=" + uid)).getJSONArray("data");
        for (int i = 0; i < rows.length(); i++) {
            if (name.equals(rows.getJSONObject(i).getString("name"))) {
                Backend.hook("POST", "/user/CancelCollect?uid=" + uid + "&ids=" + rows.getJSONObject(i).getInt("id"));
            }
        }
    }

    /** Leaves the backend as it was: the user no longer follows the topic. */
    private static void unfollowTopic(int uid, int topic) throws Exception {
        // type=1 lists followed topics, matched by bid instead of by name.
        JSONArray rows = new JSONObject(Backend.hook("POST", "/user/MyDiscuzCollect?type=1&uid=" + uid)).getJSONArray("data");
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getInt("bid") == topic) {
                Backend.hook("POST", "/user/CancelCollect?uid=" + uid + "&ids=" + rows.getJSONObject(i).getInt("id"));
            }
        }
    }

    /** The password as the pages' cookie carries it: MD5, upper-case hex. */
    private static String md5(String s) throws Exception {
        StringBuilder b = new StringBuilder();
        for (byte x : java.security.MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            // %02X gives two upper-case hex digits per byte. For example, byte 10 becomes "0A" and
            // byte -1 becomes "FF".
            b.append(String.format("%02X", x));
        }
        return b.toString();
    }
}
