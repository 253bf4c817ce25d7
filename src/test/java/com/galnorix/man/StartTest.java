package com.galnorix.man;

import android.content.Intent;
import android.os.Looper;

import com.galnorix.man.activity.LoadActivity;
import com.galnorix.man.activity.LoginActivity;
import com.galnorix.man.activity.MainActivity;
import com.galnorix.man.activity.ShopDetailsActivity;
import com.galnorix.man.util.Share;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends ShopTest {
    /** The start screen saves a token, shows the start page and opens the home screen. */
    @Test
    public void startReachesHome() {
        LoadActivity load = start(LoadActivity.class);
        await(() -> !Share.getToken(load).isEmpty());
        Intent next = awaitNextAfter(load);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A stored uid of a frozen account sends the user to log in again, with the user cleared. */
    @Test
    public void frozenAccountLogsOut() {
        Share.saveUid(RuntimeEnvironment.getApplication(), 2);
        LoadActivity load = start(LoadActivity.class);
        awaitToast("当前登录账号已冻结，请重新选择账号登录!");
        assertEquals(LoginActivity.class.getName(), shadowOf(load).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, Share.getUid(load));
    }

    /** With no start picture, or with no server to answer, the start screen still opens the home screen. */
    @Test
    public void startWithoutPictureOrServerReachesHome() throws Exception {
        serverData().getAsJsonObject("settings").getAsJsonObject("startpage").addProperty("icon", "");
        assertEquals(MainActivity.class.getName(), awaitNextAfter(start(LoadActivity.class)).getComponent().getClassName());
        System.setProperty("shop.server", "http://127.0.0.1:1");
        assertEquals(MainActivity.class.getName(), awaitNextAfter(start(LoadActivity.class)).getComponent().getClassName());
    }

    /** Tapping the start picture opens its product, and the home screen waits until the start screen is back. */
    @Test
    public void startPictureHoldsHomeWhileAway() {
        ActivityController<LoadActivity> screen = open(LoadActivity.class);
        LoadActivity load = screen.get();
        await(() -> load.findViewById(R.id.image_view).hasOnClickListeners());
        click(load, R.id.image_view);
        assertEquals(ShopDetailsActivity.class.getName(), shadowOf(load).getNextStartedActivity().getComponent().getClassName());
        screen.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(load).getNextStartedActivity());
        screen.resume();
        assertEquals(MainActivity.class.getName(), awaitNextAfter(load).getComponent().getClassName());
    }

    private static Intent awaitNextAfter(LoadActivity load) {
        Intent[] next = new Intent[1];
        await(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return (next[0] = shadowOf(load).getNextStartedActivity()) != null;
        });
        return next[0];
    }
}
