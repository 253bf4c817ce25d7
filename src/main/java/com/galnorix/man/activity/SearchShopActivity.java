/*
 * Shows the products handed over by SearchActivity in a two-column staggered grid and opens
 * ShopDetailsActivity for a tapped item.
 */
package com.galnorix.man.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galnorix.man.R;
import com.galnorix.man.adapter.ShopListAdapter;
import com.galnorix.man.info.ShopInfo;
import com.selvovel.lv.yang.utils.adapter.BaseRecyclerViewAdapter;

import java.util.List;

public class SearchShopActivity extends ProActivity {
    @BindView(R.id.tool_bar)
    Toolbar toolBar;
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.text_right)
    TextView textRight;
    @BindView(R.id.search_shop_recycler)
    RecyclerView searchShopRecycler;
    ShopListAdapter adapter;

    @Override
    public int getContextId() {
        return R.layout.search_shop_layout;
    }

    @Override
    public void initAllMembersView(Bundle savedInstanceState) {
        initTextTitle(text, "商品");
        initTool(toolBar);
        Intent intent = getIntent();
        // The list arrives under the "name" extra put by SearchActivity, and it is kept final so
        // the click listener reads the same list the adapter shows.
        final List<ShopInfo> list = intent.getParcelableArrayListExtra("name");
        // Two vertical columns whose items may differ in height.
        searchShopRecycler.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        adapter = new ShopListAdapter(this, list, R.layout.shop_list_item);
        searchShopRecycler.setAdapter(adapter);
        adapter.setItemListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClick(View parent, int position) {
                Intent intent = new Intent(SearchShopActivity.this, ShopDetailsActivity.class);
                // Here the same key "name" carries the product id, not a list, to
                // ShopDetailsActivity.
                intent.putExtra("name", list.get(position).getId());
                startActivity(intent);
            }
        });
    }

    /**
     * Left empty because this screen sends no requests of its own.
     */
    @Override
    public void handler(Message msg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
