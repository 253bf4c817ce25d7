/*
 * Drives the settings screen: clearing Glide's image disk cache behind a confirmation dialog,
 * opening the about page and the password-change screen, and logging out. The activity registers
 * itself with App during setup. Logout clears Share's stored values, starts LoginActivity, calls
 * App.clear and ends the QQ session through the Tencent SDK.
 */
package com.galnorix.man.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.tencent.tauth.Tencent;
import com.galnorix.man.App;
import com.galnorix.man.R;
import com.galnorix.man.util.Share;

public class SetActivity extends ProActivity {
    @BindView(R.id.tool_bar)
    Toolbar toolBar;
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.set_huan)
    TextView setHuan;
    @BindView(R.id.clear_huan)
    LinearLayout clearHuan;
    @BindView(R.id.set_about)
    LinearLayout setAbout;
    @BindView(R.id.login_out_bt)
    Button loginOutBt;
    @BindView(R.id.login_pwd)
    LinearLayout loginPwd;

    @Override
    public int getContextId() {
        return R.layout.set_layout;
    }

    @Override
    public void initAllMembersView(Bundle savedInstanceState) {
        App.add(this);
        initTool(toolBar);
        initTextTitle(text, "设置");
        // Accounts whose stored type is 2 don't see the password-change row.
        int type = Share.getType(this);
        if (type == 2) {
            loginPwd.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void handler(Message msg) {

    }

    @OnClick({R.id.clear_huan, R.id.set_about, R.id.login_out_bt, R.id.login_pwd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The clear runs only from the positive button; the negative button just lets the
            // dialog close.
            case R.id.clear_huan:  //清除缓存
                new AlertDialog.Builder(this).setTitle("提示").setMessage("是否清楚缓存数据?").setPositiveButton("清除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showDialog();
                        // Glide requires clearDiskCache to run off the main thread, hence the
                        // separate thread.
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                Glide.get(getApplicationContext()).clearDiskCache();
                            }
                        }.start();
                        // The dialog closes and success is reported after a fixed 3000 ms counted
                        // from here, not when the thread finishes.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                removeDialog();
                                showToastShort("清除成功");
                            }
                        }, 3000);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
                break;
            case R.id.set_about:  //关于我们
                Intent intent = new Intent(this, WebViewActivity.class);
                // The "code" extra is 1 for the about page, while logout passes 2 to
                // LoginActivity.
                intent.putExtra("code", 1);
                startActivity(intent);
                break;
            case R.id.login_out_bt:  //退出登录
                // Share is cleared before LoginActivity is started, so the login screen reads
                // Share only after it has been emptied.
                Share.clear(this);
                Intent intent1 = new Intent(this, LoginActivity.class);
                intent1.putExtra("code", 2);
                startActivity(intent1);
                App.clear();
                // A new Tencent instance is created only to call logout, which ends the QQ login
                // held by the SDK.
                Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
                mTencent.logout(getApplicationContext());
                break;
            case R.id.login_pwd:
                // This is the row that is hidden for type 2.
                startActivity(new Intent(this, UpPwdActivity.class));
                break;
        }
    }
}
