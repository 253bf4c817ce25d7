// Stand-in for the QQ SDK's UserInfo, which no package registry serves: answers the stand-in
// account's profile for a valid session, without network.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class UserInfo {

    private QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!token.isSessionValid()) {
                    listener.onError(new UiError(100030, "session invalid", null));
                    return;
                }
                Map<String, String> map = new HashMap<>();
                map.put("nickname", "QQ用户");
                map.put("gender", "男");
                // QQ returns a full image URL in this field, but the stub gives a path that starts
                // with a slash.
                map.put("figureurl_qq_2", "/Uploads/qq.png");
                listener.onComplete(new JSONObject(map));
            }
        });
    }
}
