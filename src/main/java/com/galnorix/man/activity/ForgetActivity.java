/*
 * Lets a user reset a password by phone. sendY posts the phone number to request a code, with the
 * reply tagged 16, and starts a Time countdown that reports on tag 121. send posts the code, the
 * new password and the phone together, with the reply tagged 17. Both requests go through
 * HttpUtils with the inherited token and deliver their replies to this activity's handler.
 * handler() shows the server message, restores the resend view when the countdown ends, and closes
 * the screen one second after a successful reset.
 */
package com.galnorix.man.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galnorix.man.R;
import com.selvovel.lv.yang.utils.net.Time;
import com.selvovel.lv.yang.utils.utils.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetActivity extends ProActivity {
    @BindView(R.id.text)
    TextView tvTitle;
    @BindView(R.id.tool_bar)
    Toolbar toolBar;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.et_re_p)
    EditText etPhone;
    @BindView(R.id.et_re_yz)
    EditText etYan;
    @BindView(R.id.et_re_pwd)
    EditText etPwd;
    @BindView(R.id.tv_xiyi)
    TextView tvXiyi;
    @BindView(R.id.check_box)
    CheckBox checkBox;
    @BindView(R.id.register_bt)
    Button findPwdBt;
    @BindView(R.id.image_weixin)
    ImageView imageWeixin;
    @BindView(R.id.tong_linear)
    LinearLayout tongLinear;
    @BindView(R.id.image_qq)
    ImageView imageQq;
    @BindView(R.id.image_zfb)
    ImageView imageZfb;
    @BindView(R.id.san_linear)
    LinearLayout sanLinear;

    @Override
    public int getContextId() {
        return R.layout.forget_layout;
    }

    /**
     * Looked up by id in initAllMembersView rather than bound, and made unclickable while the
     * countdown runs.
     */
    TextView sendYan;

    @Override
    public void initAllMembersView(Bundle savedInstanceState) {
        sendYan = findViewById(R.id.send_yan);
        initTextTitle(tvTitle, "找回密码");
        initTool(toolBar);
        // The shared layout's submit button is relabelled here, and the tongLinear and sanLinear
        // rows are hidden.
        findPwdBt.setText("确认");
        tongLinear.setVisibility(View.GONE);
        sanLinear.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void handler(Message msg) {
        String str = (String) msg.obj;
        switch (msg.what) {
            // result of the verification code request
            case 16:
                // Case 16 toasts the msg field whatever the code is, so success and error replies
                // surface the same way.
                try {
                    JSONObject object = new JSONObject(str);
                    String ss = object.optString("msg");
                    showToastShort(ss);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // result of the password reset request
            case 17:
                try {
                    JSONObject object = new JSONObject(str);
                    int code = object.optInt("code");
                    // Only code 200 counts as success; finish then runs 1000 ms later, after the
                    // toast is shown, while any other code only toasts and leaves the screen open.
                    if (code == 200) {
                        String ss = object.optString("msg");
                        showToastShort(ss);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 1000);

                    } else {
                        showToastShort(object.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // countdown tick of the resend timer
            case 121:
                int t = msg.arg1;
                // arg1 holds the remaining count, so a value of 60 shows "60S"; a value of 0 or
                // below restores the label and makes the view clickable again.
                if (t > 0) {
                    sendYan.setText(t + "S");
                } else {
                    sendYan.setText("获取验证码");
                    sendYan.setClickable(true);
                }
                break;
        }
    }

    @OnClick({R.id.send_yan, R.id.register_bt, R.id.tv_login, R.id.image_qq, R.id.image_weixin, R.id.image_zfb})
    public void onViewClicked(View view) {
        // image_qq, image_weixin and image_zfb are listed in @OnClick but have no case, so
        // clicking them does nothing.
        switch (view.getId()) {
            case R.id.send_yan:
                sendY();
                break;
            case R.id.register_bt:
                send();
                break;
            case R.id.tv_login:
                finish();
                break;
        }
    }

    private void send() {
        String yan = etYan.getText().toString();
        String p = etPhone.getText().toString();
        String pwd = etPwd.getText().toString();
        // All three fields must be non-empty, or nothing is sent and no message is shown; unlike
        // sendY, this does not check the phone with isMobileNum.
        if (!yan.equals("") && !p.equals("") && !pwd.equals("")) {
            ResetRequest s = new ResetRequest();
            s.verification = yan;
            s.password = pwd;
            s.phone = p;
            // Gson turns ResetRequest's field names into the JSON keys verification, password and
            // phone, so renaming a field changes the request body.
            String json = gson.toJson(s);
            HttpUtils.getInstance().postJsonWithHeader("https://shop.example/App/Public/retrieval", json, 17, token, handler);

        }
    }

    private void sendY() {
        String ph = etPhone.getText().toString();
        if (!ph.equals("") && isMobileNum(ph)) {
            PhoneRequest p = new PhoneRequest();
            p.phone = ph;
            String json = gson.toJson(p);
            HttpUtils.getInstance().postJsonWithHeader("https://shop.example/App/Public/retrievalmessage", json, 16, token, handler);
            // Time is given 60 and the tag 121 that handler() treats as the countdown tick; the
            // view stays unclickable until that case sees a count of 0 or below.
            time = new Time(60, 121, handler);
            time.start();
            sendYan.setClickable(false);
        } else {
            showToastShort("输入正确的电话号码");
        }
    }

    /**
     * Serialized by Gson into a body with a single phone key.
     */
    private class PhoneRequest {
        String phone;
    }

    private class ResetRequest {
        String verification;
        String password;
        String phone;
    }
}
