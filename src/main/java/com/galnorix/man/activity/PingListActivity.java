/*
 * Shows every review of one shop in a list, loads them page by page as the user scrolls to the
 * bottom, and lets the user like a review or post a reply to it. Requests go through HttpUtils
 * with a numeric code, and their results return to handler(Message), where code 46 delivers a page
 * of reviews and code 48 a reply result. Loaded reviews accumulate in newPingList, and the adapter
 * is refreshed by diffing pingList against it. Replying takes two steps: tapping a review's text
 * action records pingPosition and pingInfo and reveals the input bar, and only after that can the
 * send button use them.
 */
package com.galnorix.man.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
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
import com.galnorix.man.info.ShopInfo;
import com.selvovel.lv.yang.utils.adapter.AdapterCallBack;
import com.selvovel.lv.yang.utils.adapter.BaseRecyclerViewAdapter;
import com.selvovel.lv.yang.utils.utils.HttpUtils;
import com.selvovel.lv.yang.utils.utils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PingListActivity extends ProActivity {
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.text_right)
    TextView textRight;
    @BindView(R.id.tool_bar)
    Toolbar toolBar;
    @BindView(R.id.shop_pic)
    ImageView shopPic;
    @BindView(R.id.shop_title)
    TextView shopTitle;
    @BindView(R.id.ping_content_recycler)
    RecyclerView pingContentRecycler;
    @BindView(R.id.send_edit)
    EditText sendEdit;
    @BindView(R.id.send_button)
    Button sendButton;
    @BindView(R.id.send_linear)
    LinearLayout sendLinear;
    /**
     * Index and item of the review being replied to. The adapter's text callback sets them, and
     * they are read when the reply is sent and when its result arrives.
     */
    int pingPosition;
    List<PingInfo> pingList;
    PingInfo pingInfo;
    int shopId;
    ShopInfo shopInfo;
    /**
     * Next page to request, starting at 1 and advanced only after a page has been parsed; limit is
     * the page size sent with every request.
     */
    int page = 1;
    int limit = 8;

    @Override
    public int getContextId() {
        return R.layout.ping_list_layout;
    }

    @Override
    public void initAllMembersView(Bundle savedInstanceState) {
        initTool(toolBar);
        initTextTitle(text, "全部评价");
        // Both lists must exist before the first request and before initAdapter: showPing appends
        // to newPingList, and the adapter is built over pingList.
        pingList = new ArrayList<>();
        newPingList = new ArrayList<>();
        Intent intent = getIntent();
        // If the "title" extra is missing, shopId is left at -1.
        shopId = intent.getIntExtra("title", -1);
        shopInfo = intent.getParcelableExtra("name");
        showShop(shopInfo);
        getShopPing();
        initAdapter();
    }

    public void getShopPing() {
        // The loading dialog opened here is removed at the start of handler case 46, so it closes
        // whether or not the page parses.
        showDialog();
        ShopPingRequest s = new ShopPingRequest();
        s.productid = shopId;
        s.page = page;
        s.limit = limit;
        String json = gson.toJson(s);
        // The code 46 is the message code under which the response reaches handler.
        HttpUtils.getInstance().postJsonWithHeader("https://api.example/App/Shop/evaluateeq", json, 46, token, handler);
    }

    private void showShop(ShopInfo shopInfo) {
        ImageUtil.getInstance().loadImageNoTransformation(this, shopPic, R.drawable.user_order, "https://api.example" + shopInfo.getIcon());
        shopTitle.setText(shopInfo.getTitle());
    }

    PingAdapter adapter;

    public void initAdapter() {
        pingContentRecycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PingAdapter(this, pingList, R.layout.ping_item, 1);
        pingContentRecycler.setAdapter(adapter);
        adapter.setOnTextListener(new PingAdapter.OnTextListener() {
            @Override
            public void onText(int position) {
                pingPosition = position;
                // The stored item is what sendHuiFu later reads, so a reply always targets the
                // last review whose text action was tapped.
                pingInfo = pingList.get(position);
                sendLinear.setAnimation(AnimationUtils.loadAnimation(PingListActivity.this, R.anim.pop_in));
                sendLinear.setVisibility(View.VISIBLE);
            }

            @Override
            public void onZan(int position, boolean isLike) {
                // Only the review id is sent, and the response comes back under code 47.
                zan(pingList.get(position).getId());
            }
        });
        adapter.setItemListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(PingListActivity.this, PingDetailsActivity.class);
                // The details screen receives the review id, not the item, under the "name" extra.
                intent.putExtra("name", pingList.get(position).getId());
                startActivity(intent);
            }
        });
        pingContentRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Every scroll-state change while the list's bottom is visible sends a request for
                // the current value of page.
                if (isVisBottom(recyclerView)) {
                    getShopPing();
                }
            }
        });
    }

    public void zan(int pingId) {
        LikeRequest zan = new LikeRequest();
        zan.evaluateid = pingId;
        String json = gson.toJson(zan);
        HttpUtils.getInstance().postJsonWithHeader("https://api.example/App/Shop/clickevaluate", json, 47, token, handler);
    }

    /**
     * Writes the reply text into the title of the entry at position, then diffs pingList against
     * newPingList so the adapter refreshes it. Example: a successful reply to the third review
     * calls this with position 2, and only newPingList.get(2) gets the new title.
     */
    private void updateDate(int position, String pingStr) {
        int len = newPingList.size();
        for (int i = 0; i < len; i++) {
            PingInfo pingInfo = newPingList.get(i);
            if (i == position) {
                pingInfo.setTitle(pingStr);
            }
        }
        adapter.update(newPingList, new AdapterCallBack<PingInfo>(pingList, newPingList) {

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                // Entries are matched by review id. Because areContentsTheSame is always false,
                // every matched pair counts as changed and receives a payload holding only the new
                // title under "title".
                return pingList.get(oldItemPosition).getId() == newPingList.get(newItemPosition).getId();
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                return false;
            }

            @Nullable
            @Override
            public Object getChangePayload(int oldItemPosition, int newItemPosition) {
                Bundle b = new Bundle();
                b.putString("title", newPingList.get(newItemPosition).getTitle());
                return b;
            }
        });
    }

    List<PingInfo> newPingList;

    @Override
    public void handler(Message msg) {
        String str = (String) msg.obj;
        switch (msg.what) {
            case 46:
                removeDialog();
                try {
                    // optString yields an empty string when "evaluate" is absent, so a missing or
                    // empty list stops here and page is left unchanged.
                    String result = new JSONObject(str).optString("evaluate");
                    if (result == null || result.equals("")) {
                        break;
                    }
                    // The reviews arrive as a JSON string inside the object, and Gson parses that
                    // string a second time into PingInfo items.
                    ArrayList<PingInfo> list = gson.fromJson(result, new TypeToken<List<PingInfo>>() {
                    }.getType());
                    if (list != null) {
                        showPing(list);
                        // Example: the first response, for page 1, holds 8 reviews; they are
                        // appended to newPingList and page becomes 2, so the next scroll to the
                        // bottom asks for page 2. An empty JSON array still parses to a non-null
                        // empty list and also advances page.
                        page++;
                    } else {
                        showToastShort("暂无更多数据");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 48:
                try {
                    JSONObject object = new JSONObject(str);
                    // Uses the text saved by sendHuiFu and the position last set by the text
                    // callback; the server's msg is shown whether or not the code is 200.
                    if (object.optInt("code") == 200) {
                        updateDate(pingPosition, huiFuStr);
                    }
                    showToastShort(object.optString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void showPing(ArrayList<PingInfo> list) {
        // New reviews are appended, so newPingList grows with each page, while pingList, the list
        // the adapter was created with, is the old side of the diff.
        newPingList.addAll(list);
        adapter.update(newPingList, new AdapterCallBack<PingInfo>(pingList, newPingList) {

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                return oldList.get(oldItemPosition).getId() == newList.get(newItemPosition).getId();
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                return false;
            }

            @Nullable
            @Override
            public Object getChangePayload(int oldItemPosition, int newItemPosition) {
                Bundle bundler = new Bundle();
                // Here the payload is the whole new item under "name", not just a title.
                bundler.putParcelable("name", newList.get(newItemPosition));
                return bundler;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.send_button)
    public void onViewClicked() {
        String str = sendEdit.getText().toString();
        // Empty input does nothing and leaves the input bar open.
        if (!str.equals("")) {
            sendHuiFu(str);
            inputMethodManager.hideSoftInputFromWindow(sendEdit.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            sendLinear.setAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_out));
            sendLinear.setVisibility(View.GONE);
        }
    }

    String huiFuStr;

    private void sendHuiFu(String str) {
        // Stored so the code 48 handler can write the same text into the list once the server
        // accepts the reply.
        huiFuStr = str;
        ReplyRequest reply = new ReplyRequest();
        reply.evaluateid = pingInfo.getId();
        reply.uid = uid;
        reply.text = str;
        // evaluateid is the review being answered and evaluatelowerid is that review's author uid;
        // uid is the current user's uid.
        reply.evaluatelowerid = pingInfo.getUid();
        String json = gson.toJson(reply);
        HttpUtils.getInstance().postJsonWithHeader("https://api.example/App/Shop/evaluatelowerhf", json, 48, token, handler);
    }

    /**
     * Gson builds the request bodies from these classes, using the field names as JSON keys, e.g.
     * {"productid":5,"page":1,"limit":8}.
     */
    private class LikeRequest {
        int evaluateid;
    }

    private class ReplyRequest {
        int uid;
        int evaluateid;
        int evaluatelowerid;
        String text;
    }

    private class ShopPingRequest {
        int productid;
        int page;
        int limit;
    }
}
