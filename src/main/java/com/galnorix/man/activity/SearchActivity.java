/*
 * Runs the product search screen: it shows stored past search terms and hot terms from the server
 * as tappable chips, and sends a keyword search when a chip or the search button is used.
 * getSearch posts with request code 60 and sousuo posts with code 62 through HttpUtils. handler
 * branches on msg.what, either filling the hot-term grid or opening SearchShopActivity with the
 * matching products. token, gson, handler and the progress dialog calls are inherited from
 * ProActivity.
 */
package com.galnorix.man.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.galnorix.man.R;
import com.galnorix.man.adapter.SearchAdapter;
import com.galnorix.man.info.Info;
import com.galnorix.man.info.ShopInfo;
import com.galnorix.man.util.Share;
import com.selvovel.lv.yang.utils.adapter.BaseRecyclerViewAdapter;
import com.selvovel.lv.yang.utils.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends ProActivity {
    /**
     * Text typed here is searched only through the search button; chip taps bypass it.
     */
    @BindView(R.id.edit_search)
    EditText editSearch;
    @BindView(R.id.bt_search)
    Button btSearch;
    @BindView(R.id.img_back)
    ImageView imgBack;
    /**
     * Past-search chips, built by showLishi.
     */
    @BindView(R.id.lishi_recycler)
    RecyclerView lishiRecycler;
    /**
     * Hot-term chips, filled by initAdapter once the code-60 response arrives.
     */
    @BindView(R.id.sou_recycler)
    RecyclerView souRecycler;
    @BindView(R.id.tv_clear)
    TextView tvClear;

    @Override
    public int getContextId() {
        return R.layout.search_layout;
    }

    @Override
    public void initAllMembersView(Bundle savedInstanceState) {
        // Turning off nested scrolling stops both grids from dispatching nested scroll events to
        // an enclosing scrolling parent, so the page scrolls as one.
        lishiRecycler.setNestedScrollingEnabled(false);
        souRecycler.setNestedScrollingEnabled(false);
        // History is drawn at once from local storage, while hot terms appear later, when the
        // request started by getSearch returns.
        showLishi();
        getSearch();
    }

    /**
     * Rebuilds the history grid from scratch with a new adapter on every call, which is how the
     * clear button refreshes it.
     */
    private void showLishi() {
        final List<Info> arr = new ArrayList<>();
        String str = Share.getSearchName(this);
        if (str != null) {
            // History is read as one string split on "-", so a stored term containing "-" shows as
            // separate chips. With no stored string the chips are rebuilt empty.
            String[] split = str.split("-");
            int s = split.length;
            for (int i = 0; i < s; i++) {
                if (split[i] != null) {
                    Info info = new Info();
                    info.setTitle(split[i]);
                    arr.add(info);
                }
            }
        }
        // Five chips per row, so seven stored terms fill one row and two places of the next.
        lishiRecycler.setLayoutManager(new GridLayoutManager(this, 5));
        SearchAdapter adapter = new SearchAdapter(this, arr, R.layout.search_item);
        lishiRecycler.setAdapter(adapter);
        // The listener indexes arr, the same list the adapter was given, so the tapped chip's
        // title becomes the keyword.
        adapter.setItemListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClick(View parent, int position) {
                Info info = arr.get(position);
                String title = info.getTitle();
                sousuo(title);
            }
        });
    }

    /**
     * 获取搜索页热门搜索
     */
    public void getSearch() {
        // The body is empty, and the response is tagged 60 so handler routes it to the hot-term
        // branch.
        String url = "https://shop.example/App/Shop/search";
        HttpUtils.getInstance().postJsonWithHeader(url, "", 60, token, handler);
    }

    @Override
    public void handler(Message msg) {
        // Both branches expect the response body as a String in msg.obj.
        String json = (String) msg.obj;
        switch (msg.what) {
            case 60:
                try {
                    // optString yields an empty string when "hot" is absent, so the check below
                    // skips parsing and the hot grid stays empty.
                    String hot = new JSONObject(json).optString("hot");
                    if (hot != null && !hot.equals("")) {
                        // Gson turns the hot array into Info objects whose titles become the
                        // chips.
                        List<Info> info = gson.fromJson(hot, new TypeToken<List<Info>>() {
                        }.getType());
                        if (info != null) {
                            initAdapter(info);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 62:
                // Dismissed first so the dialog shown by sousuo closes even when parsing below
                // fails.
                removeDialog();
                try {
                    String product = new JSONObject(json).optString("product");
                    // The server signals no results with the literal string false. A missing key
                    // gives an empty string instead, which Gson parses to null, so that case ends
                    // at the first toast.
                    if (product != null && !product.equals("false")) {
                        // Gson builds an ArrayList for a List type, which the ArrayList variable
                        // and putParcelableArrayListExtra rely on; ShopInfo has to be Parcelable
                        // for the extra.
                        ArrayList<ShopInfo> infos = gson.fromJson(product, new TypeToken<List<ShopInfo>>() {
                        }.getType());
                        if (infos != null) {
                            Intent intent = new Intent(this, SearchShopActivity.class);
                            // Read back under the same key by
                            // SearchShopActivity.initAllMembersView.
                            intent.putParcelableArrayListExtra("name", infos);
                            startActivity(intent);
                        } else {
                            showToastShort("没有查询到数据");
                        }

                    } else {
                        showToastShort("没有查询到商品");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Builds the hot-term grid the same way as the history grid, five per row, and a tap runs
     * sousuo on the tapped title.
     */
    private void initAdapter(final List<Info> list) {
        souRecycler.setLayoutManager(new GridLayoutManager(this, 5));
        SearchAdapter adapter = new SearchAdapter(this, list, R.layout.search_item);
        souRecycler.setAdapter(adapter);
        adapter.setItemListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClick(View parent, int position) {
                Info info = list.get(position);
                String title = info.getTitle();
                sousuo(title);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.bt_search, R.id.img_back, R.id.tv_clear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Blank input is ignored. Otherwise the search is sent before the term is saved, and
            // the history grid is not redrawn here, so the new term shows only when showLishi runs
            // again.
            case R.id.bt_search:  //搜索
                String name = editSearch.getText().toString();
                if (!name.equals("")) {
                    sousuo(name);
                    Share.saveSearchName(this, name);
                }
                break;
            case R.id.img_back:  //返回
                finish();
                break;
            // Clears stored history, then redraws the grid from storage.
            case R.id.tv_clear:
                Share.clearSearch(this);
                showLishi();
                break;
        }
    }

    /**
     * Sends a first-page search for the keyword and shows the progress dialog that the code-62
     * branch of handler removes. For "shoe" the body is {"title":"shoe","page":1,"limit":16}.
     */
    private void sousuo(String name) {
        showDialog();
        SearchRequest request = new SearchRequest();
        request.title = name;
        request.page = 1;
        request.limit = 16;
        String json = gson.toJson(request);
        String url = "https://shop.example/App/Shop/implementsearch";   //根据关键词搜索商品
        HttpUtils.getInstance().postJsonWithHeader(url, json, 62, token, handler);
    }

    /**
     * 根据搜索请求商品
     */
    private class SearchRequest {
        /**
         * Gson serializes these fields by name, so renaming them changes the request keys.
         */
        String title;
        int page;
        int limit;
    }
}
