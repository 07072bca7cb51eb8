/*
 * Walks the launch flow through the AppStart helper: on the first launch the welcome screen leads
 * to the guide and the guide to the main screen, and on the next launch in the same test the
 * welcome screen leads straight to the main screen. The @After method destroys every activity
 * AppStart recorded and clears its list, so the next test begins with none.
 */
package com.solranex.refractoryexperts;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void closeTheApp() {
        for (ActivityController<? extends Activity> started : AppStart.STARTED) {
            started.pause().stop().destroy();
        }
        // Cleared so that activities from this test are not destroyed a second time after the next
        // one.
        AppStart.STARTED.clear();
    }

    @Test
    public void firstRunShowsTheGuideOnceThenTheMainScreen() {
        Activity welcome = AppStart.launch();
        Activity guide = AppStart.afterWelcome(welcome);
        assertEquals(GuideActivity.class, guide.getClass());
        assertEquals(MainActivity.class, AppStart.enter(guide).getClass());

        // The guide was passed once above, so this launch skips it.
        Activity again = AppStart.afterWelcome(AppStart.launch());
        assertEquals(MainActivity.class, again.getClass());
    }
}
