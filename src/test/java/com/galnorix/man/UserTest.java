/*
 * Tests for the "me" tab, profile editing with an avatar pick, crop and upload, the settings
 * screen and the web page screen, run against the server that ShopTest starts. Most tests call
 * logIn first, so the app holds the demo uid. myPage opens the tab and waits until server replies
 * have filled it. Tests change server data through serverData. They come back to a screen with
 * open and comeBack, or start the next screen from the Intent Robolectric recorded. Results of
 * screens started for a result are handed back with receiveResult, in the order the app started
 * them.
 */
package com.galnorix.man;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.galnorix.man.activity.InfoActivity;
import com.galnorix.man.activity.LoginActivity;
import com.galnorix.man.activity.MainActivity;
import com.galnorix.man.activity.SetActivity;
import com.galnorix.man.activity.WebViewActivity;
import com.galnorix.man.fragment.UserFragment;
import com.galnorix.man.util.Share;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selvovel.lv.yang.utils.activity.PictureSelectorActivity;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserTest extends ShopTest {
    /** The "me" tab shows avatar, name, sizes, counters and the latest logistics entry. */
    @Test
    public void myPageShowsUserCountersAndLogistics() {
        // The demo uid is stored before the screen is created, so its requests are made for that
        // user.
        logIn();
        View page = myPage(start(MainActivity.class));
        assertEquals("小明", text(page, R.id.user_name));
        assertEquals("身高:175cm    体重:65kg    腰围:78cm", text(page, R.id.user_msg));
        assertEquals("1", text(page, R.id.gou_num));
        assertEquals("1", text(page, R.id.coll_num));
        assertEquals("3", text(page, R.id.zuji_num));
        assertEquals("1", text(page, R.id.dai_fu_num));
        assertEquals(View.VISIBLE, page.findViewById(R.id.dai_shou_num).getVisibility());
        assertEquals("1", text(page, R.id.tui_num));
        // The logistics entry comes from a separate reply that myPage's wait does not cover, so it
        // is polled for here.
        await(() -> "2024-06-06".equals(text(page, R.id.order_time)));
        assertEquals("快件已到达北京市北京市朝阳区，正在派送", text(page, R.id.order_wuliu));
        assertEquals(View.VISIBLE, page.findViewById(R.id.order_linear).getVisibility());
    }

    /** Back on the "me" tab once the unpaid order is paid and the shipped one received, the 待付款 and 待收货 badges are gone. */
    @Test
    public void badgesGoWhenCountsDropToZero() throws Exception {
        logIn();
        // open keeps the controller, so the same screen can be paused and resumed below.
        ActivityController<MainActivity> screen = open(MainActivity.class);
        View page = myPage(screen.get());
        assertEquals(View.VISIBLE, page.findViewById(R.id.dai_fu_num).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.dai_shou_num).getVisibility());
        // These edits are made on the objects the server serves. The second check reads the state
        // after the first edit, and an order moved to 7 no longer equals 2, so no order is moved
        // twice.
        for (JsonElement o : serverData().getAsJsonArray("orders")) {
            JsonObject order = o.getAsJsonObject();
            if (order.get("state").getAsInt() == 1) order.addProperty("state", 7);
            if (order.get("state").getAsInt() == 2) order.addProperty("state", 3);
        }
        // No result is sent back. Pausing, stopping, restarting and resuming the screen is enough
        // for the tab to reload its counts.
        comeBack(screen, null, null);
        // The badges with a count of zero are hidden (GONE); they do not show "0".
        await(() -> page.findViewById(R.id.dai_fu_num).getVisibility() == View.GONE && page.findViewById(R.id.dai_shou_num).getVisibility() == View.GONE);
    }

    /** Customer service shows the number in a dialog, and 拨打 dials it. */
    @Test
    public void customerServiceDials() {
        logIn();
        MainActivity main = start(MainActivity.class);
        myPage(main).findViewById(R.id.tv_phone_kefu).performClick();
        // The dialog's message holds a number taken from a reply, so the test polls until it ends
        // with that number.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && String.valueOf(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).endsWith("电话号码: 13800138000"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent call = shadowOf(main).getNextStartedActivity();
        // ACTION_VIEW with a tel: URI opens the dialer with the number filled in; it does not
        // place the call.
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        assertEquals("tel:13800138000", call.getDataString());
    }

    /** A new avatar picked, cropped by uCrop and uploaded, and a new name, are saved and shown on the "me" tab. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editInfoWithNewAvatar() throws Exception {
        logIn();
        // An 8×8 PNG in the public Pictures folder gives the picture selector exactly one image to
        // list. It must be written before the selector scans the folder.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "me.png"))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MainActivity main = start(MainActivity.class);
        myPage(main).findViewById(R.id.user_head).performClick();
        InfoActivity info = start(InfoActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals("小明", ((EditText) info.findViewById(R.id.nick)).getText().toString());
        assertEquals("175cm", ((EditText) info.findViewById(R.id.sg)).getText().toString());
        click(info, R.id.head_linear);
        // The ForResult form keeps the request code that receiveResult needs in order to deliver
        // the pick back to this screen.
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        PictureSelectorActivity selector = start(PictureSelectorActivity.class, pick);
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, shadowOf(selector).getLastRequestedPermission().requestedPermissions[0]);
        GridView grid = selector.findViewById(R.id.picture_grid);
        // populateItems makes the GridView create its child views; without it getChildAt(0) would
        // have nothing to return.
        shadowOf(grid).populateItems();
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        click(selector, R.id.picture_ok);
        // The selector's result is delivered as if the user came back from it, and the info screen
        // then starts the crop.
        shadowOf(info).receiveResult(pick, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals("me.png", ((Uri) crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI)).getLastPathSegment());
        UCropActivity cropper = start(UCropActivity.class, crop);
        shadowOf(cropper).clickMenuItem(com.yalantis.ucrop.R.id.menu_crop);
        // Cropping finishes asynchronously, so the test waits for the crop screen to close before
        // reading its result.
        await(cropper::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        // The cropped image arrives with RESULT_OK, which leads to the upload and its toast.
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        awaitToast("图片上传成功");
        ((EditText) info.findViewById(R.id.nick)).setText("小明明");
        click(info, R.id.button_qr);
        awaitToast("修改成功");
        // The clock is advanced one second before checking that the info screen has closed after
        // saving.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(info.isFinishing());
        // A fresh MainActivity fetches the profile again, so the name shown is the one the server
        // saved.
        View page = myPage(start(MainActivity.class));
        assertEquals("小明明", text(page, R.id.user_name));
        // Height is still set after saving only a new nickname, so the save did not clear the
        // other fields.
        InfoActivity again = start(InfoActivity.class, clickHead(page));
        assertEquals("175cm", ((EditText) again.findViewById(R.id.sg)).getText().toString());
    }

    /** A profile with no sex set shows none, and saving it sets none. */
    @Test
    public void editInfoWithoutSex() throws Exception {
        logIn();
        // This takes the first user record, whose fields the app shows for the logged-in user, and
        // sets its sex to "0". It is the same object the server keeps.
        JsonObject me = serverData().getAsJsonArray("users").get(0).getAsJsonObject();
        me.addProperty("sex", "0");
        InfoActivity info = start(InfoActivity.class, clickHead(myPage(start(MainActivity.class))));
        // A sex of "0" is shown as an empty field.
        assertEquals("", ((EditText) info.findViewById(R.id.sex)).getText().toString());
        click(info, R.id.button_qr);
        awaitToast("修改成功");
        // Because the record itself is edited by the save, reading it back shows that the save
        // kept "0".
        assertEquals("0", me.get("sex").getAsString());
    }

    /** Settings clear the cache, open the about page, and log out to the login screen with the user cleared. */
    @Test
    public void settingsClearCacheAboutAndLogOut() {
        logIn();
        SetActivity set = start(SetActivity.class);
        click(set, R.id.clear_huan);
        // The positive button confirms the confirmation dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Three seconds pass before the toast is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        click(set, R.id.set_about);
        Intent about = shadowOf(set).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), about.getComponent().getClassName());
        // Code 1 selects the about page, as webPagesByCode checks.
        assertEquals(1, about.getIntExtra("code", 0));
        click(set, R.id.login_out_bt);
        Intent login = shadowOf(set).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Logging out resets the stored uid to 0.
        assertEquals(0, Share.getUid(set));
        assertTrue(set.isFinishing());
    }

    /** The web page screen shows "关于我们" for code 1 and "注册协议" for code 2, each loading its page from the server. */
    @Test
    public void webPagesByCode() throws Exception {
        WebViewActivity about = web(1);
        assertEquals("关于我们", ((TextView) about.findViewById(R.id.text)).getText().toString());
        // The shadow WebView only records the URL, so page() fetches the HTML from the server
        // itself.
        assertTrue(page(about, "/Home/index/index").contains("<h1>关于我们</h1>"));
        WebViewActivity terms = web(2);
        assertEquals("注册协议", ((TextView) terms.findViewById(R.id.text)).getText().toString());
        assertTrue(page(terms, "/Home/index/zcxy").contains("<h1>注册协议</h1>"));
    }

    private static WebViewActivity web(int code) {
        return start(WebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("code", code));
    }

    /** The page the screen loaded, which must be the path on the server the app is set to. */
    private static String page(WebViewActivity web, String path) throws Exception {
        String url = shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The URL must start with the shop.server property, so this shows that the app reads the
        // server set for this test.
        assertEquals(System.getProperty("shop.server") + path, url);
        try (InputStream in = new URL(url).openStream()) {
            // The HTML is decoded as UTF-8 so the Chinese headings compare correctly.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static View myPage(MainActivity main) {
        // Clicking main4 shows the UserFragment that the loop below looks for.
        click(main, R.id.main4);
        View page = null;
        for (Fragment f : main.getFragmentManager().getFragments()) if (f instanceof UserFragment) page = f.getView();
        // This copy is effectively final, so the lambda below can use it.
        View shown = page;
        // The name and the returns count are filled by server replies, so the page counts as ready
        // only when both are non-empty.
        await(() -> !text(shown, R.id.user_name).isEmpty() && !text(shown, R.id.tui_num).isEmpty());
        return page;
    }

    private static Intent clickHead(View page) {
        page.findViewById(R.id.user_head).performClick();
        // The page's context is the hosting Activity, so the Intent it started is read from that
        // Activity's shadow.
        return shadowOf((Activity) page.getContext()).getNextStartedActivity();
    }
}
