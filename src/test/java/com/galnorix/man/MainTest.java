/*
 * Tests MainActivity's bottom tabs, the login gate on the "me" tab and the first back press.
 * shown() finds the one fragment shown in frame_layout, and each test checks its type after a tab
 * click or a result.
 */
package com.galnorix.man;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.KeyEvent;

import com.galnorix.man.activity.LoginActivity;
import com.galnorix.man.activity.MainActivity;
import com.galnorix.man.fragment.MainFragment;
import com.galnorix.man.fragment.ManFragment;
import com.galnorix.man.fragment.NewsFragment;
import com.galnorix.man.fragment.UserFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainTest extends ShopTest {
    /** Home shows first, and the tabs switch to news, categories and back to home. */
    @Test
    public void tabsSwitchScreens() {
        MainActivity main = start(MainActivity.class);
        assertTrue(shown(main) instanceof MainFragment);
        click(main, R.id.main1);
        assertTrue(shown(main) instanceof NewsFragment);
        click(main, R.id.main3);
        assertTrue(shown(main) instanceof ManFragment);
        click(main, R.id.main2);
        assertTrue(shown(main) instanceof MainFragment);
    }

    /** "me" while logged out opens the login screen and stays on home; once logged in it shows the user page. */
    @Test
    public void meTabNeedsLogin() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.main4);
        // The login screen is started for a result. The same intent is later answered with
        // RESULT_OK after logIn(), and idle() lets the activity handle it before the user page is
        // checked.
        Intent next = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(shown(main) instanceof MainFragment);
        logIn();
        shadowOf(main).receiveResult(next, Activity.RESULT_OK, null);
        idle();
        assertTrue(shown(main) instanceof UserFragment);
    }

    /** The first back press only warns that a second one exits. */
    @Test
    public void firstBackWarns() {
        MainActivity main = start(MainActivity.class);
        // true means the first back press is consumed: it only shows the toast and leaves the
        // activity running.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    /**
     * Returns the single visible fragment in frame_layout, or null if none is visible. Two visible
     * at once fail assertNull, so a tab switch must hide the previous fragment.
     */
    private static Fragment shown(Activity activity) {
        Fragment only = null;
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (f.getId() == R.id.frame_layout && f.isVisible()) {
                assertNull(only);
                only = f;
            }
        }
        return only;
    }
}
