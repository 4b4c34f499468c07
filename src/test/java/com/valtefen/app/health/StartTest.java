/*
 * Checks the launch flow through waitForFinish. That helper polls the splash until it finishes or
 * five seconds pass, then returns the intent the splash started, which is null when nothing was
 * started. The first test follows the intent into MainActivity and checks its tabs and how pager
 * and tabs stay in step. The second relies on the null return to show that Back opens nothing.
 */
package com.valtefen.app.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The splash opens the main screen, which has three tabs; Back on the splash opens nothing. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashOpensMainScreenWithThreeTabs() throws Exception {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // The event is a down at 0,0 with a zero timestamp. The test expects this touch to lead on
        // to the main screen.
        splash.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Intent next = waitForFinish(splash);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(3, main.getSupportActionBar().getTabCount());
        assertEquals("Data", main.getSupportActionBar().getTabAt(0).getText());
        // A swipe of the pager selects the tab in step.
        ((ViewPager) main.findViewById(com.valtefen.app.weightmgmt.R.id.pager)).setCurrentItem(2);
        // Setting the pager's item directly, with no tab click, must move the action bar's
        // selection to the same index.
        assertEquals(2, main.getSupportActionBar().getSelectedNavigationIndex());
    }

    @Test
    public void backOnSplashClosesWithoutMainScreen() throws Exception {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        splash.onBackPressed();
        assertNull(waitForFinish(splash));
    }

    private static Intent waitForFinish(SplashActivity splash) throws InterruptedException {
        // The 5000 ms deadline keeps a splash that never finishes from hanging the test. The
        // assertion below then fails the test instead.
        long end = System.currentTimeMillis() + 5000;
        while (!splash.isFinishing() && System.currentTimeMillis() < end)
            Thread.sleep(20);
        assertTrue(splash.isFinishing());
        // Returns null when the splash finished without starting anything.
        return shadowOf(splash).getNextStartedActivity();
    }
}
