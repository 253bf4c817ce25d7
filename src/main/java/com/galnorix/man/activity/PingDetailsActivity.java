/*
 * Shows one review and a paged list of its PingSon entries for the int id passed as extra "name".
 * get posts the id with page and limit, and the code-55 reply carries an "evaluate" object for the
 * header and an "evaluatelower" array for the list. New entries are appended to moreList and
 * pushed to the adapter through a diff callback. Reaching the bottom of the list triggers get for
 * the next page, and page advances only after a page parses to a non-null list.
 */
package com.galnorix.man.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.galnorix.man.R;
import com.galnorix.man.adapter.PingSonAdapter;
import com.galnorix.man.info.PingInfo;
import com.selvovel.lv.yang.utils.adapter.AdapterCallBack;
import com.selvovel.lv.yang.utils.utils.HttpUtils;
import com.selvovel.lv.yang.utils.utils.ImageUtil;
import com.selvovel.lv.yang.utils.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONException;
import org.json.JSONObject;

public class PingDetailsActivity extends ProActivity {


    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.tool_bar)
    Toolbar toolBar;
    @BindView(R.id.sp_image_pic)
    ImageView spImagePic;
    @BindView(R.id.sp_nick)
    TextView spNick;
    @BindView(R.id.sp_time)
    TextView spTime;
    @BindView(R.id.sp_content)
    TextView spContent;
    @BindView(R.id.sp_image)
    ImageView spImage;
    @BindView(R.id.shop_pic)
    ImageView shopPic;
    @BindView(R.id.shop_name)
    TextView shopName;
    @BindView(R.id.shop_prize)
    TextView shopPrize;
    @BindView(R.id.sp_state)
    TextView spState;
    @BindView(R.id.text_right)
    TextView textRight;
    @BindView(R.id.sp_ping_recycler)
    RecyclerView spPingRecycler;
    /**
     * Id read from the intent. It defaults to 0 when the extra is absent.
     */
    int shopPingId;
    /**
     * list is the adapter's starting list and the old side of the diff. moreList gathers every
     * loaded entry and is the new side.
     */
    List<PingInfo.PingSon> list, moreList;
    PingSonAdapter adapter;
    /**
     * page starts at 1 and is raised after each parsed page. limit asks for 6 entries per request.
     */
    int page = 1, limit = 6;

    @Override
    public int getContextId() {
        return R.layout.shop_ping_details_layout;
    }

    @Override
    public void initAllMembersView(Bundle savedInstanceState) {
        initTool(toolBar);
        initTextTitle(text, "评价详情");
        list = new ArrayList<>();
        moreList = new ArrayList<>();
        shopPingId = getIntent().getIntExtra("name", 0);
        // The adapter is set before the first request, so update always has an adapter to call.
        initAdapter();
        get();
    }

    /**
     * Requests the current page. The page number is advanced in handler, not here.
     */
    public void get() {
        P p = new P();
        p.evaluateid = shopPingId;
        p.page = page;
        p.limit = limit;
        String s = gson.toJson(p);
        HttpUtils.getInstance().postJsonWithHeader("https://shop.example/App/Shop/shopevaluate", s, 55, token, handler);
    }

    @Override
    public void handler(Message msg) {
        String data = (String) msg.obj;
        switch (msg.what) {
            case 55:
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String pingSon = jsonObject.optString("evaluate");
                    // When "evaluate" is absent the header is left unchanged, but the list part is
                    // still processed.
                    if (pingSon != null && !pingSon.equals("")) {
                        PingInfo pingInfo = gson.fromJson(pingSon, PingInfo.class);
                        showPing(pingInfo);
                    }
                    String pingSon2 = jsonObject.optString("evaluatelower");
                    if (pingSon2 == null || pingSon2.equals("")) {
                        // The return leaves handler with page unchanged, so the next scroll asks
                        // for the same page again.
                        return;
                    }
                    List<PingInfo.PingSon> list1 = gson.fromJson(pingSon2,
                            new TypeToken<List<PingInfo.PingSon>>() {
                            }.getType());
                    // Gson gives null for a JSON null. An empty array gives an empty list, which
                    // still raises page.
                    if (list1 != null) {
                        update(list1);
                        page++;
                    } else {
                        showToastShort("无更多数据");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Appends the new entries, then diffs list against moreList. Items match by id, and because
     * areContentsTheSame is always false, each matched item is reported changed with a Bundle
     * payload holding its new value under "name".
     */
    private void update(List<PingInfo.PingSon> list1) {
        moreList.addAll(list1);
        adapter.update(moreList, new AdapterCallBack<PingInfo.PingSon>(list, moreList) {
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
                Bundle bundle = new Bundle();
                bundle.putParcelable("name", newList.get(newItemPosition));
                return bundle;
            }
        });
    }

    private void initAdapter() {
        spPingRecycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PingSonAdapter(this, list, R.layout.ping_son_item, 1);
        spPingRecycler.setAdapter(adapter);
        spPingRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false once the list cannot move further down.
                // isVisBottom must agree too, and any scroll-state change at that point calls get.
                if (!recyclerView.canScrollVertically(1)) {
                    if (isVisBottom(recyclerView)) {
                        get();
                    }
                }
            }
        });
    }

    private void showPing(PingInfo pingInfo) {
        // The avatar is cropped to a circle by CropCircleTransformation.
        ImageUtil.getInstance().loadImageByTransformation(this, spImagePic,
                "https://shop.example" + pingInfo.getUsermembericon(), R.drawable.pic1, new CropCircleTransformation(this));
        spNick.setText(pingInfo.getUsermembertitle());
        String time = pingInfo.getTime();
        // time is either already formatted, recognised by a "-", or a number string that
        // Long.valueOf parses and longToTime formats. A non-numeric value without "-" throws
        // NumberFormatException.
        if (!time.contains("-")) {
            time = Utils.longToTime(Long.valueOf(time), "yyyy年MM月dd日");
        }
        spTime.setText(time);
        spContent.setText(pingInfo.getText());
        ImageUtil.getInstance().loadImageNoTransformation(this, shopPic, R.drawable.user_order, "https://shop.example" + pingInfo.getIcon());
        shopName.setText(pingInfo.getTitle());
        shopPrize.setText("￥ " + pingInfo.getPreprice());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Request body; Gson writes it as, e.g., {"evaluateid":9,"page":1,"limit":6}.
     */
    public class P {
        int evaluateid, page, limit;
    }
}
