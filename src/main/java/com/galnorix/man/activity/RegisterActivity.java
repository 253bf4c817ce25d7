/*
 * Registers a new account from a phone number, an SMS verification code and a password. Requesting
 * a code posts the phone number under code 3 and starts a Time countdown whose code 12 messages
 * update the resend label. The register button posts all three fields under code 4. Responses go
 * to the nested RegisterHandler, installed as the activity's handler, not to the empty
 * handler(Message) override. It shows the server's msg and, after a successful registration, stops
 * the countdown and closes the screen two seconds later.
 */
package com.galnorix.man.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.Log;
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
import com.galnorix.man.util.Share;
import com.selvovel.lv.yang.utils.net.BaseHandler;
import com.selvovel.lv.yang.utils.net.Time;
import com.selvovel.lv.yang.utils.utils.HttpUtils;

public class RegisterActivity extends ProActivity {

    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.tool_bar)
    Toolbar toolBar;
    @BindView(R.id.et_re_p)
    EditText etReP;
    @BindView(R.id.et_re_yz)
    EditText etReYz;
    @BindView(R.id.et_re_pwd)
    EditText etRePwd;
    /**
     * Not bound by ButterKnife: it is looked up in initAllMembersView, but its clicks still reach
     * onViewClicked through R.id.send_yan.
     */
    TextView sendYan;
    @BindView(R.id.check_box)
    CheckBox checkBox;
    @BindView(R.id.register_bt)
    Button registerBt;
    @BindView(R.id.image_weixin)
    ImageView imageWeixin;
    @BindView(R.id.image_qq)
    ImageView imageQq;
    @BindView(R.id.image_zfb)
    ImageView imageZfb;
    @BindView(R.id.san_linear)
    LinearLayout linearLayout;
    @BindView(R.id.tv_xiyi)
    TextView tvXiyi;
    @BindView(R.id.tv_login)
    TextView tvLogin;

    @Override
    public int getContextId() {
        return R.layout.register_layout;
    }

    @Override
    public void initAllMembersView(Bundle savedInstanceState) {
        initTool(toolBar);
        initTextTitle(text, "注册");
        // Replacing handler here sends every response posted with it to
        // RegisterHandler.handleMessage.
        handler = new RegisterHandler(this);
        sendYan = findViewById(R.id.send_yan);
        // The social login row is hidden, and clicks on its three icons fall into empty cases.
        linearLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding runs after super.onCreate returns, so the @BindView fields stay null until then.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.register_bt, R.id.send_yan, R.id.image_weixin, R.id.image_qq, R.id.image_zfb, R.id.tv_xiyi,R.id.tv_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.register_bt:
                register();
                break;
            case R.id.send_yan:
                getYan();
                break;
            case R.id.image_weixin:
                break;
            case R.id.image_qq:
                break;
            case R.id.image_zfb:
                break;
            case R.id.tv_xiyi:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("code", 2);
                startActivity(intent);
                break;
            case R.id.tv_login:
                finish();
                break;
        }
    }

    public void register() {
        String phone = etReP.getText().toString();
        String pwd = etRePwd.getText().toString();
        String yan = etReYz.getText().toString();
        String token = Share.getToken(this);
        Register re = new Register();
        re.password = pwd;
        re.phone = phone;
        re.verification = yan;
        String json = gson.toJson(re);
        // Request code 4 routes the response to case 4 of RegisterHandler.
        HttpUtils.getInstance().postJsonWithHeader("https://api.example/App/Public/register", json, 4, token, handler);
    }

    private void getYan() {
        String phone = etReP.getText().toString();
        if (isMobileNum(phone)) {
            Phone ph = new Phone();
            ph.phone = phone;
            String json = gson.toJson(ph);
            String header = Share.getToken(this);
            HttpUtils.getInstance().postJsonWithHeader("https://api.example/App/Public/code", json, 3, header, handler);
            // The value 12 passed here is the same message code that case 12 of RegisterHandler
            // turns into label text.
            time = new Time(60, 12, handler);
            time.start();
            // The label stays unclickable until a case 12 message with arg1 at 0 or below makes it
            // clickable again, which blocks repeat sends during the countdown.
            sendYan.setClickable(false);
        } else {
            showToastShort("请输入正确的电话号码");
        }
    }

    /**
     * Left empty because RegisterHandler, set in initAllMembersView, handles this screen's
     * messages.
     */
    @Override
    public void handler(Message msg) {

    }

    private static class RegisterHandler extends BaseHandler<RegisterActivity> {
        /**
         * Read once from the base handler's reference when this handler is built, after the base
         * constructor has stored the activity.
         */
        RegisterActivity activity = weak.get();

        public RegisterHandler(RegisterActivity registerActivity) {
            super(registerActivity);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String str = (String) msg.obj;
            switch (msg.what) {
                case 3:
                    String s = activity.jsonDateForName(str, "msg");
                    activity.showToastShort(s);
                    break;
                case 4:
                    String ss = activity.jsonDateForName(str, "msg");
                    activity.showToastShort(ss);
                    // The activity closes only when jsonCode accepts the response, and it waits
                    // 2000 ms first. If a countdown was started, it is stopped before finish, so
                    // registering right after requesting a code also halts the running Time.
                    if (activity.jsonCode(str)) activity.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (activity.time != null) {
                                activity.time.interrupt();
                                activity.time.stop();
                            }
                            activity.finish();
                        }
                    }, 2000);
                    break;
                case 12:
                    int arg = msg.arg1;
                    Log.i("wwwwww", "======" + activity.sendYan);
                    // Example: arg1 of 45 shows "45S", while arg1 of 0 restores the prompt text
                    // and makes the label clickable again.
                    if (arg > 0) {
                        activity.sendYan.setText(arg + "S");
                    } else {
                        activity.sendYan.setText("获取验证码");
                        activity.sendYan.setClickable(true);
                    }
                    break;
            }
        }
    }

    /**
     * Gson serializes these classes with the field names as keys, e.g.
     * {"phone":...,"password":...,"verification":...}.
     */
    private class Register {
        public String phone;
        public String password;
        public String verification;
    }

    private class Phone {
        private String phone;
    }
}
