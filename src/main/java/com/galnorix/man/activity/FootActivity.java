/*
 * Shows the user's browsing footprint as a horizontal row of category tabs above a vertical list
 * of items from the server. Every request goes through getFoot under message code 28 with the
 * category in type2, and the first reply also carries the tab list. Once tabs arrive, isFirst
 * turns false, the first tab is checked and a second request loads that tab's items; tapping a tab
 * checks it and refetches. Tapping an item opens its detail screen only when its state is 1. The
 * right-hand button is hidden but opens the collection edit screen when clicked.
 */
package com.galnorix.man.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.galnorix.man.R;
import com.galnorix.man.adapter.FootShopAdapter;
import com.galnorix.man.adapter.FootTitleAdapter;
import com.galnorix.man.info.FootInfo;
import com.galnorix.man.info.ShopInfo;
import com.selvovel.lv.yang.utils.adapter.BaseRecyclerViewAdapter;
import com.selvovel.lv.yang.utils.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FootActivity extends ProActivity {


    @BindView(R.id.text)
    TextView title;
    @BindView(R.id.text_right)
    TextView textRight;
    @BindView(R.id.tool_bar)
    Toolbar toolBar;
    @BindView(R.id.foot_recycler)
    RecyclerView footRecycler;
    @BindView(R.id.foot_content_recycler)
    RecyclerView footContentRecycler;
    FootShopAdapter adapter;
    /**
     * Filled from a reply's p_type2; the tab adapter is built on this list.
     */
    List<FootInfo> titleList = new ArrayList<>();
    List<ShopInfo> list;
    String[] str = {"全部", "外套", "运动鞋", "夹克衫", "板鞋", "短袖"};
    /**
     * Stays true until a reply brings a non-empty tab list, so each reply before that is also
     * scanned for tabs.
     */
    boolean isFirst = true;

    @Override
    public int getContextId() {
        return R.layout.foot_layout;
    }

    @Override
    public void initAllMembersView(Bundle savedInstanceState) {
        initTool(toolBar);
        initRight(textRight, "编辑");
        textRight.setVisibility(View.INVISIBLE);
        initTextTitle(title, "我的足迹");
        list = new ArrayList<>();
        LinearLayoutManager titleManger = new LinearLayoutManager(this);
        titleManger.setOrientation(LinearLayoutManager.HORIZONTAL);
        footRecycler.setLayoutManager(titleManger);
        footContentRecycler.setLayoutManager(new LinearLayoutManager(this));
        initAdapter();
        getFoot(0);
    }

    public void getFoot(int footId) {
        // A progress dialog opens for each request and is closed when the code-28 reply is
        // handled.
        showDialog();
        Foot foot = new Foot();
        foot.uid = uid;
        // The first call passes 0; later calls pass a tab's p_type2.
        foot.type2 = footId;
        String json = gson.toJson(foot);
        HttpUtils.getInstance().postJsonWithHeader(
                "https://shop.example/App/Member/footprint", json, 28, token, handler);
    }

    private void initAdapter() {
        adapter = new FootShopAdapter(FootActivity.this, list, R.layout.coll_item);
        footContentRecycler.setAdapter(adapter);
        adapter.setItemListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                ShopInfo shop = list.get(position);
                int state = shop.getState();
                // Items in any state other than 1 show a toast instead of opening.
                if (state == 1) {
                    Intent intent = new Intent(FootActivity.this, ShopDetailsActivity.class);
                    intent.putExtra("name", shop.getId());
                    startActivity(intent);
                } else {
                    showToastShort("该产品已失效");
                }
            }
        });
    }

    private void initTitleAdapter() {
        // Cleared before the request below so its reply does not add the tabs a second time.
        isFirst = false;
        int len = titleList.size();
        for (int i = 0; i < len; i++) {
            FootInfo foot = titleList.get(i);
            if (i == 0) {
                foot.setCheck(true);
            } else {
                foot.setCheck(false);
            }
        }
        // Example: tabs with p_type2 4, 6 and 9 leave tab 0 checked and request type2 4.
        getFoot(titleList.get(0).getP_type2());
        final FootTitleAdapter adapter = new FootTitleAdapter(this, titleList, R.layout.text_layout);
        footRecycler.setAdapter(adapter);
        adapter.setItemListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The highlight moves to the tapped tab before its items are fetched.
                adapter.updateCheck(position);
                int i = titleList.get(position).getP_type2();
                getFoot(i);
            }
        });

    }

    @Override
    public void handler(Message msg) {
        String str = (String) msg.obj;
        switch (msg.what) {
            case 28:
                removeDialog();
                try {
                    JSONObject json = new JSONObject(str);
                    if (isFirst) {
                        String type = json.optString("p_type2");
                        // This local hides the field of the same name; it is used only for the
                        // tabs.
                        List<FootInfo> list = gson.fromJson(type, new TypeToken<List<FootInfo>>() {
                        }.getType());
                        if (list != null && list.size() != 0) {
                            titleList.addAll(list);
                            initTitleAdapter();
                        }
                    }
                    // Items are read from footprintckq on every reply; a missing key parses to
                    // null and the current items stay.
                    String footprint = json.optString("footprintckq");
                    List<ShopInfo> list = gson.fromJson(footprint, new TypeToken<List<ShopInfo>>() {
                    }.getType());
                    if (list != null) {
                        adapter.updateInfo(list);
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

    @OnClick(R.id.text_right)
    public void onViewClicked() {
        startActivity(new Intent(this, EditCollActivity.class));
    }

    /**
     * gson writes this as an object with the uid and type2 fields.
     */
    private class Foot {
        int uid;
        int type2;
    }
}
