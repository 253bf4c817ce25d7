/*
 * Shows product categories in a three-column grid and opens a search screen from the find icon.
 * initAllMembersView sets the grid layout and calls getFen, which posts an empty-body request with
 * the token under code 19; handler(Message) parses the "producttype" array, appends it to list and
 * builds the adapter. Tapping a cell opens ShopListActivity with that category's id, and the
 * ButterKnife binding routes clicks on man_find to onViewClicked.
 */
package com.galnorix.man.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.reflect.TypeToken;
import com.galnorix.man.R;
import com.galnorix.man.activity.SearchActivity;
import com.galnorix.man.activity.ShopListActivity;
import com.galnorix.man.adapter.ManAdapter;
import com.galnorix.man.info.ShopInfo;
import com.selvovel.lv.yang.utils.adapter.BaseRecyclerViewAdapter;
import com.selvovel.lv.yang.utils.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ManFragment extends ProFragment {
    @BindView(R.id.man_find)
    ImageView manFind;
    @BindView(R.id.man_recycler)
    RecyclerView manRecycler;
    Unbinder unbinder;
    List<ShopInfo> list;

    @Override
    public int getContentViewId() {
        return R.layout.man_fragment_layout;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        list = new ArrayList<>();
        // Three columns per row: for example, seven categories fill two full rows and one cell of
        // a third.
        manRecycler.setLayoutManager(new GridLayoutManager(activity, 3));
        getFen();
    }

    public void getFen() {
        // Unlike the news screens, no progress dialog is created here, so handler has none to
        // remove.
        HttpUtils.getInstance().postJsonWithHeader("https://shop.example/App/Producttype/index", "", 19, token, handler);
    }

    @Override
    protected void handler(Message msg) {
        String result = (String) msg.obj;
        switch (msg.what) {
            case 19:
                try {
                    JSONObject object = new JSONObject(result);
                    String t = object.optString("producttype");
                    // optString returns "" for a missing key and "null" for JSON null. In either
                    // case nothing is parsed and no adapter is set.
                    if (t != null && !t.equals("") && !t.equals("null")) {
                        List<ShopInfo> arr = gson.fromJson(t, new TypeToken<List<ShopInfo>>() {
                        }.getType());
                        // Items are appended to the existing list rather than replacing it, so a
                        // second code-19 reply would add its categories after the first ones.
                        list.addAll(arr);
                        initAdapter();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    public void initAdapter() {
        // Each call creates a new adapter over the same list object, which the click listener
        // below also indexes by position.
        ManAdapter adapter = new ManAdapter(activity, list, R.layout.man_item);
        manRecycler.setAdapter(adapter);
        adapter.setItemListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(activity, ShopListActivity.class);
                intent.putExtra("name", list.get(position).getId());
                startActivity(intent);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View views = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, views);
        return views;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();

    }

    @OnClick(R.id.man_find)
    public void onViewClicked() {
        // Reached only through the binding's debouncing click listener on man_find.
        startActivity(new Intent(activity,SearchActivity.class));
    }
}
