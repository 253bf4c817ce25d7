/*
 * Runs the start-up sequence. On first launch it records the version, then it fetches a token; for
 * a saved user id it posts that id (reply tag 65) before asking for a start page image (tag 18). A
 * 400 reply to the id check clears stored data and opens LoginActivity. Otherwise the start page
 * reply either shows an image for two seconds, which can be tapped to open ShopDetailsActivity, or
 * goes straight to MainActivity. The toMain runnable, shared with onResume and onPause, is what
 * later moves from the image to MainActivity.
 */
package com.galnorix.man.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.galnorix.man.R;
import com.galnorix.man.info.Token;
import com.galnorix.man.net.Json;
import com.galnorix.man.util.Share;
import com.selvovel.lv.yang.utils.utils.HttpUtils;
import com.selvovel.lv.yang.utils.utils.ImageUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadActivity extends ProActivity {
    @BindView(R.id.image_view)
    ImageView imageView;

    @Override
    public int getContextId() {
        return R.layout.pro_load_layout;
    }

    @Override
    public void initAllMembersView(Bundle savedInstanceState) {
        // Only the first launch stores the version code and clears the flag, so later launches
        // skip this step.
        if (Share.getIsFirst(this)) {
            Share.saveCode(this, getVersion());
            Share.saveIsFirst(this, false);
        }
        getToken();
    }

    public void dongjie() {
        int id = Share.getUid(this);
        Json.User user = new Json.User();
        user.uid = id;
        String json = gson.toJson(user);
        HttpUtils.getInstance().postJsonWithHeader("https://shop.example/App/public/dongjie", json, 65, Share.getToken(this), handler);
    }

    @Override
    public void handler(Message msg) {
        String str = (String) msg.obj;
        switch (msg.what) {
            // token received
            case 2:
                if (jsonCode(str)) {
                    Token token = gson.fromJson(str, Token.class);
                    Share.saveToken(this, token.token);
                    // A uid of 0 means no saved user, so the dongjie call is skipped and the start
                    // page is requested at once.
                    if (Share.getUid(LoadActivity.this) != 0) {
                        dongjie();
                    } else {
                        getLoadImage(token.token);
                    }
                } else {
                    // When jsonCode rejects the token reply, the stored token is reused, so
                    // start-up still reaches the start page request.
                    getLoadImage(Share.getToken(this));
                }
                break;
            // a request that failed goes on to the home screen
            case 404:
            // start page image
            case 18:
                try {
                    JSONObject object = new JSONObject(str);
                    int code = object.optInt("code");
                    if (code == 200) {
                        String icon = object.optString("icon");
                        int picId = object.optInt("url");
                        // Both an icon path and a nonzero url id are needed. This break leaves the
                        // switch, so the screen stays on the image and toMain moves on later.
                        if (!icon.equals("") && picId != 0) {
                            showPic(icon, picId);
                            break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached on a non-200 code, a missing icon or id, or unparseable JSON, including
                // the case 404 fall-through.
                startActivity(new Intent(LoadActivity.this, MainActivity.class));
                finish();
                break;
            // account frozen check
            case 65:
                try {
                    JSONObject object = new JSONObject(str);
                    int code = object.optInt("code");
                    // Any code other than 400 continues to the start page.
                    if (code != 400) {
                        getLoadImage(Share.getToken(LoadActivity.this));
                    } else {
                        showToastShort("当前登录账号已冻结，请重新选择账号登录!");
                        Intent intent = new Intent(LoadActivity.this, LoginActivity.class);
                        // The extra code 2 is passed to LoginActivity, and the stored Share data
                        // is cleared before finish.
                        intent.putExtra("code", 2);
                        startActivity(intent);
                        Share.clear(this);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that cannot be parsed is treated like a pass, so start-up continues.
                    getLoadImage(Share.getToken(LoadActivity.this));
                }
                break;
        }
    }


    /**
     * Null until showPic sets it, so onResume reposts it only once an image is showing.
     */
    private Runnable toMain;

    @Override
    protected void onResume() {
        super.onResume();
        if (toMain != null) {
            // Removing first keeps a single pending post, so returning from ShopDetailsActivity
            // restarts the full two-second wait.
            handler.removeCallbacks(toMain);
            handler.postDelayed(toMain, 2000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(toMain);
    }

    private void showPic(String icon, final int picId) {
        ImageUtil.getInstance().loadImageNoTransformation(this, imageView, R.drawable.load, "https://shop.example" + icon);
        toMain = new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(LoadActivity.this, MainActivity.class));
                finish();
            }
        };
        handler.postDelayed(toMain, 2000);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoadActivity.this, ShopDetailsActivity.class);
                // The url id from the start page reply is passed under the "name" extra.
                intent.putExtra("name", picId);
                startActivity(intent);
            }
        });
    }

    public void getLoadImage(String token) {
        HttpUtils.getInstance().postJsonWithHeader("https://shop.example/App/Index/startpage", "", 18, token, handler);
    }
}
