package com.galnorix.man;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galnorix.man.util.Share;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import shopserver.ShopServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app's screens against the stand-in server, started afresh for each test on a free port. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTest {
    /** A server named on the command line (-Dshop.server=...) is used as it is. */
    private static final String GIVEN = System.getProperty("shop.server");
    protected static final String PHONE = "13800000000";
    protected static final String PASSWORD = "123456";
    protected static final int DEMO_UID = 1;
    protected ShopServer server;

    @Before
    public void startServer() {
        if (GIVEN == null) {
            server = ShopServer.start(0);
            System.setProperty("shop.server", server.url());
        }
    }

    /** Clears the setting too, as a test class loaded afresh in another sandbox reads it as given. */
    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
            System.clearProperty("shop.server");
        }
    }

    /** Signs in the seeded demo user as a finished login would. */
    protected static void logIn() {
        Share.saveUid(RuntimeEnvironment.getApplication(), DEMO_UID);
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The screen, opened as start() opens it, with its controller to leave it and come back. */
    protected static <T extends Activity> ActivityController<T> open(Class<T> type) {
        ActivityController<T> screen = Robolectric.buildActivity(type).setup();
        idle();
        return screen;
    }

    /** Back on the screen after another: the other's result (if it was started for one) arrives, then the screen resumes. */
    protected static void comeBack(ActivityController<?> screen, Intent sent, Activity other) {
        screen.pause().stop();
        if (sent != null) shadowOf(screen.get()).receiveResult(sent, shadowOf(other).getResultCode(), shadowOf(other).getResultIntent());
        screen.restart().resume();
        idle();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Runs the main looper until the condition holds, while replies arrive from the server. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting");
    }

    protected static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The row at the position once the list is laid out, or null where it holds none. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The stand-in server's data, for what the app does not show. */
    protected JsonObject serverData() throws Exception {
        Field store = ShopServer.class.getDeclaredField("store");
        store.setAccessible(true);
        Object data = store.get(server);
        Field db = data.getClass().getDeclaredField("db");
        db.setAccessible(true);
        return (JsonObject) db.get(data);
    }

    /** Has the stand-in server pass each reply on the path through the change, for a reply its data cannot give. */
    @SuppressWarnings("unchecked")
    protected void changeReplies(String path, Consumer<JsonObject> change) throws Exception {
        Field routes = ShopServer.class.getDeclaredField("routes");
        routes.setAccessible(true);
        Map<String, Object> map = (Map<String, Object>) routes.get(server);
        Object api = map.get(path.toLowerCase(Locale.ROOT));
        Class<?> type = Class.forName("shopserver.ShopServer$Api", true, ShopServer.class.getClassLoader());
        Method call = type.getDeclaredMethod("call", JsonObject.class);
        call.setAccessible(true);
        map.put(path.toLowerCase(Locale.ROOT), Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, args) -> {
            JsonObject reply = (JsonObject) call.invoke(api, args);
            change.accept(reply);
            return reply;
        }));
    }

    /** The next screen the activity started, waiting for it. */
    protected static Intent awaitNext(Activity activity) {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
