/*
 * Shows a single, unpaged news list. initAllMembersView creates an empty list, configures the
 * RecyclerView and calls get(), which posts an empty-body request with the token under code 21.
 * The reply is dispatched to handler(Message), which replaces list with the parsed "news" array
 * and only then builds the adapter through initAdapter, so the RecyclerView has no adapter until
 * the first reply. Tapping a row opens NewsDetailsActivity with that row's id, and ButterKnife
 * binds newsRecycler in onCreateView and clears it in onDestroyView.
 */
package com.galnorix.man.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.reflect.TypeToken;
import com.galnorix.man.R;
import com.galnorix.man.activity.NewsDetailsActivity;
import com.galnorix.man.adapter.NewsAdapter;
import com.galnorix.man.info.NewsInfo;
import com.selvovel.lv.yang.utils.adapter.BaseRecyclerViewAdapter;
import com.selvovel.lv.yang.utils.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainNewsFragment extends ProFragment {
    @BindView(R.id.news_recycler)
    RecyclerView newsRecycler;
    Unbinder unbinder;
    List<NewsInfo> list;
    NewsAdapter adapter;

    @Override
    public int getContentViewId() {
        return R.layout.main_news_fragment_layout;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        list = new ArrayList<>();
        get();
        // Turns off nested scrolling so the RecyclerView does not dispatch nested scroll events to
        // a scrolling parent.
        newsRecycler.setNestedScrollingEnabled(false);
        newsRecycler.setLayoutManager(new LinearLayoutManager(activity));

    }

    public void initAdapter() {
        Log.i("wwwwww", "长度====" + list.size());
        // A fresh adapter is built on each reply because handler replaces the list object, and the
        // adapter must read the same list that the click listener below indexes by position.
        adapter = new NewsAdapter(activity, list, R.layout.news_item);
        newsRecycler.setAdapter(adapter);
        adapter.setItemListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(activity, NewsDetailsActivity.class);
                intent.putExtra("name", list.get(position).getId());
                startActivity(intent);
            }
        });
    }

    public void get() {
        createDialog();
        HttpUtils.getInstance().postJsonWithHeader("https://shop.example/App/Index/news", "", 21, token, handler);
    }

    @Override
    protected void handler(Message msg) {
        String result = (String) msg.obj;
        switch (msg.what) {
            case 21:
                removeDialog();
                try {
                    JSONObject object = new JSONObject(result);
                    String r = object.optString("news");
                    // A missing "news" key gives an empty string, which Gson parses to null; the
                    // check below turns that into an empty list so initAdapter never receives
                    // null.
                    list = gson.fromJson(r, new TypeToken<List<NewsInfo>>() {
                    }.getType());
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    initAdapter();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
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
}
