/*
 * Drives the app's home feed, the three browse lists, the search page and the search results in
 * Robolectric against a live backend reached through Backend, checking what each screen shows and
 * which screen each tap starts. Screens are started through launch so the controllers pile up in
 * opened and are torn down after each test, while reset clears static app state, sticky EventBus
 * events, the cached search history and any leftover started intents before each test. Taps are
 * checked by draining the started-intent queue with next(), in order. Rows are reached by laying
 * each RecyclerView out on a tall surface and reading the adapter's data list.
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
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solranex.commonlib.utils.ACache;
import com.solranex.refractoryexperts.base.BaseApplication;
import com.solranex.refractoryexperts.base.StickySearchWordKeyEvent;
import com.solranex.refractoryexperts.jianjiezixun.DetailWebActivity;
import com.solranex.refractoryexperts.jianjiezixun.PtZixunActivity;
import com.solranex.refractoryexperts.jianjiezixun.ZhuanjiaDetailActivity;
import com.solranex.refractoryexperts.jianjiezixun.model.entity.JianjieBeans;
import com.solranex.refractoryexperts.jianjiezixun.model.entity.ShipinBeans;
import com.solranex.refractoryexperts.jianjiezixun.model.entity.ZixunBeans;
import com.solranex.refractoryexperts.main.model.entity.SOERBeans;
import com.solranex.refractoryexperts.ptshipin.PtShipinActivity;
import com.solranex.refractoryexperts.search.SearchActivity;
import com.solranex.refractoryexperts.search.SearchSelectActivity;
import com.solranex.refractoryexperts.search.model.entity.SearchSelectBeans;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Home feed, the opinion / expert / training lists, the search page and the search results. */
@RunWith(RobolectricTestRunner.class)
public class HomeSearchTest {
    /**
     * Every controller launch starts, so closeScreens can destroy each screen; a test that
     * destroys one itself must remove it from this list first.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<?> c : opened) {
            // Destroying each screen at the end keeps a screen from one test alive into the next.
            c.pause().stop().destroy();
        }
    }

    @Before
    public void reset() {
        // Both static fields are read by tests, such as the share content checked after an opinion
        // tap, so a value left by an earlier test must not leak in.
        BaseApplication.infodetails = null;
        BaseApplication.sharecontent = null;
        // Tests assert that no StickySearchWordKeyEvent is pending, so events from earlier tests
        // are dropped first.
        EventBus.getDefault().removeAllStickyEvents();
        // The search-page test counts history rows from an empty start, so the cached
        // SearchHistory list is removed.
        ACache.get(RuntimeEnvironment.getApplication()).remove("SearchHistory");
        // next() returns null once the started-activity queue is empty, so this drains it, and the
        // first next() in a test sees only that test's intents.
        while (next() != null) {
            // drop screens started by earlier tests
        }
    }

    // ---- home feed ----

    @Test
    public void homeFeedShowsSectionsAndEachRowOpensItsPage() {
        MainActivity main = launch(MainActivity.class, null);
        RecyclerView list = shown(main.findViewById(R.id.recyclerview));
        List<SOERBeans> rows = data(list);
        // Only the first row of the feed shows the lltop header; the second row of the same layout
        // hides it.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.lltop).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.lltop).getVisibility());

        SOERBeans topic = rows.get(first(rows, SOERBeans.ZJLT));
        row(list, first(rows, SOERBeans.ZJLT)).performClick();
        Intent i = next();
        assertEquals(ZhuanjiaDetailActivity.class.getName(), i.getComponent().getClassName());
        // A ZJLT row passes its id as the int extra "eid" and 3 as "fromType" to the expert detail
        // page.
        assertEquals(topic.getId(), i.getIntExtra("eid", 0));
        assertEquals(3, i.getIntExtra("fromType", 0));

        SOERBeans opinion = rows.get(first(rows, SOERBeans.ZJJJ));
        assertEquals(opinion.getNvc_title(), text(row(list, first(rows, SOERBeans.ZJJJ)), R.id.texttitle));
        row(list, first(rows, SOERBeans.ZJJJ)).performClick();
        i = next();
        assertEquals(DetailWebActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(opinion.getOid(), i.getIntExtra("id", 0));
        assertEquals(opinion.getD_money(), i.getStringExtra("money"));
        // Tapping an opinion also stores its title in BaseApplication.sharecontent, which reset
        // cleared before the test.
        assertEquals(opinion.getNvc_title(), BaseApplication.sharecontent);

        SOERBeans expert = rows.get(first(rows, SOERBeans.ZJZX));
        row(list, first(rows, SOERBeans.ZJZX)).performClick();
        assertExpertPage(next(), ZhuanjiaDetailActivity.class, expert.getUid(), expert.getEid());
        // The textzixun button on the same expert row opens the consult page with the same extras
        // as tapping the row itself.
        row(list, first(rows, SOERBeans.ZJZX)).findViewById(R.id.textzixun).performClick();
        assertExpertPage(next(), PtZixunActivity.class, expert.getUid(), expert.getEid());

        SOERBeans video = rows.get(first(rows, SOERBeans.ZTPX));
        row(list, first(rows, SOERBeans.ZTPX)).performClick();
        i = next();
        assertEquals(PtShipinActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(video.getTid(), i.getIntExtra("id", 0));

        // The search field on the home screen opens the search-select page.
        main.findViewById(R.id.textsearch).performClick();
        assertEquals(SearchSelectActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void homeRefreshStopsAndKeepsTheFeedWhenTheConnectionIsLost() {
        MainActivity main = launch(MainActivity.class, null);
        RecyclerView list = shown(main.findViewById(R.id.recyclerview));
        RecyclerView.Adapter<?> before = list.getAdapter();
        SwipeRefreshLayout swip = main.findViewById(R.id.swip);
        // The feed request is cut off before the refresh so the refresh fails, and reconnect runs
        // in finally so later tests get the backend back even if the wait fails.
        Backend.cutOff("Content/getHomeContent");
        try {
            // refresh() only calls the listener and does not start the spinner, so the spinner is
            // turned on by hand; the test then waits for the failed load to turn it off.
            swip.setRefreshing(true);
            refresh(swip);
            Backend.waitFor(() -> !swip.isRefreshing());
        } finally {
            Backend.reconnect();
        }
        // A failed refresh must not swap the adapter; identity, not equal content, shows the old
        // feed is kept.
        assertTrue(list.getAdapter() == before);
    }

    /** An expert row bound again to another expert, as on scrolling, shows that expert's tags only. */
    @Test
    public void homeExpertRowReboundShowsItsOwnTags() {
        MainActivity main = launch(MainActivity.class, null);
        RecyclerView list = shown(main.findViewById(R.id.recyclerview));
        List<SOERBeans> rows = data(list);
        int a = first(rows, SOERBeans.ZJZX);
        // The test needs two expert rows next to each other, which the next line checks before
        // relying on it.
        int b = a + 1;
        assertEquals(SOERBeans.ZJZX, rows.get(b).getItemType());
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(a);
        // Binding row a's holder to item b copies what RecyclerView does when it recycles a row;
        // tags left over from item a would make the joined string differ.
        list.getAdapter().bindViewHolder(row, b);
        ViewGroup tags = row.itemView.findViewById(R.id.llsphere);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < tags.getChildCount(); i++) shown.append(i > 0 ? "," : "").append(((TextView) tags.getChildAt(i)).getText());
        assertEquals(rows.get(b).getSphere(), shown.toString());
    }

    @Test
    public void homeMoreLinksOpenTheListsWithoutAKeyword() {
        MainActivity main = launch(MainActivity.class, null);
        RecyclerView list = shown(main.findViewById(R.id.recyclerview));
        List<SOERBeans> rows = data(list);
        int[] types = {SOERBeans.ZJJJ, SOERBeans.ZJZX, SOERBeans.ZTPX};
        for (int p = 0; p < 3; p++) {
            row(list, first(rows, types[p])).findViewById(R.id.textmore).performClick();
            Intent i = next();
            assertEquals(JianJieActivity.class.getName(), i.getComponent().getClassName());
            // The "more" links pass position 1, 2 and 3 for the ZJJJ, ZJZX and ZTPX rows, the same
            // numbers open() uses to choose a list.
            assertEquals(p + 1, i.getIntExtra("position", 0));
        }
        row(list, first(rows, SOERBeans.ZJLT)).findViewById(R.id.textmore).performClick();
        assertEquals(LunTanActivity.class.getName(), next().getComponent().getClassName());
        // A link without a keyword must not leave a sticky search word for the list it opens.
        assertNull(EventBus.getDefault().getStickyEvent(StickySearchWordKeyEvent.class));
    }

    // ---- the three lists ----

    @Test
    public void listsShowEachKindAndEachRowOpensItsPage() {
        // Position 1 opens the opinions list, 2 the experts list and 3 the training list; each is
        // checked by its title text.
        JianJieActivity opinions = open(1, null);
        assertEquals("专家见解", ((TextView) opinions.findViewById(R.id.txt_title)).getText().toString());
        RecyclerView list = shown(opinions.findViewById(R.id.recycler_view));
        JianjieBeans.DataBean opinion = (JianjieBeans.DataBean) data(list).get(0);
        assertEquals(opinion.getNvc_title(), text(row(list, 0), R.id.texttitle));
        row(list, 0).performClick();
        Intent i = next();
        assertEquals(DetailWebActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(opinion.getOid(), i.getIntExtra("id", 0));
        assertEquals(opinion.getD_money(), i.getStringExtra("money"));

        JianJieActivity experts = open(2, null);
        assertEquals("专家咨询", ((TextView) experts.findViewById(R.id.txt_title)).getText().toString());
        list = shown(experts.findViewById(R.id.recycler_view));
        ZixunBeans.DataBean expert = (ZixunBeans.DataBean) data(list).get(0);
        assertEquals(expert.getName(), text(row(list, 0), R.id.textname));
        row(list, 0).performClick();
        assertExpertPage(next(), ZhuanjiaDetailActivity.class, expert.getUid(), expert.getEid());

        JianJieActivity videos = open(3, null);
        assertEquals("专家培训", ((TextView) videos.findViewById(R.id.txt_title)).getText().toString());
        list = shown(videos.findViewById(R.id.recycler_view));
        ShipinBeans.DataBean video = (ShipinBeans.DataBean) data(list).get(0);
        assertEquals(video.getNvc_title(), text(row(list, 0), R.id.texttitle));
        row(list, 0).performClick();
        i = next();
        assertEquals(PtShipinActivity.class.getName(), i.getComponent().getClassName());
        // The training list passes the whole row as the Serializable "item" extra, not just an id.
        assertEquals(video.getTid(), ((ShipinBeans.DataBean) i.getSerializableExtra("item")).getTid());
    }

    /** A list whose request is cut off stops waiting: it shows its empty list. */
    @Test
    public void listsThatCannotLoadStopWaiting() {
        // The lists are tried one at a time, each with only its own path cut off and then
        // reconnected.
        String[] paths = {"/Content/getOpinions", "/Content/getExperts", "/Content/getRecorded"};
        for (int p = 0; p < 3; p++) {
            Backend.cutOff(paths[p]);
            try {
                RecyclerView list = open(p + 1, null).findViewById(R.id.recycler_view);
                // A failed first load must still set an adapter; the test waits for it and then
                // expects no data rows.
                Backend.waitFor(() -> list.getAdapter() != null);
                assertEquals(0, data(list).size());
            } finally {
                Backend.reconnect();
            }
        }
    }

    @Test
    public void aLaterPageThatCannotLoadClosesLoadMore() {
        List<String> made = new ArrayList<>();
        try {
            // Publishes opinions until expert 15 has at least 11, so a first page of ten leaves a
            // second page to ask for; with 11 or more already there, nothing is published.
            for (int n = total("/Content/getOpinionsByeid?eid=15"); n < 11; n++) {
                made.add(publish("paging" + n));
            }
            RecyclerView list = shown(open(1, "15").findViewById(R.id.recycler_view));
            BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
            // With a page size of ten, the adapter counts ten data rows plus one loading row at
            // the end.
            assertEquals(11, adapter.getItemCount()); // ten rows and the loading row
            Backend.cutOff("/Content/getOpinionsByeid");
            layout(list); // the loading row comes into view
            // Idling the main looper lets the load-more request scheduled by the layout start.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // When the later page fails, load-more is closed and the loading row goes away, so the
            // count drops from 11 to 10.
            Backend.waitFor(() -> adapter.getItemCount() == 10);
        } finally {
            Backend.reconnect();
            for (String oid : made) {
                // Deleting in finally removes every published opinion even when an assertion
                // fails, so the totals other tests read are unchanged.
                Backend.hook("POST", "/expert/delOpinion?uid=5&passwd=123456&oid=" + oid);
            }
        }
    }

    /** A row the list binds again for another item (as it does when it scrolls) shows only that item's tags. */
    @Test
    public void reusedRowsShowOnlyTheirOwnTags() {
        RecyclerView experts = shown(open(2, null).findViewById(R.id.recycler_view));
        List<ZixunBeans.DataBean> people = data(experts);
        View row = row(experts, 0);
        // Rebinding the first row to the last item stands in for scrolling; the expert list shows
        // getSphere as tags and the training list shows getNvc_keywords.
        experts.getAdapter().bindViewHolder(experts.getChildViewHolder(row), people.size() - 1);
        assertEquals(people.get(people.size() - 1).getSphere(), tags(row));

        RecyclerView videos = shown(open(3, null).findViewById(R.id.recycler_view));
        List<ShipinBeans.DataBean> all = data(videos);
        row = row(videos, 0);
        videos.getAdapter().bindViewHolder(videos.getChildViewHolder(row), all.size() - 1);
        assertEquals(all.get(all.size() - 1).getNvc_keywords(), tags(row));
    }

    @Test
    public void oneExpertsOpinionsLoadByPagesAndRefresh() {
        // Expert 15 (uid 5) gets opinions enough for full pages of ten and a last page of one.
        List<String> made = new ArrayList<>();
        try {
            int total = total("/Content/getOpinionsByeid?eid=15");
            // Picks how many to add so that the new total ends in 1 and is above 10, giving full
            // pages of ten and a last page of one; Java's % keeps the sign, hence the +10 and
            // second %. For total 7: (1−7)%10 = −6, +10 = 4, %10 = 4, +10 because 7 ≤ 10, so add
            // 14 and 21 rows. For total 23: −22%10 = −2, gives 8, so 31 rows.
            int add = ((1 - total) % 10 + 10) % 10 + (total <= 10 ? 10 : 0);
            for (int n = 0; n < add; n++) {
                made.add(publish("paging" + n));
            }
            JianJieActivity screen = open(1, "15");
            RecyclerView list = shown(screen.findViewById(R.id.recycler_view));
            BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
            // Only the first page of ten is loaded at start.
            assertEquals(10, adapter.getData().size());
            // An item count above the data size means the loading row is still shown, so another
            // page is due.
            while (adapter.getItemCount() > adapter.getData().size()) { // the loading row is there
                int had = adapter.getData().size();
                layout(list); // it comes into view
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                // Each round ends when the page has grown or when the loading row is gone with no
                // new data; without the second case a final empty page would make the wait hang.
                Backend.waitFor(() -> adapter.getData().size() > had || adapter.getItemCount() == had);
            }
            // Every page loaded, so the rows equal the starting total plus the ones added.
            assertEquals(total + add, adapter.getData().size());

            made.add(publish("fresh"));
            SwipeRefreshLayout swip = screen.findViewById(R.id.swip);
            refresh(swip);
            // The refresh puts in a new adapter, so the changed adapter shows the refresh has
            // ended.
            Backend.waitFor(() -> list.getAdapter() != adapter);
            List<JianjieBeans.DataBean> fresh = data(list);
            assertEquals(10, fresh.size());
            // After refresh only the first page of ten is back, and the opinion just published
            // must come first.
            assertEquals("fresh", fresh.get(0).getNvc_title());
            assertFalse(swip.isRefreshing());
        } finally {
            for (String oid : made) {
                Backend.hook("POST", "/expert/delOpinion?uid=5&passwd=123456&oid=" + oid);
            }
        }
    }

    @Test
    public void oneExpertsTrainingListHoldsOnlyTheirVideos() {
        RecyclerView list = shown(open(3, "15").findViewById(R.id.recycler_view));
        List<ShipinBeans.DataBean> videos = data(list);
        // The list for expert 15 holds exactly that expert's training total, fewer than the full
        // training list, and every video has identifier 15.
        assertEquals(total("/Content/getTrainsByeid?eid=15"), videos.size());
        assertTrue(total("/Content/getRecorded") > videos.size());
        for (ShipinBeans.DataBean v : videos) {
            assertEquals(15, v.getI_e_identifier());
        }
    }

    @Test
    public void aWordFromTheSearchPageNarrowsAList() {
        JianJieActivity screen = open(1, null);
        RecyclerView list = shown(screen.findViewById(R.id.recycler_view));
        BaseQuickAdapter all = (BaseQuickAdapter) list.getAdapter();
        // The list's search button opens the search-select page and passes the list's title as the
        // "tag" extra.
        screen.findViewById(R.id.img_other).performClick();
        Intent i = next();
        assertEquals(SearchSelectActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("专家见解", i.getStringExtra("tag"));

        SearchSelectActivity search = launch(SearchSelectActivity.class, i);
        // Searching from a page opened by a list closes that page and narrows the list instead of
        // opening results; the list shows it by changing its adapter.
        search(search, "镁碳砖");
        assertTrue(search.isFinishing());
        Backend.waitFor(() -> list.getAdapter() != all);
        int matching = total("/Content/getOpinions?condition=" + URLEncoder.encode("镁碳砖", StandardCharsets.UTF_8));
        // The keyword must match some opinions but not all, otherwise narrowing would not be seen.
        assertTrue(matching > 0 && matching < total("/Content/getOpinions"));
        // Only the first page shows, so at most ten rows.
        assertEquals(Math.min(matching, 10), data(list).size());
    }

    // ---- search page ----

    @Test
    public void searchPageKeepsHistoryShowsHotWordsAndClears() {
        SearchSelectActivity page = launch(SearchSelectActivity.class, null);
        RecyclerView list = shown(page.findViewById(R.id.recycler));
        // The test reads the hot words at adapter position 0 while there is no history, and at
        // position 2 once there is.
        assertEquals(1, data(list).size()); // no history yet: only the hot words
        ViewGroup hot = row(list, 0).findViewById(R.id.id_flowlayout);
        assertEquals("镁碳砖", ((TextView) hot.getChildAt(0)).getText().toString());

        search(page, "浇注料");
        // A search from this page opens SearchActivity with the word in "wordkey" and adds it to
        // history at position 1.
        assertEquals("浇注料", wordOf(next()));
        Backend.waitFor(() -> data(list).size() == 2);
        assertEquals("浇注料", text(row(list, 1), R.id.textitem));

        hot = row(list, 2).findViewById(R.id.id_flowlayout);
        hot.getChildAt(0).performClick();
        assertEquals("镁碳砖", wordOf(next()));
        Backend.waitFor(() -> data(list).size() == 3);
        // The newest word goes to the top of the history rows.
        assertEquals("镁碳砖", text(row(list, 1), R.id.textitem));

        // With two history words, adapter row 2 is the older word; tapping it searches again and
        // moves it to the front.
        row(list, 2).findViewById(R.id.textitem).performClick(); // a history word searches again and moves up
        assertEquals("浇注料", wordOf(next()));
        Backend.waitFor(() -> "浇注料".equals(((SearchSelectBeans) data(list).get(0)).getName()));
        // The repeated word is not stored twice: the cache still holds two entries.
        assertEquals(2, ACache.get(page).getAsList("SearchHistory").size());

        SearchSelectActivity again = launch(SearchSelectActivity.class, null);
        RecyclerView kept = shown(again.findViewById(R.id.recycler));
        // A new search page reads history back from ACache: the two words plus the hot-word row.
        assertEquals(3, data(kept).size());
        BaseQuickAdapter before = (BaseQuickAdapter) kept.getAdapter();
        // The delete button clears the whole history: the adapter is replaced, only the hot-word
        // row is left, and the cache entry is gone.
        row(kept, 0).findViewById(R.id.imgbtndele).performClick();
        Backend.waitFor(() -> kept.getAdapter() != before);
        assertEquals(1, data(kept).size());
        assertNull(ACache.get(again).getAsList("SearchHistory"));
    }

    // ---- search results ----

    @Test
    public void searchResultsShowEveryKindAndEachRowOpensItsPage() {
        SearchActivity results = results("浇注料");
        // The results page puts the search word into its own search bar.
        assertEquals("浇注料", ((EditText) results.findViewById(R.id.edit_search)).getText().toString());
        RecyclerView list = shown(results.findViewById(R.id.recycler));
        List<SOERBeans> rows = data(list);
        for (int type : new int[]{SOERBeans.ZJLT, SOERBeans.ZJJJ, SOERBeans.ZJZX, SOERBeans.ZTPX}) {
            assertTrue("no row of type " + type, first(rows, type) >= 0);
        }
        SOERBeans video = rows.get(first(rows, SOERBeans.ZTPX));
        View shown = row(list, first(rows, SOERBeans.ZTPX));
        assertEquals(video.getNvc_title(), text(shown, R.id.texttitle));
        // The training row shows its time as minutes, a colon, and two digits of seconds.
        assertTrue(text(shown, R.id.texttime).matches("\\d+:\\d\\d"));

        SOERBeans expert = rows.get(first(rows, SOERBeans.ZJZX));
        row(list, first(rows, SOERBeans.ZJZX)).performClick();
        assertExpertPage(next(), ZhuanjiaDetailActivity.class, expert.getUid(), expert.getEid());
        shown.performClick();
        assertEquals(PtShipinActivity.class.getName(), next().getComponent().getClassName());
        row(list, first(rows, SOERBeans.ZJJJ)).performClick();
        assertEquals(DetailWebActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void searchResultsMoreOpensThatListWithTheKeyword() {
        RecyclerView list = shown(results("浇注料").findViewById(R.id.recycler));
        List<SOERBeans> rows = data(list);
        int[] types = {SOERBeans.ZJJJ, SOERBeans.ZJZX, SOERBeans.ZTPX};
        for (int p = 0; p < 3; p++) {
            row(list, first(rows, types[p])).findViewById(R.id.textmore).performClick();
            Intent i = next();
            assertEquals(p + 1, i.getIntExtra("position", 0));
            // Built here, not through launch, because each list is destroyed inside the loop; it
            // is added to opened only while alive so the teardown does not destroy it twice.
            ActivityController<JianJieActivity> more = Robolectric.buildActivity(JianJieActivity.class, i).setup();
            opened.add(more);
            RecyclerView narrowed = shown(more.get().findViewById(R.id.recycler_view));
            // The narrowed list must hold as many of that kind as the results showed, up to one
            // page of ten.
            int expected = Math.min(count(rows, types[p]), 10);
            Backend.waitFor(() -> data(narrowed).size() == expected);
            // The keyword reaches the list without a sticky search-word event staying behind.
            assertNull(EventBus.getDefault().getStickyEvent(StickySearchWordKeyEvent.class));
            opened.remove(more);
            more.pause().stop().destroy(); // back to the results
        }
    }

    @Test
    public void searchWithNoMatchSaysNothingFoundAndTheBarSearchesAgain() {
        SearchActivity results = results("zzz-no-such-word");
        RecyclerView list = shown(results.findViewById(R.id.recycler));
        assertTrue(data(list).isEmpty());
        // With no data, adapter position 0 holds a TextView with the empty-list message.
        assertEquals("暂无内容", ((TextView) row(list, 0)).getText().toString());
        // Searching from the results page's own bar reloads this page in place instead of starting
        // a new one.
        search(results, "浇注料");
        Backend.waitFor(() -> !data(list).isEmpty());
        assertTrue(first(data(list), SOERBeans.ZJJJ) >= 0);
    }

    // ---- helpers ----

    /** Starts a screen as the app does; every screen started is destroyed after the test (it leaves EventBus). */
    private <T extends Activity> T launch(Class<T> screen, Intent intent) {
        // setup() runs the screen through create, start and resume, so its first requests are
        // already under way when this returns.
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        opened.add(c);
        return c.get();
    }

    private JianJieActivity open(int position, String eid) {
        // The "eid" extra is added only when an expert is given, so a null eid opens the
        // unfiltered list.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), JianJieActivity.class).putExtra("position", position);
        if (eid != null) {
            i.putExtra("eid", eid);
        }
        return launch(JianJieActivity.class, i);
    }

    private SearchActivity results(String word) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("wordkey", word);
        return launch(SearchActivity.class, i);
    }

    /** Types a word into the search bar and taps its search button. */
    private static void search(Activity page, String word) {
        ((EditText) page.findViewById(R.id.edit_search)).setText(word);
        // The tap reads whatever text the bar holds, so the text must be set first.
        page.findViewById(R.id.imgbtn_search).performClick();
    }

    private static String wordOf(Intent i) {
        // Fails at once when the intent does not start SearchActivity, before its word is read.
        assertEquals(SearchActivity.class.getName(), i.getComponent().getClassName());
        return i.getStringExtra("wordkey");
    }

    /**
     * An expert page gets the row's uid as the int extra "eid" and its eid as the string extra
     * "exid".
     */
    private static void assertExpertPage(Intent i, Class<?> page, int uid, int eid) {
        assertEquals(page.getName(), i.getComponent().getClassName());
        assertEquals(uid, i.getIntExtra("eid", 0));
        assertEquals(String.valueOf(eid), i.getStringExtra("exid"));
    }

    /** Publishes an opinion as expert 15 (uid 5) through the backend; returns its id. */
    private static String publish(String title) {
        String reply = Backend.hook("POST", "/expert/addOpinion?uid=5&passwd=123456&money=0&content=x&title=" + title);
        // Pulls the new opinion id out of the raw reply with a pattern instead of parsing JSON;
        // with no match, the reply itself becomes the failure message.
        Matcher m = Pattern.compile("\"oid\":(\\d+)").matcher(reply);
        assertTrue(reply, m.find());
        return m.group(1);
    }

    /** The totalCount the backend gives for a list. */
    private static int total(String path) {
        String reply = Backend.hook("POST", path);
        // Reads the first "totalCount" number in the reply; with no match, the reply becomes the
        // failure message.
        Matcher m = Pattern.compile("\"totalCount\":(\\d+)").matcher(reply);
        assertTrue(reply, m.find());
        return Integer.parseInt(m.group(1));
    }

    /** What a pull-down hands the list: its refresh listener. */
    private static void refresh(SwipeRefreshLayout swip) {
        try {
            // The listener is kept in a private field, so it is read by reflection and called
            // directly, with no touch gesture needed.
            Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) f.get(swip)).onRefresh();
        } catch (ReflectiveOperationException e) {
            // A missing or renamed field turns into a test failure rather than a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    private static Intent next() {
        // Robolectric hands back started intents one at a time in start order, and null when none
        // are left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Gives the index of the first row of that type, or −1 when there is none, which makes row()
     * fail on such a position.
     */
    private static int first(List<SOERBeans> rows, int type) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getItemType() == type) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Counts rows of one type, used to predict how many rows a narrowed list will show.
     */
    private static int count(List<SOERBeans> rows, int type) {
        int n = 0;
        for (SOERBeans r : rows) {
            n += r.getItemType() == type ? 1 : 0;
        }
        return n;
    }

    /**
     * The cast is not checked, so the caller's element type must match the adapter's data, or a
     * later read fails with ClassCastException.
     */
    @SuppressWarnings("unchecked")
    private static <T> List<T> data(RecyclerView list) {
        return ((BaseQuickAdapter<T>) list.getAdapter()).getData();
    }

    /** The tags a row shows, comma-joined (ExpertsTest reads them too). */
    static String tags(View row) {
        // Tags are read in child order and joined with commas, the same form in which the beans
        // return their tag strings.
        ViewGroup tags = row.findViewById(R.id.llsphere);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < tags.getChildCount(); i++) {
            b.append(i > 0 ? "," : "").append(((TextView) tags.getChildAt(i)).getText());
        }
        return b.toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Waits for the list's first adapter, then lays it out. */
    private static RecyclerView shown(RecyclerView list) {
        // Waits for the first adapter, which is set once the screen's first load ends, with or
        // without success.
        Backend.waitFor(() -> list.getAdapter() != null);
        layout(list);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        layout(list);
        // A view holder exists only for laid-out rows, so the list is laid out first; a position
        // with no row gives null here.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Lays the list out tall enough to hold every row. */
    private static void layout(RecyclerView list) {
        // An exact 1080 by 40000 pixel size is tall enough for every row of these lists to be laid
        // out at the same time.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 40000);
    }
}
