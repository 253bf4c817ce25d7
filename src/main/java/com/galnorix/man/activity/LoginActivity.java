/*
 * Signs a user in by phone and password, or through WeChat or QQ authorization, and stores the
 * returned user id. Each request goes through HttpUtils.postJsonWithHeader with a numeric code and
 * this activity's handler, and handler(Message) switches on that code: 5 for the password login
 * and 58 for the third-party bind. WeChat results arrive in get through the OnBackText callback;
 * QQ results arrive in MyQQListener and then getUserInfo. Both paths end in bang. On success,
 * jumpCode from the launching intent decides whether to open MainActivity or return RESULT_OK to
 * the caller, in either case one second later.
 */
package com.galnorix.man.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.galnorix.man.R;
import com.galnorix.man.info.Token;
import com.galnorix.man.util.Share;
import com.galnorix.man.wxapi.WXEntryActivity;
import com.selvovel.lv.yang.utils.utils.HttpUtils;
import com.selvovel.lv.yang.utils.utils.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnBackText so that WXEntryActivity can hand the WeChat authorization result to get;
 * weixinLogin registers this instance before each request.
 */
public class LoginActivity extends ProActivity implements WXEntryActivity.OnBackText {

    @BindView(R.id.forget)
    TextView forget;
    @BindView(R.id.register)
    TextView register;
    @BindView(R.id.input_phone)
    TextInputLayout inputPhone;
    @BindView(R.id.input_pwd)
    TextInputLayout inputPwd;
    @BindView(R.id.image_weixin)
    ImageView imageWeixin;
    @BindView(R.id.image_zfb)
    ImageView imageZfb;
    @BindView(R.id.image_qq)
    ImageView imageQq;
    @BindView(R.id.et_p_num)
    EditText etPNum;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.login)
    Button login;


    @BindView(R.id.tool_bar)
    Toolbar toolBar;
    @BindView(R.id.text)
    TextView text;

    /**
     * Created and registered in initAllMembersView; weixinLogin sends its authorization requests
     * through it.
     */
    IWXAPI iwxapi;
    /**
     * A new instance is created on each QQ button press in qqLogin; MyQQListener and getUserInfo
     * read it, so they depend on qqLogin having run first.
     */
    Tencent mTencent;
    /**
     * Kept as a field because onActivityResult must pass this same listener to
     * Tencent.onActivityResultData for the QQ login result to be delivered.
     */
    MyQQListener listener;

    /**
     * Read from the launching intent's "code" extra, defaulting to 0. Only the value 2 makes a
     * successful login open MainActivity; any other value returns RESULT_OK to the caller.
     */
    int jumpCode;
    /**
     * Written in MyQQListener.onComplete and read later in bangInformation, so the QQ profile
     * request has to follow the login callback.
     */
    String openId;

    @Override
    public int getContextId() {
        return R.layout.login_layout;
    }

    @Override
    public void initAllMembersView(Bundle savedInstanceState) {
        // The same app id is used to create and to register the API, and registerApp runs here,
        // before any sendReq in weixinLogin.
        iwxapi = WXAPIFactory.createWXAPI(getApplicationContext(),
                "YOUR_WX_APP_ID", false);
        iwxapi.registerApp("YOUR_WX_APP_ID");
        //创建活动类时间接受的跳转码
        jumpCode = getIntent().getIntExtra("code", 0);

        // Both link labels are handled the same way: the whole text, from 0 to its length, is
        // wrapped in a SpannableString and passed to TextUtils.setLine with the value 5. It is
        // then set back as SPANNABLE so the span is kept.
        String reg = register.getText().toString();
        SpannableString sp = new SpannableString(reg);
        TextUtils.getInstance().setLine(this, sp, 0, reg.length(), 5);
        register.setText(sp, TextView.BufferType.SPANNABLE);

        String forgetStr = forget.getText().toString();
        SpannableString ss = new SpannableString(forgetStr);
        TextUtils.getInstance().setLine(this, ss, 0, forgetStr.length(), 5);
        forget.setText(ss, TextView.BufferType.SPANNABLE);

        initTool(toolBar);
        initTextTitle(text, "登录");

        // The dialog shown here is removed in case 2 of handler, where the body is parsed into a
        // Token and saved.
        getToken();
        showDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields from the layout; none of them can be used before this
        // returns.
        ButterKnife.bind(this);
    }

    @Override
    public void handler(Message msg) {
        // The body is cast to String, so every message posted to this handler must carry the raw
        // response text.
        String obj = (String) msg.obj;
        switch (msg.what) {
            case 2:
                removeDialog();
                // The Token is parsed and stored only when jsonCode accepts the body; the dialog
                // is dismissed either way.
                if (jsonCode(obj)) {
                    Token token = gson.fromJson(obj, Token.class);
                    //保存
                    Share.saveToken(this, token.token);
                }
                break;
            // Code 200 carries the user id as a string in "uresid", which is parsed to int before
            // it is saved. Code 405 means the account is frozen, and any other code shows the
            // server's "msg".
            case 5://登录
                try {
                    JSONObject json = new JSONObject(obj);
                    int code = json.optInt("code");
                    if (code == 200) {
                        String uid = json.optString("uresid");
                        String msg1 = json.optString("msg");
                        showToastShort(msg1);
                        Share.saveUid(LoginActivity.this, Integer.parseInt(uid));
                        // With jumpCode 2, MainActivity is started and this activity finishes.
                        // Otherwise RESULT_OK is set before the delayed finish, so the caller's
                        // onActivityResult sees success. In both cases the toast appears first and
                        // the activity closes 1000 ms later.
                        if (jumpCode == 2) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                    finish();
                                }
                            }, 1000);
                        } else {
                            setResult(RESULT_OK);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 1000);
                        }

                    } else if (code == 405) {
                        showToastShort("账号被冻结");
                    } else {
                        showToastShort(json.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 58://qq微信登录绑定返回结果
                removeDialog();
                try {
                    JSONObject json = new JSONObject(obj);
                    int code = json.optInt("code");
                    // Unlike case 5, "uresid" arrives here as a number, "party" is also stored
                    // through saveType, and the failure text is read from "message" rather than
                    // "msg".
                    if (code == 200) {
                        int uid = json.optInt("uresid");
                        int party = json.optInt("party");
                        Share.saveUid(LoginActivity.this, uid);
                        Share.saveType(this, party);
                        showToastShort("登录成功");

                        if (jumpCode == 2) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                    finish();
                                }
                            }, 1000);
                        } else {
                            setResult(RESULT_OK);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 1000);
                        }

                    } else if (code == 405) {
                        showToastShort("三方登录被冻结，请选择其他登录方式");
                    } else {
                        String msg1 = json.optString("message");
                        showToastShort(msg1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    /**
     * Dispatches on the clicked view's id; the public method with one View parameter has the shape
     * that layout onClick attributes require.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.forget://忘记密码
                Intent in = new Intent(this, ForgetActivity.class);
                startActivity(in);
                break;
            case R.id.image_weixin://微信
                // WeChat login starts only when checkApkExist finds the package com.tencent.mm;
                // otherwise an install prompt is shown.
                if (checkApkExist(this, "com.tencent.mm")) {
                    weixinLogin();
                } else {
                    showToastShort("请安装微信");
                }
                break;
            case R.id.image_zfb://支付宝
                showToastShort("暂未开通");
                break;
            case R.id.image_qq://qq
                qqLogin();
                break;
            case R.id.login://登录
                login();
                break;
            case R.id.register://注册
                Intent intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 微信
     */
    private void weixinLogin() {
        // Registers this activity first, so that WXEntryActivity reports this request's result to
        // this instance's get.
        WXEntryActivity.setOnBackText(this);
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks for profile-level scope; state is a fixed string that the
        // authorization response can echo back.
        req.scope = "snsapi_userinfo";
        req.state = "com_galnorix_man";
        iwxapi.sendReq(req);
    }

    /**
     * qq
     */
    private void qqLogin() {
        // A failed creation (null) shows a toast and opens no dialog.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",
                getApplicationContext());
        if (mTencent != null) {
            showDialog();
            listener = new MyQQListener();
            // The result arrives in listener. The dialog opened just above is removed there on
            // error or cancel, or in case 58 after the bind.
            mTencent.login(this, SCOPE, listener);
        } else {
            showToastShort("调用qq登录失败");
        }
    }

    /**
     * Passed as the scope argument to mTencent.login.
     */
    String SCOPE = "all";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The QQ login screen returns through this callback, and forwarding the result here is
        // what lets the SDK call listener.
        Tencent.onActivityResultData(requestCode,
                resultCode, data, listener);
    }

    /**
     * 微信授权监听
     */
    @Override
    public void get(int code, String openId, String sex, String name, String icon) {
        //0  微信登录成功后获得的code
        if (code == 0) {
            // Only code 0 with a non-empty openId, sex and name triggers the bind; icon may be
            // empty. Codes -2, -4 and -6 each show their own toast, and any other code does
            // nothing.
            if (!openId.equals("") && !sex.equals("") && !name.equals("")) {
                bang(openId, sex, name, icon);
                showDialog();
            }
        } else if (code == -2) {
            showToastShort("微信登录已取消");
        } else if (code == -6) {
            showToastShort("微信授权失败，请使用其他方式登录");
        } else if (code == -4) {
            showToastShort("用户拒绝登录，请重新登录");
        }

    }

    /**
     * 获取用户信息
     */
    public void getUserInfo() {
        // Relies on mTencent from qqLogin already holding the openid and access token set in
        // MyQQListener.onComplete.
        QQToken mqqToken = mTencent.getQQToken();
        UserInfo userInfo = new UserInfo(getApplicationContext(), mqqToken);
        userInfo.getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object o) {
                Log.i("wwwww", "用户信息=====" + o);
                // The result is cast to JSONObject, and bangInformation pairs it with the openId
                // stored earlier.
                bangInformation((JSONObject) o);
            }

            @Override
            public void onError(UiError uiError) {
                removeDialog();
                showToastShort("获取qq用户信息失败，请使用其他方式登录");
            }

            @Override
            public void onCancel() {
                removeDialog();
                showToastShort("已取消qq登录");
            }
        });
    }


    /**
     * Reads openid, access_token and expires_in from the login result, sets them on mTencent, and
     * then asks for the user profile. On a JSONException the stack trace is printed and
     * getUserInfo is not called.
     */
    private class MyQQListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            // The object is turned into a string and parsed again into a new JSONObject before its
            // fields are read.
            String s = ((JSONObject) o).toString();
            JSONObject json = null;
            try {
                json = new JSONObject(s);
                openId = json.optString("openid");
                String access_token = json.optString("access_token");
                String expires_in = json.optString("expires_in");
                mTencent.setOpenId(openId);
                mTencent.setAccessToken(access_token, expires_in);

                getUserInfo();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError uiError) {
            removeDialog();
            showToastShort("qq授权失败，请使用其他方式登录");
        }

        @Override
        public void onCancel() {
            //取消qq登录
            removeDialog();
            showToastShort("已取消qq登录");
        }
    }

    /**
     * Maps QQ profile fields to bang's arguments: gender becomes sex, nickname becomes name, and
     * figureurl_qq_2 becomes icon. A null json does nothing.
     */
    private void bangInformation(JSONObject json) {
        if (json != null) {
            String nickname = json.optString("nickname");
            String figureurl = json.optString("figureurl_qq_2");
            String gender = json.optString("gender");
            String city = json.optString("city");
            bang(openId, gender, nickname, figureurl);
        }

    }

    /**
     * 绑定结果接口地址
     */
    public void bang(String openId, String sex, String name, String icon) {
        // Assigns the inherited token field before posting. Request code 58 routes the reply to
        // case 58 of handler.
        token = Share.getToken(this);
        SocialUser s = new SocialUser();
        s.openid = openId;
        s.gender = sex;
        s.nickname = name;
        s.icon = icon;
        // Gson uses SocialUser's field names (openid, gender, nickname, icon) as the JSON keys, so
        // renaming a field changes the request body.
        String str = gson.toJson(s);
        HttpUtils.getInstance().postJsonWithHeader("https://api.example/App/public/qqregister", str, 58, token, handler);
        // The avatar URL is saved right away, before the server has answered.
        Share.saveHead(this, icon);
    }

    private class SocialUser {
        String openid;
        String gender;
        String nickname;
        String icon;
    }

    /**
     * 登录
     */
    public void login() {
        // Phone and password are sent exactly as typed; the reply is handled in case 5 of handler.
        String phone = etPNum.getText().toString();
        String pwd = etPwd.getText().toString();
        String token = Share.getToken(LoginActivity.this);
        Login login = new Login();
        login.phone = phone;
        login.password = pwd;
        // Gson uses Login's field names phone and password as the JSON keys.
        String json = gson.toJson(login);
        HttpUtils.getInstance().postJsonWithHeader("https://api.example/App/Public/logo", json, 5, token, handler);
    }

    private class Login {
        String phone;
        String password;
    }
}
