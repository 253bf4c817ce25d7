// Stand-in for the QQ SDK's Tencent class, which no package registry serves: signs in one
// stand-in account without network and keeps the session in the app's preferences.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class Tencent {

    private Context context;
    private QQToken token;

    private Tencent(String appId, Context context) {
        this.context = context;
        token = new QQToken(appId);
        SharedPreferences sp = sp(context);
        long left = (sp.getLong("expires_at", 0) - System.currentTimeMillis()) / 1000;
        if (left > 0) {
            token.setOpenId(sp.getString("openid", null));
            token.setAccessToken(sp.getString("access_token", null), String.valueOf(left));
        }
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        // login() answers its listener directly; no QQ activity result is ever pending.
        return false;
    }

    private SharedPreferences sp(Context context) {
        return context.getSharedPreferences("tencent_" + token.getAppId(), Context.MODE_PRIVATE);
    }

    private void save() {
        sp(context).edit().putString("openid", token.getOpenId())
                .putString("access_token", token.getAccessToken())
                .putLong("expires_at", token.getExpiresAt()).apply();
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    /**
     * Never opens QQ or any activity, and ignores activity and scope; the same fixed session is
     * posted to onComplete, whereas the real login starts QQ's authorisation screen.
     */
    public int login(Activity activity, String scope, final IUiListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("openid", "qq-openid-1");
        map.put("access_token", "qq-token-1");
        map.put("expires_in", "7776000");
        final JSONObject json = new JSONObject(map);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(json);
            }
        });
        return 0;
    }

    public QQToken getQQToken() {
        return token;
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
        save();
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
        save();
    }

    public void logout(Context context) {
        token.setOpenId(null);
        token.setAccessToken(null, "0");
        sp(context).edit().clear().apply();
    }
}
