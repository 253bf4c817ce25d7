/*
 * Shows the stored user's message board and lets them post a new message. On start, get posts the
 * uid with request code 64, and case 64 of handler turns the returned "text" array into Info items
 * for the RecyclerView. The send button posts the typed content with code 8 and is disabled until
 * case 8 either closes the activity after two seconds or re-enables the button on failure. Both
 * requests pass the stored token to postJsonWithHeader.
 */
package com.galnorix.man.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galnorix.man.R;
import com.galnorix.man.adapter.MsgAdapter;
import com.galnorix.man.info.Info;
import com.galnorix.man.util.Share;
import com.selvovel.lv.yang.utils.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgActivity extends ProActivity {


    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.text_right)
    TextView textRight;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.button)
    Button button;


    @BindView(R.id.tool_bar)
    Toolbar toolBar;

    @BindView(R.id.liu_recycler)
    RecyclerView liuRecycler;

    @Override
    public int getContextId() {
        return R.layout.send_msg_layout;
    }

    @Override
    public void initAllMembersView(Bundle savedInstanceState) {
        initTool(toolBar);
        initTextTitle(text,"留言板");
        get();
    }

    /**
     * Gson serializes UidRequest, so the body is {"uid": n}; the reply is matched by code 64 in
     * handler.
     */
    private void get() {
        UidRequest u = new UidRequest();
        u.uid = Share.getUid(MsgActivity.this);
        String json = gson.toJson(u);
        HttpUtils.getInstance().postJsonWithHeader("https://api.example/App/Member/leavemessagezs",
                json, 64, Share.getToken(MsgActivity.this), handler);
    }

    @Override
    public void handler(Message msg) {
        String obj = (String) msg.obj;
        switch (msg.what) {
            case 8://发布留言板
                try {
                    JSONObject json = new JSONObject(obj);
                    int code = json.optInt("code");
                    // On success the activity closes 2000 ms after the toast, and the button stays
                    // disabled in the meantime. A non-200 code or a body that cannot be parsed
                    // makes the button clickable again.
                    if (code == 200) {
                        String msg1 = json.optString("msg");
                        showToastShort(msg1);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 2000);
                    } else {
                        showToastShort(json.optString("msg"));
                        button.setClickable(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    button.setClickable(true);
                }
                break;
            case 64://返回留言板
                // A new list is built for each reply; a non-200 code or a JSONException leaves the
                // current adapter as it is.
                List<Info> list = new ArrayList<>();
                try {
                    JSONObject json = new JSONObject(obj);
                    int code = json.optInt("code");
                    if (code == 200) {
                        JSONArray arr = json.optJSONArray("text");
                        int len = arr.length();
                        // The array is walked from last to first, so the list reverses the server
                        // order: with 3 entries, indexes 2, 1 and 0 become positions 0, 1 and 2.
                        for (int i = len - 1; i >= 0; i--) {
                            Info info = new Info();
                            JSONObject jsonObject = arr.optJSONObject(i);
                            // Each entry maps type, create_time (read as a long), content (stored
                            // as the title) and icon onto an Info.
                            info.setType(jsonObject.optInt("type"));
                            info.setTime(jsonObject.optLong("create_time"));
                            info.setTitle(jsonObject.optString("content"));
                            info.setPic(jsonObject.optString("icon"));
                            list.add(info);
                        }
                        initRecyclerAdapter(list);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 留言板列表
     */
    public void initRecyclerAdapter(List<Info> beanList) {

        // A new LinearLayoutManager and MsgAdapter are set on every call, replacing the previous
        // ones.
        liuRecycler.setLayoutManager(new LinearLayoutManager(this));
        liuRecycler.setAdapter(new MsgAdapter(this, beanList, R.layout.msg_item));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.button)
    public void onViewClicked() {
        String message = etContent.getText().toString();
        // Empty text only shows a prompt and sends nothing; text made only of spaces is still
        // sent.
        if (!message.equals("")) {
            //获取id
            int id = Share.getUid(MsgActivity.this);
            String token = Share.getToken(MsgActivity.this);
            LeaveMessageRequest liu = new LeaveMessageRequest();
            // The uid goes into the field named id, so Gson sends it as "id", while get sends it
            // as "uid".
            liu.id = id;
            liu.content = message;
            String json = gson.toJson(liu);
            HttpUtils.getInstance().postJsonWithHeader("https://api.example/App/Member/leavemessage", json, 8, token, handler);
            // Disabled right after posting; case 8 of handler re-enables it only when the post
            // fails.
            button.setClickable(false);
        } else {
            showToastShort("还是写点什么吧！");
        }
    }

    private class LeaveMessageRequest {
        String content;
        int id;
    }

    private class UidRequest {
        int uid;
    }
}
