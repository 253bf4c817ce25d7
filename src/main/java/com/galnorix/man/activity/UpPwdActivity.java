/*
 * Lets the user change their password through phone verification, using a layout with two of its
 * sections hidden. Tapping the send control checks the phone number, posts it (reply code 56) and
 * starts a 60-step countdown. The countdown ticks arrive as code 121 and keep the control locked
 * until they reach zero. The confirm button posts the phone, code and new password (reply code
 * 57); on success it opens the login screen and closes this one.
 */
package com.galnorix.man.activity;

import android.content.Intent;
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

public class UpPwdActivity extends ProActivity {
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.text_right)
    TextView textRight;
    @BindView(R.id.tool_bar)
    Toolbar toolBar;
    @BindView(R.id.et_re_p)
    EditText etReP;
    @BindView(R.id.et_re_yz)
    EditText etReYz;
    @BindView(R.id.et_re_pwd)
    EditText etRePwd;
    @BindView(R.id.register_bt)
    Button registerBt;
    @BindView(R.id.check_box)
    CheckBox checkBox;
    @BindView(R.id.tv_xiyi)
    TextView tvXiyi;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tong_linear)
    LinearLayout tongLinear;
    @BindView(R.id.image_qq)
    ImageView imageQq;
    @BindView(R.id.image_weixin)
    ImageView imageWeixin;
    @BindView(R.id.image_zfb)
    ImageView imageZfb;
    @BindView(R.id.san_linear)
    LinearLayout sanLinear;
    /**
     * Resend control, looked up by hand in initAllMembersView rather than bound; its click still
     * goes through onViewClicked.
     */
    TextView sendYan;

    @Override
    public int getContextId() {
        return R.layout.up_pwd_layout;
    }

    @Override
    public void initAllMembersView(Bundle savedInstanceState) {
        sendYan = findViewById(R.id.send_yan);
        initTextTitle(text, "修改密码");
        initTool(toolBar);
        // The shared button becomes a confirm button.
        registerBt.setText("确认");
        tongLinear.setVisibility(View.GONE);
        sanLinear.setVisibility(View.GONE);
    }

    @Override
    public void handler(Message msg) {
        JSONObject obj = null;
        String json = (String) msg.obj;
        switch (msg.what) {
            case 56:
                try {
                    obj = new JSONObject(json);
                    // optInt gives 0 for a missing code, so anything but 200, including a missing
                    // code, shows the failure toast.
                    int code = obj.optInt("code");
                    if (code == 200) {
                        showToastShort("发送成功");
                    } else {
                        showToastShort("发送失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case 121://再次发送时间
                // arg1 carries the remaining count from the Time countdown; zero or below restores
                // the label and re-enables the control that sendY disabled.
                int num = msg.arg1;
                if (num > 0) {
                    sendYan.setText(num + "S");
                } else {
                    sendYan.setText("获取验证码");
                    sendYan.setClickable(true);
                }
                break;
            case 57:
                try {
                    JSONObject object = new JSONObject(json);
                    int code = object.optInt("code");
                    if (code == 200) {
                        // On success the user logs in again, and finishing this screen keeps Back
                        // from returning to it.
                        showToastShort("修改成功，请重新登录");
                        startActivity(new Intent(UpPwdActivity.this, LoginActivity.class));
                        finish();
                    } else {
                        showToastShort("修改失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // An unparseable reply also counts as a failure.
                    showToastShort("修改失败");
                }

                break;
        }
    }

    private class PhoneRequest {
        String phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    /**
     * 发送验证码
     */
    private void sendY() {
        String ph = etReP.getText().toString();
        // An empty or invalid number stops here, so no request goes out and no countdown starts.
        if (ph.equals("") || !isMobileNum(ph)) {
            showToastShort("输入正确的电话号码");
            return;
        }
        /*
        发送验证码
         */
        PhoneRequest phoneRequest = new PhoneRequest();
        phoneRequest.phone = ph;
        String json = gson.toJson(phoneRequest);
        HttpUtils.getInstance().postJsonWithHeader("https://shop.example/App/Public/zhcode",
                json, 56, token, handler);
        // The countdown starts as soon as the request is posted, whatever the send result, with 60
        // as its start value and 121 as its message code.
        time = new Time(60, 121, handler);
        time.start();
        sendYan.setClickable(false);
    }

    private class PasswordUpdateRequest {
        String phone;
        String verification;
        String password;
    }

    /**
     * Sends the three fields as entered; the server's code field in reply 57 decides success in
     * handler.
     */
    public void sendUpdate() {
        String phone = etReP.getText().toString();
        String yan = etReYz.getText().toString();
        String pwd = etRePwd.getText().toString();
        PasswordUpdateRequest passwordUpdateRequest = new PasswordUpdateRequest();
        passwordUpdateRequest.phone = phone;
        passwordUpdateRequest.password = pwd;
        passwordUpdateRequest.verification = yan;
        String json = gson.toJson(passwordUpdateRequest);
        HttpUtils.getInstance().postJsonWithHeader("https://shop.example/App/Public/passedit",
                json, 57, token, handler);
    }


    @OnClick({R.id.send_yan, R.id.register_bt})
    public void onViewClicked(View view) {
        // Both clicks arrive here through the view binding's click listeners.
        switch  (view.getId()) {
            case R.id.send_yan:
                sendY();
                break;
            case R.id.register_bt:
                sendUpdate();
                break;
        }
    }
}
