package com.galnorix.man;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import com.galnorix.man.activity.LoginActivity;
import com.galnorix.man.activity.SetActivity;
import com.galnorix.man.util.Share;
import com.galnorix.man.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ThirdPartyLoginTest extends ShopTest {
    private static final int NEW_UID = 4;

    /** With WeChat installed, its sign-in answer binds a new account ⇒ "登录成功" and the login screen closes. */
    @Test
    public void weixinLogin() {
        installWeChat();
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.image_weixin);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        entry.onResp(answer(0));
        awaitToast("登录成功");
        assertTrue(entry.isFinishing());
        assertEquals(NEW_UID, Share.getUid(login));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(login.isFinishing());
    }

    /** Without WeChat its button asks to install it; a cancelled sign-in says so and saves no user. */
    @Test
    public void weixinRefusals() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.image_weixin);
        assertEquals("请安装微信", ShadowToast.getTextOfLatestToast());
        installWeChat();
        click(login, R.id.image_weixin);
        Robolectric.buildActivity(WXEntryActivity.class).create().get().onResp(answer(-2));
        idle();
        assertEquals("微信登录已取消", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Share.getUid(login));
    }

    /** QQ sign-in binds a new third-party account ⇒ "登录成功"; its settings then offer no password change; with its QQ session still valid it signs in again. */
    @Test
    public void qqLogin() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.image_qq);
        awaitToast("登录成功");
        assertEquals(NEW_UID, Share.getUid(login));
        assertEquals(View.GONE, start(SetActivity.class).findViewById(R.id.login_pwd).getVisibility());
        Share.clear(login);
        click(start(LoginActivity.class), R.id.image_qq);
        await(() -> Share.getUid(login) == NEW_UID);
    }

    /** The Alipay button is not open yet. */
    @Test
    public void alipayLoginNotOpen() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.image_zfb);
        assertEquals("暂未开通", ShadowToast.getTextOfLatestToast());
    }

    private static SendAuth.Resp answer(int errCode) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = "c1";
        return resp;
    }

    private static void installWeChat() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
