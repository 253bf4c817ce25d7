/*
 * Receives WeChat's login response and turns it into the user's profile in two HTTP steps. First
 * the auth code is exchanged for an access token, then the token is used to fetch user info. Both
 * replies come back to the main-looper handler, keyed by TOKEN and USER. The result, or the error
 * code, goes to the static OnBackText listener, and the activity then finishes.
 */
package com.galnorix.man.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.selvovel.lv.yang.utils.utils.HttpUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String APP_ID = "YOUR_WX_APP_ID";
    private static final String APP_SECRET = "YOUR_WX_APP_SECRET";
    private static final int TOKEN = 1;
    private static final int USER = 2;

    /**
     * Static so the screen that started login can register before WeChat opens this activity; it
     * must be set before any response arrives.
     */
    private static OnBackText back;
    private IWXAPI api;

    public interface OnBackText {
        void get(int code, String openId, String sex, String name, String icon);
    }

    public static void setOnBackText(OnBackText l) {
        back = l;
    }

    /**
     * Runs on the main thread; expects msg.obj to be the reply body as a String and msg.what to be
     * TOKEN or USER.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case TOKEN:
                        JSONObject token = new JSONObject((String) msg.obj);
                        String url = "https://api.weixin.qq.com/sns/userinfo?access_token="
                                + token.getString("access_token") + "&openid=" + token.getString("openid");
                        // Passes this same handler so the user-info reply returns here as USER.
                        HttpUtils.getInstance().postJsonWithHeader(url, "", USER, null, this);
                        break;
                    case USER:
                        JSONObject user = new JSONObject((String) msg.obj);
                        // Code 0 marks success. sex arrives as a number and is handed on as its
                        // string form, for example 1 becomes "1".
                        back.get(0, user.getString("openid"), String.valueOf(user.getInt("sex")),
                                user.getString("nickname"), user.getString("headimgurl"));
                        finish();
                        break;
                    default:
                        finish();
                }
            } catch (JSONException e) {
                // A reply missing any of the read keys ends the activity without calling the
                // listener.
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, APP_ID, false);
        // Hands the launching intent to the SDK, which calls onReq or onResp on this activity.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current when the activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a successful login response continues. Any other response type or error code goes
        // to the listener with empty strings.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + APP_ID
                    + "&secret=" + APP_SECRET + "&code=" + ((SendAuth.Resp) resp).code
                    + "&grant_type=authorization_code";
            HttpUtils.getInstance().postJsonWithHeader(url, "", TOKEN, null, handler);
        } else {
            back.get(resp.errCode, "", "", "", "");
            finish();
        }
    }
}
