/*
 * Lists the comments for one item, whose id comes in the "name" intent extra, and lets a signed-in
 * user post a new comment or reply to an existing one. Comments load page by page: getZxPing posts
 * the request, the response reaches handler as message 49, and upDate appends it to newList and
 * passes both lists to the adapter. A post (message 50) or a reply (message 51) reloads from page
 * 1 once the server answers with code 200. The page counter, the two lists and the reply target
 * pinInfo are shared across these callbacks, and page is reset to 1 in the same places where both
 * lists are cleared.
 */
package com.galnorix.man.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.galnorix.man.R;
import com.galnorix.man.adapter.PingAdapter;
import com.galnorix.man.info.PingInfo;
import com.galnorix.man.util.Share;
import com.selvovel.lv.yang.utils.adapter.AdapterCallBack;
import com.selvovel.lv.yang.utils.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ZXPingListActivity extends ProActivity {
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.tool_bar)
    Toolbar toolBar;
    @BindView(R.id.zx_ping_recycler)
    RecyclerView zxPingRecycler;
    @BindView(R.id.biaoqing_recycler)
    RecyclerView biaoqingRecycler;
    @BindView(R.id.edit_ping)
    EditText editPing;
    @BindView(R.id.ping_send)
    Button pingSend;
    @BindView(R.id.image_add)
    ImageView imageAdd;
    @BindView(R.id.image_mojo)
    ImageView imageMojo;
    @BindView(R.id.error)
    LinearLayout error;
    @BindView(R.id.text_right)
    TextView textRight;
    PingAdapter adapter;
    List<PingInfo> list;
    int id;
    /**
     * Next page to request; it starts at 1 and advances only after a response parses to a non-null
     * list.
     */
    int page = 1;
    /**
     * Page size sent with every list request.
     */
    int limit = 6;
    /**
     * Holds every page loaded so far and is handed to the adapter as the new contents, with list
     * as the old contents.
     */
    List<PingInfo> newList;
    String pingText;
    /**
     * Row and item of the comment last tapped for reply; pinInfo's id becomes the reply's pid.
     */
    int position;
    PingInfo pinInfo;
    /**
     * Text typed into the reply dialog.
     */
    String title;

    @Override
    public int getContextId() {
        return R.layout.zx_ping_layout;
    }

    @Override
    public void initAllMembersView(Bundle savedInstanceState) {
        initTextTitle(text, "全部评价");
        initTool(toolBar);
        list = new ArrayList<>();
        newList = new ArrayList<>();
        // Keeps the keyboard down when the screen opens.
        inputMethodManager.hideSoftInputFromWindow(editPing.getWindowToken(), 0);
        // The item id arrives under the "name" extra, and -1 when the extra is absent.
        id = getIntent().getIntExtra("name", -1);
        initAdapter();
        getZxPing(id);
    }

    /**
     * The dialog shown here is removed when message 49 arrives; page and limit are sent as they
     * stand, so the caller decides whether this is a first load or a next page.
     */
    public void getZxPing(int id) {
        showDialog();
        PingListRequest request = new PingListRequest();
        request.newsid = id;
        request.page = page;
        request.limit = limit;
        String json = gson.toJson(request);
        // What 49 routes the response to the list branch of handler; token is an inherited field.
        HttpUtils.getInstance().postJsonWithHeader("https://shop.example/App/Shop/newsevaluate", json, 49, token, handler);
    }

    public void initAdapter() {
        zxPingRecycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PingAdapter(this, list, R.layout.ping_item, 2);
        zxPingRecycler.setAdapter(adapter);
        adapter.setOnTextListener(new PingAdapter.OnTextListener() {
            @Override
            public void onText(int position) {
                ZXPingListActivity.this.position = position;
                pinInfo = list.get(position);
                // uid 0 means not signed in, so the login screen opens instead of the reply
                // dialog.
                if (Share.getUid(ZXPingListActivity.this) == 0) {
                    startActivity(new Intent(ZXPingListActivity.this, LoginActivity.class));
                } else {
                    showHuiFu();
                }

            }

            @Override
            public void onZan(int position, boolean isLike) {
                PingInfo pingInfo = list.get(position);
                zan(pingInfo);
            }
        });
        zxPingRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fetches only when scrolling settles with no room left below; page was already
                // advanced by the last successful load, so this asks for the following page.
                if (!recyclerView.canScrollVertically(1) && isVisBottom(recyclerView)) {
                    getZxPing(id);
                }
            }
        });
    }

    /**
     * Opens a dialog with one edit box; a non-empty entry is sent as a reply to pinInfo, while an
     * empty one only shows a toast and posts nothing.
     */
    private void showHuiFu() {
        AlertDialog.Builder build = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.edit_layout, null);
        final EditText edit = view.findViewById(R.id.edit);
        build.setView(view);
        build.setPositiveButton("回复", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                title = edit.getText().toString();
                if (!title.equals("")) {
                    sendHuiPing(title);
                    build.create().dismiss();
                } else {
                    showToastShort("写点什么吧!");
                }
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        }).show();
    }

    private void zan(PingInfo info) {
        int id = info.getId();
        // The body is built by hand as {"newsevaluateid":<id>}; the response comes back tagged 54.
        String json = "{" +
                "\"newsevaluateid\":" + id +
                "}";
        HttpUtils.getInstance().postJsonWithHeader("https://shop.example/App/Shop/newsevaluateclick", json, 54, Share.getToken(this), handler);
    }

    @Override
    public void handler(Message msg) {
        // Every response arrives as a String in msg.obj; case 49 checks it for null and empty,
        // while cases 50 and 51 parse it directly.
        String result = (String) msg.obj;
        switch (msg.what) {
            case 49:
                removeDialog();
                if (result != null && (!result.equals(""))) {
                    try {
                        // optString gives an empty string when "newsevaluate" is missing, which
                        // leads to the else branch below.
                        String replace = new JSONObject(result).optString("newsevaluate");
                        if (replace != null && (!replace.equals(""))) {
                            List<PingInfo> pingList = gson.fromJson(replace, new TypeToken<List<PingInfo>>() {
                            }.getType());
                            // Gson returns null for a JSON null; an empty array gives an empty
                            // list, which still advances page and changes no rows.
                            if (pingList != null) {
                                page++;
                                upDate(pingList);
                                error.setVisibility(View.GONE);
                                zxPingRecycler.setVisibility(View.VISIBLE);
                            } else {
                                showToastShort("没有更多数据");
                                // The error view replaces the list only when the first page is
                                // empty; on later pages the rows already loaded stay visible.
                                if (page == 1) {
                                    error.setVisibility(View.VISIBLE);
                                    zxPingRecycler.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            if (page == 1) {
                                error.setVisibility(View.VISIBLE);
                                zxPingRecycler.setVisibility(View.GONE);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 50:
                try {
                    int code = new JSONObject(result).optInt("code");
                    // page and both lists were already reset by sendNewPing, so the reload in
                    // updatePing starts again from page 1.
                    if (code == 200) {
                        updatePing();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 51:
                try {
                    int code = new JSONObject(result).optInt("code");
                    if (code == 200) {
                        // For a reply, paging and both lists are reset only after the server
                        // reports 200, then page 1 is fetched again.
                        page = 1;
                        newList.clear();
                        list.clear();
                        adapter.notifyDataSetChanged();
                        getZxPing(id);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.ping_send, R.id.image_add})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.ping_send:
                // This local uid is only used for the sign-in check; without sign-in, login starts
                // with request code 111.
                int uid = Share.getUid(this);
                if (uid != 0) {
                    pingText = editPing.getText().toString();
                    // Empty input is ignored with no message.
                    if (!pingText.equals("")) {
                        sendNewPing(pingText);
                    }
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, 111);
                }
                break;
        }
    }

    /**
     * Reloads with the current page, then clears the input box and hides the keyboard.
     */
    public void updatePing() {
        getZxPing(id);
        editPing.setText("");
        inputMethodManager.hideSoftInputFromWindow(editPing.getWindowToken(), 0);
    }

    private void sendNewPing(String content) {
        // The shown list is emptied before the request goes out, so the reload after message 50
        // starts from page 1 with no old rows.
        page = 1;
        newList.clear();
        list.clear();
        adapter.notifyDataSetChanged();
        PingRequest pingRequest = new PingRequest();
        pingRequest.newsid = id;
        pingRequest.uid = uid;
        pingRequest.text = content;
        String json = gson.toJson(pingRequest);
        HttpUtils.getInstance().postJsonWithHeader("https://shop.example/App/Shop/newsevaluatehf", json, 50, token, handler);
    }

    private void sendHuiPing(String title) {
        // Refreshes the inherited uid before building the body; pid ties the reply to the comment
        // tapped in onText.
        uid = Share.getUid(this);
        PingRequest pingRequest = new PingRequest();
        pingRequest.newsid = id;
        pingRequest.uid = uid;
        pingRequest.text = title;
        pingRequest.pid = pinInfo.getId();
        String json = gson.toJson(pingRequest);
        HttpUtils.getInstance().postJsonWithHeader("https://shop.example/App/Shop/newsevaluatehf", json, 51, token, handler);
    }

    /**
     * Appends the loaded page and lets the adapter diff it against the shown list.
     */
    public void upDate(final List<PingInfo> arr) {
        newList.addAll(arr);
        adapter.update(newList, new AdapterCallBack<PingInfo>(list, newList) {
            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                // Rows are matched by comment id alone.
                return ZXPingListActivity.this.list.get(oldItemPosition).getId() == newList.get(newItemPosition).getId();
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                // Returning false marks every matched row as changed, so getChangePayload is asked
                // for each of them.
                return false;
            }

            @Nullable
            @Override
            public Object getChangePayload(int oldItemPosition, int newItemPosition) {
                Bundle bundle = new Bundle();
                PingInfo oldP = ZXPingListActivity.this.list.get(oldItemPosition);
                PingInfo newP = newList.get(newItemPosition);
                // The Bundle gets the new item under "name" only when the ids differ; otherwise it
                // is returned empty.
                if (oldP.getId() != newP.getId()) {
                    bundle.putParcelable("name", newP);
                }
                return bundle;
            }
        });
    }

    /**
     * Gson body for both posts and replies; pid keeps its default 0 for a new comment because
     * sendNewPing never sets it.
     */
    private class PingRequest {
        int newsid;
        int uid;
        String text;
        int pid;
    }

    /**
     * Gson body for one page request.
     */
    private class PingListRequest {
        int newsid;
        int page;
        int limit;
    }

}
