/*
 * Drives the app's start path under Robolectric on a fixed 360x640dp xhdpi screen, from the
 * launcher activity through welcome, guide and main screen. launch resolves the manifest's launch
 * intent, while afterWelcome and enter advance the main looper's clock and then start whatever
 * activity the previous screen asked for. start builds each activity through setup and records its
 * controller in STARTED. The test captures the welcome screen, each guide page, a privacy dialog
 * if one is showing, and every bottom tab, printing each screen's visible texts and saving a PNG
 * of it. All waiting uses virtual looper time, except in waitForContent, which also sleeps in real
 * time.
 */
package com.solranex.refractoryexperts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start command: starts the app from its launcher under Robolectric, passes the welcome delay,
 * pages through the guide, enters the app and opens each of the four tabs, printing what each screen shows
 * and writing a picture of it under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    /**
     * The position of each name is the bottom bar's tab index; the names only label the printed
     * lines and the PNG files, and the array's length sets how many tabs are selected.
     */
    private static final String[] TABS = {"首页", "专家", "关注", "我的"};
    /** The activities started here, so that a test can close them (their fragments stay on the EventBus). */
    static final List<ActivityController<? extends Activity>> STARTED = new ArrayList<>();

    @Test
    public void start() throws IOException {
        Activity welcome = launch();
        show("1-welcome", welcome.getWindow().getDecorView());
        Activity guide = afterWelcome(welcome);
        ViewPager pager = guide.findViewById(R.id.viewpager);
        // The page count comes from the pager's adapter, so every guide page is captured however
        // many there are; each jump skips smooth scrolling and gets 100 ms of looper time to lay
        // out.
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page, false);
            idle(100);
            show("2-guide-" + (page + 1), guide.getWindow().getDecorView());
        }
        Activity main = enter(guide);
        // getLatestDialog can be null when no dialog was ever shown, or can return one already
        // dismissed; only a showing dialog is captured and closed through its positive button
        // before the tabs are touched.
        Dialog privacy = ShadowDialog.getLatestDialog();
        if (privacy != null && privacy.isShowing()) {
            show("3-privacy", privacy.getWindow().getDecorView());
            privacy.findViewById(android.R.id.button1).performClick();
        }
        BottomNavigationBar bar = main.findViewById(R.id.bottom_navigation_bar);
        for (int tab = 0; tab < TABS.length; tab++) {
            bar.selectTab(tab);
            waitForContent(main);
            show("4-tab-" + (tab + 1) + "-" + TABS[tab], main.getWindow().getDecorView());
        }
    }

    /** Starts the activity the manifest names as the launcher. */
    static Activity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return start(intent);
    }

    /** Lets the welcome screen's delay pass and starts what it opens. */
    static Activity afterWelcome(Activity welcome) {
        // 2100 ms of looper time passes at once, with no real waiting; if the welcome screen has
        // not asked for its next activity by then, getNextStartedActivity returns null and start
        // fails with a NullPointerException.
        idle(2100);
        return start(shadowOf(welcome).getNextStartedActivity());
    }

    /** Taps the guide's last page's enter button and starts what it opens. */
    static Activity enter(Activity guide) {
        ViewPager pager = guide.findViewById(R.id.viewpager);
        // The enter button sits on the guide's last page, so the pager is moved there and given
        // 100 ms to lay out before the click.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        idle(100);
        guide.findViewById(R.id.btn_enter).performClick();
        return start(shadowOf(guide).getNextStartedActivity());
    }

    /**
     * Turns the intent's explicit component into a class by name and runs create, start and resume
     * through setup. A missing class becomes an AssertionError so the test fails, and the
     * controller is kept in STARTED so the activity can be closed later.
     */
    static Activity start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            STARTED.add(controller);
            idle(100);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Moves the main looper's clock forward and runs every task that falls due, so timed delays in
     * the app pass without the test actually waiting.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Gives the tab's backend calls up to three seconds to fill its lists. */
    private static void waitForContent(Activity main) {
        View frame = main.findViewById(R.id.layFrame);
        idle(100); // the tab's fragment replaces the last one's first
        // At most 30 rounds of 100 ms, about three seconds, and it stops as soon as any list under
        // the frame has an item. The real sleep lets work on other threads progress, and the idle
        // then runs what they posted to the main looper.
        for (int i = 0; i < 30 && !hasRows(frame); i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            idle(100);
        }
        // After the rows appear, a last 300 ms lets tasks they posted run before the screen is
        // captured; a tab that never fills is captured after the full wait.
        idle(300);
    }

    /**
     * Searches depth first and returns true at the first RecyclerView whose adapter has at least
     * one item; a tab with no RecyclerView always returns false and uses up the whole wait.
     */
    private static boolean hasRows(View view) {
        if (view instanceof RecyclerView) {
            RecyclerView.Adapter<?> adapter = ((RecyclerView) view).getAdapter();
            return adapter != null && adapter.getItemCount() > 0;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasRows(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The texts are printed on one line headed by the name, then the view is drawn into a bitmap
     * of its laid-out size. A view with zero width or height makes createBitmap throw. The PNG
     * goes to target/screens relative to the working directory and replaces any file with the same
     * name.
     */
    private static void show(String name, View root) throws IOException {
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("== " + name + ": " + String.join(" | ", texts));
        File dir = new File("target/screens");
        dir.mkdirs();
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown is false when the view or any ancestor is not visible, so hidden subtrees are
        // skipped whole; newlines are replaced so each screen prints on a single line.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
