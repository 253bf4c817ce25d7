package com.galnorix.man;

import android.content.Intent;

import com.galnorix.man.activity.LoadActivity;
import com.galnorix.man.activity.LoginActivity;
import com.galnorix.man.activity.MainActivity;
import com.galnorix.man.util.Share;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends ShopTest {
    /** Job 1: the start screen saves a token, shows the start page and opens the home screen. */
    @Test
    public void startReachesHome() {
        LoadActivity load = start(LoadActivity.class);
        await(() -> !Share.getToken(load).isEmpty());
        Intent next = awaitNextAfter(load);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Job 1: a stored uid of a frozen account sends the user to log in again, with the user cleared. */
    @Test
    public void frozenAccountLogsOut() {
        Share.saveUid(RuntimeEnvironment.getApplication(), 2);
        LoadActivity load = start(LoadActivity.class);
        awaitToast("当前登录账号已冻结，请重新选择账号登录!");
        assertEquals(LoginActivity.class.getName(), shadowOf(load).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, Share.getUid(load));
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
