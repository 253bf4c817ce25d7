/*
 * Shows a paged grid of products: two columns for a category, or three columns of newest products
 * when the launching intent's "code" extra is 2. Each page is requested over HTTP using the shared
 * page and limit fields. The reply arrives in handler under the message code passed with the
 * request: 24 for category pages and 59 for newest products. Replies are appended to moreList and
 * diffed into the adapter built on list, and scrolling to the bottom requests the next page. The
 * first category reply also builds the sub-category tabs; selecting a tab clears everything and
 * restarts at page one.
 */
package com.galnorix.man.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.galnorix.man.R;
import com.galnorix.man.adapter.MainShopAdapter;
import com.galnorix.man.adapter.ShopListAdapter;
import com.galnorix.man.info.ShopInfo;
import com.selvovel.lv.yang.utils.adapter.AdapterCallBack;
import com.selvovel.lv.yang.utils.adapter.BaseRecyclerViewAdapter;
import com.selvovel.lv.yang.utils.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopListActivity extends ProActivity {

    /**
     * Backing list handed to the adapters when they are built and read by item clicks; it is the
     * old side of every diff.
     */
    List<ShopInfo> list;
    /**
     * Every item loaded so far across pages; each new page is appended here and passed as the new
     * side of the diff.
     */
    List<ShopInfo> moreList;
    ShopListAdapter adapter;
    MainShopAdapter mainShopAdapter;
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.text_right)
    TextView textRight;
    @BindView(R.id.tool_bar)
    Toolbar toolBar;
    @BindView(R.id.shop_list_recycler)
    RecyclerView shopListRecycler;
    @BindView(R.id.error)
    LinearLayout error;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    String[] tabTitles = {"T恤", "套装", "衬衫", "外套"};
    /**
     * Launch mode from the "code" extra: 2 selects newest products, 3 selects a category with a
     * preset sub-category, and anything else (default -1) a top category only.
     */
    int code;
    /**
     * Sub-category id from the "id2" extra, 0 unless launched with code 3; selecting the first tab
     * goes back to it.
     */
    int codeTwo;
    /**
     * Top category id sent as type1 in every category request.
     */
    int shopId;
    /**
     * Sub-category id sent as type2; tab selection changes it and the scroll listener reuses it
     * for the next page.
     */
    int shopErId = 0;
    /**
     * Cleared after the first category reply so the tabs are built once, not again for later pages
     * or tab switches.
     */
    boolean isFirst = true;
    /**
     * Next page to request, shared by both request kinds; it advances only after a page with a
     * parsed list arrives and resets to 1 on tab change.
     */
    int page = 1;
    /**
     * Items requested per page.
     */
    int limit = 8;
    /**
     * Lets upData pass only its first page to updateInfo.
     */
    boolean isLoad = true;
    /**
     * Sub-categories behind tabs 1..n; tab i maps to element i - 1 because tab 0 is the added "全部"
     * tab.
     */
    List<ShopInfo> fenShopList;

    /**
     * Body of a category request; Gson turns the field names into the JSON keys.
     */
    private class ShopTypeRequest {
        int type1;
        int type2;
        int page;
        int limit;
    }

    /**
     * Body of a newest-products request, serialized the same way.
     */
    private class PageRequest {
        int page;
        int limit;
    }

    @Override
    public int getContextId() {
        return R.layout.shop_list_layout;
    }

    @Override
    public void initAllMembersView(Bundle savedInstanceState) {
        initTool(toolBar);
        list = new ArrayList<>();
        moreList = new ArrayList<>();
        Intent intent = getIntent();
        code = intent.getIntExtra("code", -1);
        // Two columns is the category layout; for code 2, showDayShop replaces it with three
        // columns.
        shopListRecycler.setLayoutManager(new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL));
        if (code == 2) {
            showDayShop();
            tabLayout.setVisibility(View.GONE);
            getDayShop();
            initTextTitle(text, "今日上新");
        } else if (code == 3) {
            // initAdapter must run before getFenShop so that adapter exists when the reply reaches
            // upData.
            initAdapter();
            shopId = intent.getIntExtra("id1", 0);
            codeTwo = intent.getIntExtra("id2", 0);
            shopErId = codeTwo;
            // The toolbar title in this mode comes from the reply's title object, if present.
            getFenShop(shopId, codeTwo);
        } else {
            // The top category id arrives under the "name" extra, defaulting to -1, and the first
            // request uses sub-category 0.
            shopId = intent.getIntExtra("name", -1);
            initAdapter();
            getFenShop(shopId, 0);
            initTextTitle(text, "商品分类");
        }

        // Loads the next page only when scrolling stops at the very end: the list cannot scroll
        // further down, it is idle, the furthest last-visible position across columns is the final
        // item, and some child is shown. For example, with 16 items and last-visible positions
        // {15, 13}, findMax gives 15 = 16 - 1, so the next page is requested.
        shopListRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                StaggeredGridLayoutManager lm = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                int visibleItemCount = recyclerView.getChildCount();
                int[] lastPositions = new int[lm.getSpanCount()];
                lm.findLastVisibleItemPositions(lastPositions);
                int lastPosition = findMax(lastPositions);
                if (!recyclerView.canScrollVertically(1) &&
                        newState == RecyclerView.SCROLL_STATE_IDLE &&
                        lastPosition == totalItemCount - 1 &&
                        visibleItemCount > 0) {
                    // Same mode choice as at launch; category mode reuses the current tab's
                    // sub-category.
                    if (code==2){
                        getDayShop();
                    }else {
                        getFenShop(shopId, shopErId);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    private void getDayShop() {
        // The progress dialog is dismissed by handler case 59.
        showDialog();
        PageRequest pageRequest = new PageRequest();
        pageRequest.page = page;
        pageRequest.limit = limit;
        String json = gson.toJson(pageRequest);
        // 59 is the message code the reply comes back with in handler.
        HttpUtils.getInstance().postJsonWithHeader("https://shop.example/App/Index/productnewests",
                json, 59, token, handler);

    }

    @Override
    public void handler(Message msg) {
        // msg.obj holds the reply body as a string for both codes handled here.
        String json = (String) msg.obj;
        switch (msg.what) {
            // Category page reply, requested by getFenShop.
            case 24:
                removeDialog();
                JSONObject object = null;
                try {
                    object = new JSONObject(json);
                    // optString yields an empty string for a missing key, so the empty checks here
                    // skip absent parts.
                    String tit = object.optString("title");
                    if (tit != null && !tit.equals("")) {
                        ShopInfo shopTitle = gson.fromJson(tit, ShopInfo.class);
                        showTitle(shopTitle);
                    }
                    // isFirst is cleared even when producttype is absent, so the tabs are never
                    // built from a later reply.
                    if (isFirst) {
                        String pro = object.optString("producttype");
                        if (pro != null && !pro.equals("")) {
                            List<ShopInfo> fenList = gson.fromJson(pro,
                                    new TypeToken<List<ShopInfo>>() {
                                    }.getType());
                            initTabLayout(fenList);
                        }
                        isFirst = false;
                    }
                    String bhy = object.optString("bhy_product");
                    // The literal false means no products: on page 1 it shows the empty view, and
                    // on later pages nothing changes.
                    if (bhy != null && !bhy.equals("false")) {
                        List<ShopInfo> shopList = gson.fromJson(bhy,
                                new TypeToken<List<ShopInfo>>() {
                                }.getType());
                        // A parsed list hides the empty view, is appended and advances the page; a
                        // null result shows a no-more-items toast instead.
                        if (shopList != null) {
                            error.setVisibility(View.GONE);
                            upData(shopList);
                            page++;
                        } else {
                            showToastShort("无更多商品");
                        }
                    } else {
                        /*
                        显示无数据
                         */
                        if (page == 1) {
                            error.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Newest-products reply, requested by getDayShop; an absent or empty productnewest
            // changes nothing beyond closing the dialog.
            case 59:
                removeDialog();
                JSONObject obj = null;
                try {
                    obj = new JSONObject(json);
                    String productnewest = obj.optString("productnewest");
                    if (productnewest != null && !productnewest.equals("")) {
                        List<ShopInfo> dayList = gson.fromJson(productnewest,
                                new TypeToken<List<ShopInfo>>() {
                                }.getType());
                        if (dayList!=null){
                            upDataDay(dayList);
                            page++;
                        }else {
                            if (page==1){
                                error.setVisibility(View.VISIBLE);
                            }
                            showToastShort("无更多商品");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Appends a newest-products page and diffs list against moreList on the adapter; because
     * areContentsTheSame always answers false, every item with a matching id gets a change payload
     * holding the new item under "name".
     */
    private void upDataDay(List<ShopInfo> dayList) {
        moreList.addAll(dayList);
        mainShopAdapter.updateNoAsync(moreList, new AdapterCallBack<ShopInfo>(list, moreList) {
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
                ShopInfo shopInfo = oldList.get(oldItemPosition);
                ShopInfo aNew = newList.get(newItemPosition);
                Bundle bundle = new Bundle();
                bundle.putParcelable("name", aNew);
                return bundle;
            }
        });
    }

    /**
     * Code-2 setup: a fixed-size three-column grid with a MainShopAdapter over list; moreList
     * starts as a copy of list, which is still empty here.
     */
    private void showDayShop() {
        moreList.addAll(list);
        shopListRecycler.setLayoutManager(new StaggeredGridLayoutManager(3,
                StaggeredGridLayoutManager.VERTICAL));
        shopListRecycler.setHasFixedSize(true);
        mainShopAdapter = new MainShopAdapter(this,
                list, R.layout.main_shop_item);
        shopListRecycler.setAdapter(mainShopAdapter);
        mainShopAdapter.setItemListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(ShopListActivity.this, ShopDetailsActivity.class);
                // The details screen receives the tapped item's id under the "name" extra.
                intent.putExtra("name", list.get(position).getId());
                startActivity(intent);
                // Clears Glide's memory cache after starting the details screen.
                Glide.get(ShopListActivity.this).clearMemory();
            }
        });
    }

    private void showTitle(ShopInfo shopTitle) {
        if (shopTitle != null) {
            initTextTitle(text, shopTitle.getTitle());
        }
    }

    /**
     * Requests one page for top category type1 and sub-category type2, using the shared page and
     * limit; the reply comes to handler as code 24.
     */
    public void getFenShop(int type1, int type2) {
        showDialog();
        ShopTypeRequest shopTypeRequest = new ShopTypeRequest();
        shopTypeRequest.type1 = type1;
        shopTypeRequest.type2 = type2;
        shopTypeRequest.page = page;
        shopTypeRequest.limit = limit;
        String json = gson.toJson(shopTypeRequest);
        HttpUtils.getInstance().postJsonWithHeader("https://shop.example/App/Producttype/type",
                json, 24, token, handler);
    }

    /**
     * Builds one leading "全部" tab plus one tab per sub-category, or hides the tab bar when the
     * list is null.
     */
    public void initTabLayout(List<ShopInfo> shopList) {
        if (shopList != null) {
            fenShopList = shopList;
            tabLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setIndicator(tabLayout, 10, 10);
                }
            }, 500);
            int len = shopList.size();
            // The loop runs len + 1 times: i = 0 adds the leading tab and i >= 1 adds sub-category
            // i - 1, so 3 sub-categories give 4 tabs.
            for (int i = 0; i < len + 1; i++) {
                if (i == 0) {
                    tabLayout.addTab(tabLayout.newTab().setText("全部"));
                } else {
                    tabLayout.addTab(tabLayout.newTab().setText(shopList.get(i - 1).getTitle()));
                }
            }
            // Tab 0 is selected before the listener is attached, so this selection sends no
            // request; the page loaded at launch already covers it.
            tabLayout.getTabAt(0).select();
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Clearing both lists and resetting page before the request keeps pages of
                    // different sub-categories from mixing; adapter is set here because tabs are
                    // only built from category replies, which only follow initAdapter.
                    list.clear();
                    moreList.clear();
                    page=1;
                    adapter.notifyDataSetChanged();
                    int position = tab.getPosition();
                    // Position 0 returns to the launch sub-category; position p uses fenShopList[p
                    // - 1], so position 2 picks the second sub-category.
                    if (position == 0) {
                        shopErId = codeTwo;
                    } else {
                        shopErId = fenShopList.get(position - 1).getId();
                    }
                    getFenShop(shopId, shopErId);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        } else {
            tabLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Category-mode setup: a ShopListAdapter over list in the two-column grid; taps open details
     * with the item id under "name".
     */
    public void initAdapter() {
        moreList.addAll(list);
        adapter = new ShopListAdapter(ShopListActivity.this, list, R.layout.shop_list_item);
        shopListRecycler.setAdapter(adapter);
        adapter.setItemListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(ShopListActivity.this, ShopDetailsActivity.class);
                intent.putExtra("name", list.get(position).getId());
                startActivity(intent);
            }
        });
    }


    /**
     * Returns the largest of the per-column last-visible positions, which is the furthest item
     * shown in a staggered grid; the span count is 2 or 3 here, so index 0 exists.
     */
    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    /**
     * Appends a category page and diffs list against moreList; the first page is also passed once
     * to updateInfo.
     */
    private void upData(List<ShopInfo> arr) {
        if (isLoad) {
            adapter.updateInfo(arr);
            isLoad = false;
        }
        moreList.addAll(arr);
        // Items match by id and contents are never reported equal, so every matched item is
        // rebound with the returned bundle.
        adapter.update(moreList, new AdapterCallBack<ShopInfo>(list, moreList) {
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
                ShopInfo shopInfo = oldList.get(oldItemPosition);
                ShopInfo aNew = newList.get(newItemPosition);
                Bundle bundle = new Bundle();
                if (shopInfo.getId() != aNew.getId()) {
                    bundle.putParcelable("shop", aNew);
                }
                return bundle;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

}
