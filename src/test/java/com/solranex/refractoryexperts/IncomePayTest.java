/*
 * Robolectric tests that drive the app's real screens for an expert's opinions, income and payment
 * history, and paying. Each test logs in through the login screen, builds activities, taps views
 * and polls with Backend.waitFor until asynchronous answers show. It then compares on-screen text
 * with counts and sums computed from the backend's stored orders. Static state on BaseApplication
 * and WXPayEntryActivity, the cached "info" entry and the default EventBus are reset before each
 * test. The test instance subscribes to pay and delete events and records them in arrival order,
 * so tests can check both which events came and their order.
 */
package com.solranex.refractoryexperts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.solranex.refractoryexperts.Backend.orders;
import static com.solranex.refractoryexperts.Backend.paidOrders;
import static com.solranex.refractoryexperts.Backend.sum;
import static com.solranex.refractoryexperts.Backend.total;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.solranex.commonlib.utils.ACache;
import com.solranex.refractoryexperts.activity.FeedBackActivity;
import com.solranex.refractoryexperts.base.BaseApplication;
import com.solranex.refractoryexperts.jianjiezixun.DetailWebActivity;
import com.solranex.refractoryexperts.login.LoginInActivity;
import com.solranex.refractoryexperts.pay.PayStateEvent;
import com.solranex.refractoryexperts.payhistory.PayHistoryActivity;
import com.solranex.refractoryexperts.paymanager.CommitOrderActivity;
import com.solranex.refractoryexperts.paymanager.PayResultActivity;
import com.solranex.refractoryexperts.ptmyzixun.model.entity.DeleteEvent;
import com.solranex.refractoryexperts.wxapi.WXPayEntryActivity;
import com.solranex.refractoryexperts.zjjianjie.EditJianjieActivity;
import com.solranex.refractoryexperts.zjjianjie.MyJianjieActivity;
import com.solranex.refractoryexperts.zjzong.ShouruAdapter;
import com.solranex.refractoryexperts.zjzong.ZjZongshouruActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

@RunWith(RobolectricTestRunner.class)
public class IncomePayTest {
    /**
     * One string per received event, in posting order; JUnit makes a fresh instance per test, so
     * each test starts with an empty list.
     */
    private final List<Object> events = new ArrayList<>();

    /**
     * Puts every test in a logged-out state with no pending payment, so results do not depend on
     * which test ran before.
     */
    @Before
    public void loggedOut() throws Exception {
        // Clears the logged-in user's details and the pay-success flag that the WeChat callback
        // test expects to become true.
        BaseApplication.infodetails = null;
        BaseApplication.paySuccess = false;
        BaseApplication.pics.clear();
        // a new EventBus: screens left open by earlier tests must not receive this test's events
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // The field is static, so the target is null; nulling it makes the next getDefault build a
        // fresh bus, which is why registration comes afterwards.
        bus.set(null, null);
        // Removes the cached "info" entry so no stored login outlives the previous test.
        ACache.get(RuntimeEnvironment.getApplication()).remove("info");
        // Type 0 is the value the cancelled WeChat callback runs with; the WeChat test sets 3
        // before its success case.
        WXPayEntryActivity.type = 0;
        // Clears any Alipay result the Alipay test set, so the next payment attempt reports
        // failure again until a test sets "9000".
        PayTask.setNextResultForTest(null);
        // Registered on the fresh bus created by the getDefault call, so events from earlier
        // screens' buses never reach this list.
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        // No bus reset happens between @Before and here, so getDefault still returns the bus this
        // instance registered on.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void on(PayStateEvent e) {
        // Records the state number, e.g. a PayStateEvent with state 3 becomes "pay 3".
        events.add("pay " + e.getState());
    }

    @Subscribe
    public void on(DeleteEvent e) {
        // Records only that a delete was posted; the WeChat test expects it before "pay 3".
        events.add("delete");
    }

    // ---- an expert's opinions ----

    @Test
    public void myOpinionsShowTheIncomeAndOpenTheEditScreens() {
        // Logs in the expert whose paid orders are read as uid 3 below.
        logIn("13900000001");
        Activity page = Robolectric.buildActivity(MyJianjieActivity.class).setup().get();
        // The first child carries the txtsum total, so the opinion rows start at child 1.
        RecyclerView list = rows(page, 3);
        // Type 3 selects opinion orders, matching the type the order intent carries for an
        // opinion.
        assertEquals(sum("owner", 3, 3), text(list.getChildAt(0), R.id.txtsum));
        View row = row(list, "钢包工作衬选材的几点建议");
        assertEquals("9.90元", text(row, R.id.textpaytype));
        // The row's income is the sum of this owner's paid type-3 orders whose target is opinion
        // 22.
        assertEquals("收入：" + paid(3, 22) + "元", text(row, R.id.textshouru));
        row.findViewById(R.id.imgbtnbianji).performClick();
        // The edit button passes the opinion's id; each call to opened consumes the next started
        // intent.
        assertEquals(22, opened(page, EditJianjieActivity.class).getIntExtra("id", 0));
        ((TextView) page.findViewById(R.id.txt_other)).performClick();
        // The header action opens the editor with no "id" extra, i.e. for a new opinion.
        assertFalse(opened(page, EditJianjieActivity.class).hasExtra("id"));
    }

    @Test
    public void anOpinionPublishedWithAPickedPriceIsListedAndCanBeDeleted() {
        logIn("13900000003");
        publish("坩埚砖的选用", "20");
        Activity page = Robolectric.buildActivity(MyJianjieActivity.class).setup().get();
        View row = row(rows(page, 2), "坩埚砖的选用");
        // A picked "20" is listed with two decimals, "20.00".
        assertEquals("20.00元", text(row, R.id.textpaytype));
        // Deletes what was published so later tests see the same list.
        delete(page, "坩埚砖的选用");
    }

    @Test
    public void editingAnOpinionLoadsItAndTheListShowsTheChange() {
        logIn("13900000003");
        publish("窑衬的修补", "5");
        Activity list = Robolectric.buildActivity(MyJianjieActivity.class).setup().get();
        row(rows(list, 2), "窑衬的修补").findViewById(R.id.imgbtnbianji).performClick();
        // Builds the editor from the intent the list started, so it receives the opinion's id.
        ActivityController<EditJianjieActivity> editor = Robolectric.buildActivity(EditJianjieActivity.class, opened(list, EditJianjieActivity.class)).setup();
        Activity edit = editor.get();
        EditText title = edit.findViewById(R.id.edittitle);
        // The fields are filled only when the opinion's answer arrives, so the asserts wait for
        // the title first.
        Backend.waitFor(() -> title.length() > 0);
        assertEquals("导读", text(edit, R.id.editdaodu));
        // The stored price 5 is loaded back as "5.00".
        assertEquals("5.00", text(edit, R.id.editmoney));
        title.setText("窑衬的热修补");
        editor.pause(); // beneath a floating picker the editor is paused, not stopped: it keeps what was typed
        // Picking "0" makes the list show the opinion as free after saving.
        pick(edit, "0");
        editor.resume();
        assertEquals("窑衬的热修补", title.getText().toString());
        ((TextView) edit.findViewById(R.id.txt_other)).performClick();
        // Saving finishes the editor; the list is rebuilt afterwards so it reloads from the
        // backend.
        Backend.waitFor(edit::isFinishing);
        Activity again = Robolectric.buildActivity(MyJianjieActivity.class).setup().get();
        assertEquals("免费", text(row(rows(again, 2), "窑衬的热修补"), R.id.textpaytype));
        // The old title is gone, so saving replaced the opinion rather than adding one.
        assertNull(row(rows(again, 2), "窑衬的修补"));
        delete(again, "窑衬的热修补");
    }

    @Test
    public void theEditorKeepsWhatWasTypedWhenItComesBack() {
        logIn("13900000003");
        publish("炉底捣打料", "5");
        Activity list = Robolectric.buildActivity(MyJianjieActivity.class).setup().get();
        row(rows(list, 2), "炉底捣打料").findViewById(R.id.imgbtnbianji).performClick();
        ActivityController<EditJianjieActivity> editor = Robolectric.buildActivity(EditJianjieActivity.class, opened(list, EditJianjieActivity.class)).setup();
        EditText title = editor.get().findViewById(R.id.edittitle);
        Backend.waitFor(() -> title.length() > 0);
        title.setText("炉底捣打料的施工");
        editor.pause().stop(); // another app over the editor
        // Restart, start and resume replay the return path after the editor was hidden.
        editor.restart().start().resume();
        // Lets any request made on return be answered before the title is checked, so a late
        // reload cannot slip in after the assert.
        networkIdle();
        assertEquals("炉底捣打料的施工", title.getText().toString());
        // The edit was never saved, so the list still holds the original title and that is what is
        // deleted.
        delete(Robolectric.buildActivity(MyJianjieActivity.class).setup().get(), "炉底捣打料");
    }

    @Test
    public void myOpinionsAreListedWhenTheIncomeCannotBeFetched() {
        logIn("13900000001");
        try {
            // With the income path cut off the list must still appear; the finally block
            // reconnects so later tests are unaffected.
            Backend.cutOff("/getMoney");
            Activity page = Robolectric.buildActivity(MyJianjieActivity.class).setup().get();
            assertNotNull(row(rows(page, 2), "钢包工作衬选材的几点建议"));
        } finally {
            Backend.reconnect();
        }
    }

    @Test
    public void myOpinionsSayWhenTheListOrADeleteIsCutOff() {
        // The toast text expected for both cut-off cases.
        String serverFail = BaseApplication.instance.getString(R.string.server_fail);
        logIn("13900000001");
        try {
            Backend.cutOff("/expert/getOpinions");
            Activity cut = Robolectric.buildActivity(MyJianjieActivity.class).setup().get();
            RecyclerView none = find(cut.getWindow().getDecorView(), RecyclerView.class);
            // Even after the failed list request the adapter is set, so waiting on it marks the
            // end of the attempt.
            Backend.waitFor(() -> none.getAdapter() != null);
            assertEquals(serverFail, ShadowToast.getTextOfLatestToast());
            // Reconnects before the second half so the list itself loads and only the delete is
            // cut off.
            Backend.reconnect();

            Activity page = Robolectric.buildActivity(MyJianjieActivity.class).setup().get();
            View row = row(rows(page, 2), "钢包工作衬选材的几点建议");
            Backend.cutOff("/expert/delOpinion");
            // Counting toasts first lets the wait detect a new toast even though its text equals
            // the previous one.
            int shown = ShadowToast.shownToastCount();
            row.findViewById(R.id.imgbtnshanchu).performClick();
            Backend.waitFor(() -> ShadowToast.shownToastCount() > shown);
            assertEquals(serverFail, ShadowToast.getTextOfLatestToast());
        } finally {
            Backend.reconnect();
        }
    }

    /** The password changed on another device: the money and list answers are refusals without data. */
    @Test
    public void myOpinionsKeepTheAppUpWhenThePasswordWasChangedElsewhere() {
        logIn("13900000002");
        // Changes the password, through a request naming uid 4, from the one logIn uses, so the
        // screen's answers come back without data.
        Backend.hook("POST", "/user/editPwd?uid=4&old_pwd=123456&new_pwd=654321&sure_new_pwd=654321");
        try {
            Activity page = Robolectric.buildActivity(MyJianjieActivity.class).setup().get();
            RecyclerView list = find(page.getWindow().getDecorView(), RecyclerView.class);
            Backend.waitFor(() -> list.getAdapter() != null);
            // The list is empty but present, and the activity is still up.
            assertEquals(0, list.getAdapter().getItemCount());
        } finally {
            // Restores the password logIn uses so later tests can log in.
            Backend.hook("POST", "/user/editPwd?uid=4&old_pwd=654321&new_pwd=123456&sure_new_pwd=123456");
        }
    }

    @Test
    public void publishingRefusesEmptyFields() {
        logIn("13900000003");
        // No intent extras, so this is the publish screen for a new opinion.
        Activity edit = Robolectric.buildActivity(EditJianjieActivity.class).setup().get();
        ((TextView) edit.findViewById(R.id.txt_other)).performClick();
        // With every field empty, the title is the first one reported.
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.edittitle)).setText("标题");
        ((EditText) edit.findViewById(R.id.editdaodu)).setText("导读");
        ((EditText) edit.findViewById(R.id.editcontent)).setText("内容");
        ((TextView) edit.findViewById(R.id.txt_other)).performClick();
        // With title, lead and content filled, the amount is reported next, and the screen stays
        // open.
        assertEquals("金额不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
    }

    // ---- income and payment history ----

    @Test
    public void expertIncomeShowsTheSumsOfThePaidOrders() {
        logIn("13900000001");
        Activity page = Robolectric.buildActivity(ZjZongshouruActivity.class).setup().get();
        TextView total = page.findViewById(R.id.textmoney);
        // The total is written when the income answer arrives; the asserts wait for it.
        Backend.waitFor(() -> total.length() > 0);
        // Type 0 is compared with the grand total, type 3 with the opinion line and type 2 with
        // the training line.
        assertEquals(sum("owner", 3, 0), total.getText().toString());
        assertEquals("见解收入\n\t" + sum("owner", 3, 3) + "元", text(page, R.id.textjianjie));
        assertEquals("培训收入\n\t" + sum("owner", 3, 2) + "元", text(page, R.id.textpeixunshouru));
        // Waits until the list holds as many children as paid orders of all types; income rows
        // carry a plus sign.
        assertEquals("+9.90元", text(row(rows(page, count("owner", 3, 0)), "钢包工作衬选材的几点建议"), R.id.textmoney));
        // Switches the list to opinion income only, checked through category against the type-3
        // count.
        page.findViewById(R.id.relajianjie).performClick();
        View row = row(category(page, count("owner", 3, 3)), "钢包工作衬选材的几点建议");
        assertEquals("专家见解", text(row, R.id.texttype));
        assertEquals("+9.90元", text(row, R.id.textmoney));
    }

    @Test
    public void payHistoryShowsWhatTheUserPaid() {
        logIn("13800000002");
        Activity page = Robolectric.buildActivity(PayHistoryActivity.class).setup().get();
        TextView total = page.findViewById(R.id.textmoney);
        Backend.waitFor(() -> total.length() > 0);
        assertEquals(sum("payer", 2, 0), total.getText().toString());
        assertEquals("见解付费\n\t" + sum("payer", 2, 3) + "元", text(page, R.id.textjianjie));
        // On the payer's side the same opinion shows with a minus sign.
        assertEquals("-9.90元", text(row(rows(page, count("payer", 2, 0)), "钢包工作衬选材的几点建议"), R.id.textmoney));
        page.findViewById(R.id.relajianjie).performClick();
        View row = row(category(page, count("payer", 2, 3)), "钢包工作衬选材的几点建议");
        assertEquals("专家见解", text(row, R.id.texttype));
        assertEquals("李建国", text(row, R.id.textname));
    }

    // ---- paying ----

    @Test
    public void payingAnOpinionByAlipayLeavesTheOrderUnpaidUnlessTheTestSaysPaid() {
        logIn("13800000001");
        // The detail page for opinion 24, priced "19.90" in its extras.
        ActivityController<DetailWebActivity> detail = Robolectric.buildActivity(DetailWebActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DetailWebActivity.class).putExtra("id", 24).putExtra("money", "19.90")).setup();
        Intent order = payTapped(detail.get(), 24);
        detail.destroy();
        // Type 3 in the order intent marks an opinion purchase.
        assertEquals(3, order.getIntExtra("type", 0));
        Activity commit = Robolectric.buildActivity(CommitOrderActivity.class, order).setup().get();
        assertEquals("低水泥浇注料的烘烤制度", text(commit, R.id.textname));
        // The price arrives as "19.90" and is shown without the trailing zero, "19.9".
        assertEquals("19.9元", text(commit, R.id.textmoney));
        commit.findViewById(R.id.relazhifubao).performClick();
        // No Alipay result was set, so the first attempt fails and the screen stays open.
        Backend.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // The failed attempt still created an order on the backend, unpaid, for target 24 by the
        // alipay channel.
        Map<String, Object> last = lastOrder();
        assertEquals("alipay", last.get("channel"));
        assertEquals(24, ((Number) last.get("target")).intValue());
        assertEquals(false, last.get("paid"));
        assertFalse(commit.isFinishing());
        // With "9000" set, the second attempt is reported as a success and the screen finishes.
        PayTask.setNextResultForTest("9000");
        commit.findViewById(R.id.relazhifubao).performClick();
        Backend.waitFor(commit::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        Intent result = opened(commit, PayResultActivity.class);
        // Both extras are strings: type "3" and money "19.9".
        assertEquals("3|19.9", result.getStringExtra("type") + "|" + result.getStringExtra("money"));
        Activity shown = Robolectric.buildActivity(PayResultActivity.class, result).setup().get();
        shown.findViewById(R.id.btnok).performClick();
        assertTrue(shown.isFinishing());
        // Exactly one event was posted during the whole purchase, with state 1.
        assertEquals(List.of("pay 1"), events);
        // The client's success does not mark the backend order paid.
        assertEquals(false, lastOrder().get("paid"));
    }

    @Test
    public void payViewSendsAGuestToLogIn() {
        // No logIn call, and @Before removed any login, so the user is a guest.
        ActivityController<DetailWebActivity> detail = Robolectric.buildActivity(DetailWebActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DetailWebActivity.class).putExtra("id", 24).putExtra("money", "19.90")).setup();
        detail.get().findViewById(R.id.payview).performClick();
        assertNotNull(opened(detail.get(), LoginInActivity.class));
        detail.destroy();
    }

    @Test
    public void wechatPayFindsNoWeChatAndItsCallbackReportsOnlyWhatItIsHanded() {
        logIn("13800000001");
        // Here the money is a double, 19.9, not a string.
        Activity commit = Robolectric.buildActivity(CommitOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CommitOrderActivity.class).putExtra("money", 19.9).putExtra("name", "低水泥浇注料的烘烤制度").putExtra("id", 24).putExtra("type", 3)).setup().get();
        commit.findViewById(R.id.relaweixin).performClick();
        // WeChat is not installed, so the attempt fails, yet an unpaid order with channel "wechat"
        // is stored.
        Backend.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("wechat", lastOrder().get("channel"));
        assertEquals(false, lastOrder().get("paid"));
        assertFalse(commit.isFinishing());

        // Type is still 0 from @Before, so a cancelled response (-2) just finishes without posting
        // an event.
        WXPayEntryActivity callback = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp cancelled = new PayResp();
        cancelled.errCode = -2;
        callback.onResp(cancelled);
        assertTrue(callback.isFinishing());
        assertTrue(events.isEmpty());

        // Type 3 makes the success response open the result screen with type "3" and post a delete
        // then a pay-3 event.
        WXPayEntryActivity.type = 3;
        WXPayEntryActivity paid = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp success = new PayResp();
        success.errCode = 0;
        paid.onResp(success);
        assertTrue(paid.isFinishing());
        assertEquals("3", opened(paid, PayResultActivity.class).getStringExtra("type"));
        assertTrue(BaseApplication.paySuccess);
        assertEquals(List.of("delete", "pay 3"), events);
        // The callback's success does not mark the backend order paid either.
        assertEquals(false, lastOrder().get("paid"));
    }

    // ---- helpers ----

    private static void logIn(String mobile) {
        // Every account logs in with password "123456"; the login screen finishing marks success.
        LoginInActivity login = Robolectric.buildActivity(LoginInActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editUsePhone)).setText(mobile);
        ((EditText) login.findViewById(R.id.editPassWord)).setText("123456");
        login.findViewById(R.id.btnlogin).performClick();
        Backend.waitFor(login::isFinishing);
    }

    /** Publishes an opinion through the publish screen, its price picked in the amount picker. */
    private static void publish(String title, String price) {
        // Fills every field the publish screen checks, then sets the price through the picker.
        Activity edit = Robolectric.buildActivity(EditJianjieActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.edittitle)).setText(title);
        ((EditText) edit.findViewById(R.id.editdaodu)).setText("导读");
        ((EditText) edit.findViewById(R.id.editcontent)).setText("内容");
        pick(edit, price);
        ((TextView) edit.findViewById(R.id.txt_other)).performClick();
        Backend.waitFor(edit::isFinishing);
    }

    /** Picks the price in the amount picker, a pop-up over the editor, and hands it back. */
    private static void pick(Activity edit, String price) {
        edit.findViewById(R.id.editmoney).performClick();
        // The picker must be the next started screen; its intent is reused as the request when the
        // result is handed back.
        Intent pick = opened(edit, SelectMoneyActivity.class);
        Activity picker = Robolectric.buildActivity(SelectMoneyActivity.class, pick).setup().get();
        // A floating picker is why the editor is only paused beneath it.
        assertTrue(picker.getWindow().isFloating());
        find(picker.getWindow().getDecorView(), price).performClick();
        picker.findViewById(R.id.finish).performClick();
        // Activities built separately get no result delivered, so the picker's code and intent are
        // passed back through the shadow.
        shadowOf(edit).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The money field shows exactly the picked string, e.g. "0" or "20".
        assertEquals(price, text(edit, R.id.editmoney));
    }

    /** Taps the row's delete button and waits until the reloaded list no longer has it. */
    private static void delete(Activity page, String title) {
        // At least two children: the header and at least one opinion row.
        row(rows(page, 2), title).findViewById(R.id.imgbtnshanchu).performClick();
        // Polls the relaid list until no row has the title; one child (the header) is enough to
        // test that.
        Backend.waitFor(() -> row(rows(page, 1), title) == null);
    }

    /** Waits until the app's requests have all been answered. */
    private static void networkIdle() {
        // The activity is only an injection target; it is never started, just given the injected
        // retrofit.
        FeedBackActivity holder = new FeedBackActivity();
        BaseApplication.instance.component().inject(holder);
        OkHttpClient client = (OkHttpClient) holder.retrofit.callFactory();
        // Idle means the OkHttp dispatcher has neither running nor queued calls.
        Backend.waitFor(() -> client.dispatcher().runningCallsCount() == 0 && client.dispatcher().queuedCallsCount() == 0);
    }

    private static Intent opened(Activity from, Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so two calls in a row return two
        // successive screens.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Taps the pay bar once the page's answer has told it what it sells (before, it would order id 0). */
    private static Intent payTapped(DetailWebActivity page, int id) {
        // The page's content is set only by its answer; tapping before that would order id 0.
        Backend.waitFor(() -> page.getContent() != null);
        page.findViewById(R.id.payview).performClick();
        Intent order = opened(page, CommitOrderActivity.class);
        assertEquals(id, order.getIntExtra("id", 0));
        return order;
    }

    /** The list of the page, laid out, once it holds at least n children. */
    private static RecyclerView rows(Activity page, int n) {
        RecyclerView list = find(page.getWindow().getDecorView(), RecyclerView.class);
        Backend.waitFor(() -> {
            // Measured to a fixed width with unbounded height on every poll, because rows may
            // arrive between polls.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // A 40000-pixel-tall layout lets the RecyclerView create children for all rows the
            // tests look at, not just one screenful.
            list.layout(0, 0, 1080, 40000);
            return list.getAdapter() != null && list.getChildCount() >= n;
        });
        return list;
    }

    /** The list once it shows one category's rows (ShouruAdapter), n of them. */
    private static RecyclerView category(Activity page, int n) {
        RecyclerView list = find(page.getWindow().getDecorView(), RecyclerView.class);
        // The category view swaps in a ShouruAdapter, so the wait ends only after the switch, not
        // on the earlier list.
        Backend.waitFor(() -> list.getAdapter() instanceof ShouruAdapter);
        assertEquals(n, list.getAdapter().getItemCount());
        return rows(page, n);
    }

    private static View row(RecyclerView list, String title) {
        // Only laid-out children are scanned; children without a texttitle, such as the header,
        // are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.texttitle);
            if (t != null && title.equals(t.getText().toString())) return list.getChildAt(i);
        }
        // Null means no child shows that title, which delete and the edit test rely on.
        return null;
    }

    private static String text(Activity page, int id) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View v, Object what) {
        // what is either a Class, matched by instance, or a String, matched against a TextView's
        // text.
        if (what instanceof Class ? ((Class<?>) what).isInstance(v)
                : v instanceof TextView && what.equals(((TextView) v).getText().toString())) return (T) v;
        // Depth-first, parent before children, so the first match in tree order wins, e.g. the
        // first RecyclerView under the decor view.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), what);
                if (found != null) return found;
            }
        }
        // Null when nothing in the tree matches.
        return null;
    }

    // the backend's stored orders (GET /__orders)

    private static Map<String, Object> lastOrder() {
        // The newest order is taken as the last one stored; an empty list would make get(-1)
        // throw.
        List<Map<String, Object>> all = orders();
        return all.get(all.size() - 1);
    }

    private static int count(String role, int uid, int type) {
        // Number of paid orders for that role, user and type, e.g. count("owner", 3, 3) for an
        // expert's opinion sales.
        return paidOrders(role, uid, type).size();
    }

    /** What opinion oid earned. */
    private static String paid(int owner, int oid) {
        // The type-3 paid orders of that owner, narrowed to the one opinion before totalling.
        List<Map<String, Object>> mine = paidOrders("owner", owner, 3);
        // Keeps only orders whose target is oid, e.g. 22 for the opinion in the first test.
        mine.removeIf(o -> ((Number) o.get("target")).intValue() != oid);
        return total(mine);
    }
}
