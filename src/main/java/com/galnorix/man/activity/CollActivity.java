/*
 * Lists the user's collected products with a title search and a horizontal strip of
 * recommendations. Each onResume clears both local lists and posts the uid with request code 29.
 * handler() fills list and moreList with the same "productcollection" items, builds the adapter,
 * sets the error panel state and hands "likeyou" to showLike. The search button filters list by
 * title and swaps the result into the adapter, and emptying the search box puts moreList back. The
 * edit label opens EditCollActivity, and item taps in either recycler open ShopDetailsActivity
 * with the product id.
 */
package com.galnorix.man.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.galnorix.man.R;
import com.galnorix.man.adapter.CollAdapter;
import com.galnorix.man.adapter.MainShopAdapter;
import com.galnorix.man.info.CollInfo;
import com.galnorix.man.info.ShopInfo;
import com.galnorix.man.net.Json;
import com.selvovel.lv.yang.utils.adapter.BaseRecyclerViewAdapter;
import com.selvovel.lv.yang.utils.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CollActivity extends ProActivity {
    @BindView(R.id.text)
    TextView title;
    @BindView(R.id.text_right)
    TextView textRight;
    @BindView(R.id.tool_bar)
    Toolbar toolBar;
    @BindView(R.id.edit_sou)
    EditText editSou;
    @BindView(R.id.bt_sou)
    Button btSou;
    @BindView(R.id.coll_recycler)
    RecyclerView collRecycler;
    @BindView(R.id.error)
    LinearLayout error;
    @BindView(R.id.like_recycler)
    RecyclerView likeRecycler;
    /**
     * Null until the first non-null collection arrives; the text watcher and the search button
     * check it.
     */
    CollAdapter adapter;
    /**
     * Full collection from the latest reply; searches filter this list, and the adapter is built
     * over it.
     */
    List<CollInfo> list;
    /**
     * Second copy of the same items, used to restore the full view when the search box is cleared.
     */
    List<CollInfo> moreList;

    @Override
    public int getContextId() {
        return R.layout.coll_layout;
    }

    @Override
    public void initAllMembersView(Bundle savedInstanceState) {
        initRight(textRight, "编辑");
        initTextTitle(title, "我的收藏");
        initTool(toolBar);
        collRecycler.setLayoutManager(new LinearLayoutManager(this));
        list = new ArrayList<>();
        moreList = new ArrayList<>();
        editSou.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // search box cleared: show the full collection again
                if (before > 0 && editSou.getText().toString().equals("") && adapter != null) {
                    adapter.updateInfo(moreList);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onResume() {
        // Both lists are cleared first because handler only appends; without this each resume
        // would duplicate the collection.
        super.onResume();
        list.clear();
        moreList.clear();
        getColl();
    }

    private void getColl() {
        Json.User user = new Json.User();
        user.uid = uid;
        String body = gson.toJson(user);
        // The 29 is the code handler() matches to parse this reply.
        HttpUtils.getInstance().postJsonWithHeader("https://api.example/App/Member/collection",
                body, 29, token, handler);
    }

    /**
     * Runs on every successful reply, so the adapter is rebuilt each time but the divider is added
     * once; without the count check each resume would stack another divider.
     */
    private void initAdapter() {
        if (collRecycler.getItemDecorationCount() == 0) {
            collRecycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        }
        adapter = new CollAdapter(this, list, R.layout.coll_item);
        collRecycler.setAdapter(adapter);
        adapter.setItemListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent intent = new Intent(CollActivity.this, ShopDetailsActivity.class);
                intent.putExtra("name", list.get(position).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void handler(Message msg) {
        String body = (String) msg.obj;
        switch (msg.what) {
            case 29:
                try {
                    JSONObject json = new JSONObject(body);
                    String coll = json.optString("productcollection");
                    if (coll != null && !coll.equals("")) {
                        List<CollInfo> list1 = gson.fromJson(coll, new TypeToken<List<CollInfo>>() {
                        }.getType());
                        if (list1 != null) {
                            list.addAll(list1);
                            moreList.addAll(list1);
                            initAdapter();
                            error.setVisibility(View.GONE);
                            collRecycler.setVisibility(View.VISIBLE);
                        } else {
                            error.setVisibility(View.VISIBLE);
                            collRecycler.setVisibility(View.GONE);
                        }
                    } else {
                        error.setVisibility(View.VISIBLE);
                        collRecycler.setVisibility(View.GONE);
                    }
                    // Recommendations are read whatever the collection branch was, so they show
                    // even when the collection is empty.
                    String like = json.optString("likeyou");
                    if (like != null) {
                        List<ShopInfo> likeShop = gson.fromJson(like, new TypeToken<List<ShopInfo>>() {
                        }.getType());
                        showLike(likeShop);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    error.setVisibility(View.VISIBLE);
                    collRecycler.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Rebuilds the horizontal recommendation strip with a new layout manager and MainShopAdapter
     * on each call. The local adapter shadows the field, so the collection adapter is left
     * untouched. The click listener reads the likeShop passed to this call, so taps map to the
     * list that built the current strip.
     */
    private void showLike(List<ShopInfo> likeShop) {
        LinearLayoutManager layputManager = new LinearLayoutManager(this);
        layputManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        likeRecycler.setLayoutManager(layputManager);
        MainShopAdapter adapter = new MainShopAdapter(this, likeShop, R.layout.main_shop_item);
        adapter.setCode(2);
        likeRecycler.setAdapter(adapter);
        adapter.setItemListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent intent = new Intent(CollActivity.this, ShopDetailsActivity.class);
                intent.putExtra("name", likeShop.get(position).getId());
                startActivity(intent);
            }
        });
    }

    @OnClick({R.id.bt_sou, R.id.text_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_sou:
                String str = editSou.getText().toString();
                if (!str.equals("")) {
                    List<CollInfo> list1 = choose(str);
                    if (list1 != null && list1.size() != 0) {
                        if (adapter != null)
                            adapter.updateInfo(list1);
                    }
                }


                break;
            case R.id.text_right:
                startActivity(new Intent(this, EditCollActivity.class));
                break;
        }
    }

    /**
     * Case-sensitive substring match on each title of the full list, keeping order. Because it
     * always scans list, successive searches do not narrow each other. Example: titles "red cup",
     * "Cup" and "plate" with query "cup" return only "red cup".
     */
    private List<CollInfo> choose(String str) {
        List<CollInfo> arr = new ArrayList<>();
        for (CollInfo item : list) {
            if (item.getTitle().contains(str)) {
                arr.add(item);
            }
        }
        return arr;
    }
}
