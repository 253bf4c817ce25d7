/*
 * Shows news in pages of four with infinite scroll and pull-to-refresh. initAllMembersView sets up
 * the adapter over list, requests the first page and installs two listeners: reaching the bottom
 * requests the next page, and a refresh clears everything and starts again from page 1. getNews
 * posts the page and limit as JSON under code 22; handler(Message) parses the "news" array, merges
 * it into newList through update, and advances page only when something was parsed.
 */
package com.galnorix.man.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.reflect.TypeToken;
import com.galnorix.man.R;
import com.galnorix.man.activity.NewsDetailsActivity;
import com.galnorix.man.adapter.NewsAdapter;
import com.galnorix.man.info.NewsInfo;
import com.selvovel.lv.yang.utils.adapter.AdapterCallBack;
import com.selvovel.lv.yang.utils.adapter.BaseRecyclerViewAdapter;
import com.selvovel.lv.yang.utils.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsFragment extends ProFragment {
    @BindView(R.id.tool_bar)
    Toolbar toolBar;
    @BindView(R.id.news_recycler)
    RecyclerView newsRecycler;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.error)
    LinearLayout error;
    Unbinder unbinder;
    /**
     * list backs the adapter and is the old side of each diff; newList accumulates every page
     * received since the last refresh and is the new side.
     */
    List<NewsInfo> list;
    List<NewsInfo> newList;
    NewsAdapter adapter;
    /**
     * page is the next page to request; it starts at 1 and rises by one after each parsed reply.
     */
    int page = 1, limit = 4;

    @Override
    public int getContentViewId() {
        return R.layout.news_fragment_layout;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        list = new ArrayList<>();
        newList = new ArrayList<>();
        initAdapter();
        getNews();
        // Load the next page once the list is scrolled to its bottom
        newsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) returning false means there is no more content below;
                // isVisBottom must also agree before another page is requested.
                if (!recyclerView.canScrollVertically(1)) {
                    if (isVisBottom(recyclerView)) {
                        getNews();
                    }
                }
            }
        });
        swipeRefresh.setColorSchemeColors(getResources().getColor(android.R.color.holo_red_light), getResources().getColor(android.R.color.holo_green_light),
                getResources().getColor(android.R.color.holo_blue_bright), getResources().getColor(android.R.color.holo_orange_light));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                list.clear();
                newList.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                getNews();
                // The spinner is hidden after one second whether or not the reply has arrived.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefresh.setRefreshing(false);
                    }
                }, 1000);
            }
        });
    }

    public void initAdapter() {
        newsRecycler.setLayoutManager(new LinearLayoutManager(activity));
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

    private void getNews() {
        createDialog();
        NewsRequest newsRequest = new NewsRequest();
        newsRequest.page = page;
        newsRequest.limit = limit;
        // Gson serializes the two int fields, giving a body such as {"limit":4,"page":1} for the
        // first request.
        String requrst = gson.toJson(newsRequest);
        HttpUtils.getInstance().postJsonWithHeader("https://shop.example/App/news/index", requrst, 22, token, handler);
    }

    // Paging parameters sent as the JSON request body
    private class NewsRequest {
        int limit, page;
    }

    @Override
    protected void handler(Message msg) {
        String result = (String) msg.obj;
        switch (msg.what) {
            case 22:
                removeDialog();
                try {
                    JSONObject object = new JSONObject(result);
                    String t = object.optString("news");
                    // optString gives "" for a missing key, while a JSON null gives "null", which
                    // Gson parses to null and so reaches the else branch below.
                    if (!t.equals("")) {
                        List<NewsInfo> arr = gson.fromJson(t, new TypeToken<List<NewsInfo>>() {
                        }.getType());
                        if (arr != null) {
                            update(arr);
                            // An empty array parses to an empty list, not null, so page still
                            // advances. For example, if page 1 returns four items, page becomes 2
                            // and the next bottom scroll asks for page 2.
                            page++;
                        } else {
                            showShortToast("无更多资讯");
                        }
                    } else {
                        showShortToast("无更多资讯");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void update(final List<NewsInfo> arr) {
        newList.addAll(arr);
        adapter.update(newList, new AdapterCallBack<NewsInfo>(list, newList) {
            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                // Rows are matched by id, and because areContentsTheSame always returns false,
                // every matched row counts as changed and receives the payload built below.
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
                // The payload carries the new item under "name" via putParcelable, so NewsInfo
                // must be Parcelable.
                bundle.putParcelable("name", newList.get(newItemPosition));
                return bundle;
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
        // Clears the bound views; the binding throws if this runs twice.
        unbinder.unbind();
    }

    public interface OnZanCallBack {
        void onBack();
    }
}
