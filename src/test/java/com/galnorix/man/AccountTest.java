package com.galnorix.man;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.galnorix.man.activity.ForgetActivity;
import com.galnorix.man.activity.LoginActivity;
import com.galnorix.man.activity.MainActivity;
import com.galnorix.man.activity.RegisterActivity;
import com.galnorix.man.activity.SetActivity;
import com.galnorix.man.activity.UpPwdActivity;
import com.galnorix.man.util.Share;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends ShopTest {
    private static final String NEW_PHONE = "13600000000";

    /** From the login screen a new phone gets a code with a countdown, registers, and can then log in. */
    @Test
    public void registerNewAccount() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.register);
        RegisterActivity reg = start(RegisterActivity.class, awaitNext(login));
        type(reg, R.id.et_re_p, NEW_PHONE);
        click(reg, R.id.send_yan);
        awaitToast("验证码已发送");
        assertEquals("60S", text(reg, R.id.send_yan));
        type(reg, R.id.et_re_yz, server.code(NEW_PHONE));
        type(reg, R.id.et_re_pwd, "abc123");
        click(reg, R.id.register_bt);
        awaitToast("注册成功");
        later(2);
        assertTrue(reg.isFinishing());
        logInAs(NEW_PHONE, "abc123");
        awaitToast("登录成功");
    }

    /** A bad phone gets no code, a registered one is refused, a wrong code does not register, and an empty form is refused without a code asked for; a refused form stays open to be corrected. */
    @Test
    public void registerRefusals() {
        RegisterActivity reg = start(RegisterActivity.class);
        type(reg, R.id.et_re_p, "1380000");
        click(reg, R.id.send_yan);
        assertEquals("请输入正确的电话号码", ShadowToast.getTextOfLatestToast());
        assertEquals("获取验证码", text(reg, R.id.send_yan));
        type(reg, R.id.et_re_p, PHONE);
        click(reg, R.id.send_yan);
        awaitToast("该手机号已注册");
        type(reg, R.id.et_re_p, NEW_PHONE);
        click(reg, R.id.send_yan);
        awaitToast("验证码已发送");
        type(reg, R.id.et_re_yz, "000000");
        type(reg, R.id.et_re_pwd, "abc123");
        click(reg, R.id.register_bt);
        awaitToast("验证码错误");
        RegisterActivity blank = start(RegisterActivity.class);
        click(blank, R.id.register_bt);
        awaitToast("请输入密码");
        later(2);
        assertFalse(blank.isFinishing());
    }

    /** Logging in shows the server's message, saves the uid and closes the screen with OK. */
    @Test
    public void logInSavesUser() {
        LoginActivity login = logInAs(PHONE, PASSWORD);
        awaitToast("登录成功");
        assertEquals(DEMO_UID, Share.getUid(login));
        later(1);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    /** Opened with code 2 (after logging out), a login goes on to the home screen. */
    @Test
    public void logInAfterLogoutOpensHome() {
        LoginActivity login = logInAs(loginIntent().putExtra("code", 2), PHONE, PASSWORD);
        awaitToast("登录成功");
        later(1);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /** A wrong password and a frozen account are refused and save no user. */
    @Test
    public void logInRefusals() {
        LoginActivity login = logInAs(PHONE, "wrong1");
        awaitToast("密码错误");
        logInAs("13900000000", PASSWORD);
        awaitToast("账号被冻结");
        later(1);
        assertEquals(0, Share.getUid(login));
        assertFalse(login.isFinishing());
    }

    /** A code from the forgot-password screen sets a new password; the old one stops working. */
    @Test
    public void forgotPasswordReplacesOld() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.forget);
        ForgetActivity forget = start(ForgetActivity.class, awaitNext(login));
        type(forget, R.id.et_re_p, PHONE);
        click(forget, R.id.send_yan);
        awaitToast("验证码已发送");
        type(forget, R.id.et_re_yz, server.code(PHONE));
        type(forget, R.id.et_re_pwd, "654321");
        click(forget, R.id.register_bt);
        awaitToast("密码修改成功");
        later(1);
        assertTrue(forget.isFinishing());
        logInAs(PHONE, PASSWORD);
        awaitToast("密码错误");
        logInAs(PHONE, "654321");
        awaitToast("登录成功");
    }

    /** A bad phone and an unregistered one get no code; a wrong code is refused with the server's message. */
    @Test
    public void forgotPasswordRefusals() {
        ForgetActivity forget = start(ForgetActivity.class);
        type(forget, R.id.et_re_p, "23800000000");
        click(forget, R.id.send_yan);
        assertEquals("输入正确的电话号码", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.et_re_p, NEW_PHONE);
        click(forget, R.id.send_yan);
        awaitToast("该手机号未注册");
        type(forget, R.id.et_re_p, PHONE);
        type(forget, R.id.et_re_yz, "000000");
        type(forget, R.id.et_re_pwd, "654321");
        click(forget, R.id.register_bt);
        awaitToast("验证码错误");
    }

    /** Settings → change password with a code ⇒ "修改成功，请重新登录", the login screen, and the new password works. */
    @Test
    public void changePassword() {
        logIn();
        SetActivity set = start(SetActivity.class);
        click(set, R.id.login_pwd);
        UpPwdActivity up = start(UpPwdActivity.class, awaitNext(set));
        type(up, R.id.et_re_p, PHONE);
        click(up, R.id.send_yan);
        awaitToast("发送成功");
        type(up, R.id.et_re_yz, server.code(PHONE));
        type(up, R.id.et_re_pwd, "654321");
        click(up, R.id.register_bt);
        awaitToast("修改成功，请重新登录");
        assertEquals(LoginActivity.class.getName(), shadowOf(up).getNextStartedActivity().getComponent().getClassName());
        assertTrue(up.isFinishing());
        logInAs(PHONE, "654321");
        awaitToast("登录成功");
    }

    /** A bad phone gets no code and a wrong code fails. */
    @Test
    public void changePasswordRefusals() {
        logIn();
        UpPwdActivity up = start(UpPwdActivity.class);
        type(up, R.id.et_re_p, "1380000000");
        click(up, R.id.send_yan);
        assertEquals("输入正确的电话号码", ShadowToast.getTextOfLatestToast());
        type(up, R.id.et_re_p, PHONE);
        click(up, R.id.send_yan);
        awaitToast("发送成功");
        type(up, R.id.et_re_yz, "000000");
        type(up, R.id.et_re_pwd, "654321");
        click(up, R.id.register_bt);
        awaitToast("修改失败");
        assertFalse(up.isFinishing());
    }

    private static LoginActivity logInAs(String phone, String password) {
        return logInAs(loginIntent(), phone, password);
    }

    private static Intent loginIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
    }

    private static LoginActivity logInAs(Intent in, String phone, String password) {
        LoginActivity login = start(LoginActivity.class, in);
        type(login, R.id.et_p_num, phone);
        type(login, R.id.et_pwd, password);
        click(login, R.id.login);
        return login;
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static void later(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
