/*
 * Shows the user's orders as a paged list with a horizontal row of state filters, and sends
 * delete, confirm-receipt and refund requests for single orders. Each request goes through
 * HttpUtils with a numeric tag, and each reply reaches handler, which switches on that tag. Tag 38
 * fills the filter row, 37 appends a page of orders, 41 removes a deleted order, 42 reloads after
 * a confirmation and 63 reports the refund result. The fields page, code and onRefreshCode tie
 * these paths together: they hold the next page, the current filter and what started the last
 * load.
 */
package com.galnorix.man.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.galnorix.man.R;
import com.galnorix.man.adapter.FootTitleAdapter;
import com.galnorix.man.adapter.OrderAdapter;
import com.galnorix.man.info.FootInfo;
import com.galnorix.man.info.OrderInfo;
import com.galnorix.man.info.OrderShop;
import com.galnorix.man.info.ShopInfo;
import com.selvovel.lv.yang.utils.adapter.AdapterCallBack;
import com.selvovel.lv.yang.utils.adapter.BaseRecyclerViewAdapter;
import com.selvovel.lv.yang.utils.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderActivity extends ProActivity {

    @BindView(R.id.tool_bar)
    Toolbar toolBar;
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.order_recycler_view)
    RecyclerView orderRecyclerView;
    @BindView(R.id.order_recycler)
    RecyclerView orderRecycler;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.error)
    LinearLayout error;
    /**
     * Built over list in initAdapter; the list-clearing paths go through either list or
     * adapter.list before notifying it.
     */
    OrderAdapter adapter;
    List<OrderInfo> list;
    /**
     * Filter row entries: index 0 is the local "全部" entry with state 0, and entries from reply 38
     * are appended after it.
     */
    List<FootInfo> daoList;
    /**
     * Next page to request. Each fresh load sets it back to 1, and it goes up by one after each
     * reply 37 that carries an order array.
     */
    int page = 1;
    /**
     * Page size sent with every order request.
     */
    int limit = 12;
    /**
     * Current state filter. It starts as the intent's "code" extra, which is -1 when absent, and a
     * tap on a filter entry replaces it with that entry's state.
     */
    int code;
    /**
     * Row of the order whose delete request is pending; deleteAdapter removes this row when reply
     * 41 reports success.
     */
    int indexPosition;
    /**
     * Source of the last order load: 1 is pull-to-refresh, 2 is scrolling to the end, 3 is a
     * filter tap, and it stays 0 until one of these happens. An empty reply 37 clears the list and
     * shows the error view only when this is 1 or 3.
     */
    int onRefreshCode;

    @Override
    public int getContextId() {
        return R.layout.dai_fu_kuan_layout;
    }

    @Override
    public void initAllMembersView(Bundle savedInstanceState) {
        initTool(toolBar);
        initTextTitle(text, "我的订单");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // The filter row scrolls sideways, while orderRecycler below keeps the default vertical
        // layout.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        orderRecyclerView.setLayoutManager(linearLayoutManager);
        orderRecycler.setLayoutManager(new LinearLayoutManager(this));
        list = new ArrayList<>();
        daoList = new ArrayList<>();
        // With the default of -1, initDaoHang checks no filter entry unless the server sends an
        // entry whose state is -1.
        code = getIntent().getIntExtra("code", -1);
        // The local "all" entry uses state 0, so a tap on index 0 requests orders with state 0.
        FootInfo footInfo = new FootInfo();
        footInfo.setTitle("全部");
        footInfo.setState(0);
        daoList.add(footInfo);
        initAdapter();
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Marks this load as a refresh, so an empty reply replaces the list with the error
                // view.
                onRefreshCode = 1;
                adapter.list.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                getOrder(code);
            }
        });
        get();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to this screen reloads from page 1, so the list matches the server after
        // another screen has changed an order.
        list.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        getOrder(code);
    }

    public void initDaoHang() {
        // Checks the entry whose state equals code and unchecks every other entry, so only the
        // current filter is highlighted.
        for (FootInfo t : daoList) {
            if (code == t.getState()) {
                t.setCheck(true);
            } else {
                t.setCheck(false);
            }
        }
        // A new adapter is created each time reply 38 arrives and calls this method.
        FootTitleAdapter ad = new FootTitleAdapter(this, daoList, R.layout.text_layout);
        orderRecyclerView.setAdapter(ad);
        ad.setItemListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClick(View view, int p) {
                FootInfo footInfo = daoList.get(p);
                ad.updateCheck(p);
                showDialog();
                // The tapped state becomes the new filter. The list is cleared and reloaded from
                // page 1 with onRefreshCode 3, so an empty result shows the error view.
                code = footInfo.getState();
                page = 1;
                onRefreshCode = 3;
                adapter.list.clear();
                adapter.notifyDataSetChanged();
                getOrder(code);
            }
        });
    }

    public void get() {
        showDialog();
        HttpUtils.getInstance().postJsonWithHeader("https://shop.example/App/Member/orderlex", "", 38, token, handler);
    }

    /**
     * The JSON carries the current uid, page and limit along with the given state. The reply comes
     * back to handler under tag 37, where page is advanced.
     */
    public void getOrder(int state) {
        Order order = new Order();
        order.state = state;
        order.uid = uid;
        order.page = page;
        order.limit = limit;
        String json = gson.toJson(order);
        HttpUtils.getInstance().postJsonWithHeader("https://shop.example/App/Member/order", json, 37, token, handler);
    }

    private void initAdapter() {
        adapter = new OrderAdapter(this, list, R.layout.order_item);
        orderRecycler.setAdapter(adapter);
        orderRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                int lastVisibleItemPosition = lm.findLastVisibleItemPosition();
                int visibleItemCount = recyclerView.getChildCount();
                // A load starts only when scrolling stops with the last item visible and rows on
                // screen. Each such stop requests the current value of page again.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItemPosition == totalItemCount - 1 && visibleItemCount > 0) {
                    onRefreshCode = 2;
                    getOrder(code);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        adapter.setItemListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClick(View view, int p) {
                OrderInfo orderInfo = list.get(p);
                // Only orders in state 2 open the detail screen; orders in any other state show a
                // no-logistics toast.
                if (orderInfo.getState() == 2) {
                    Intent intent = new Intent(OrderActivity.this, OrderDetailsActivity.class);
                    intent.putExtra("name", orderInfo);
                    startActivity(intent);
                }else {
                    showToastShort("无物流信息");
                }
            }
        });

        adapter.setListener(new OrderAdapter.OnOrderListener() {
            @Override
            public void onDelete(View view, int position, int orderId) {
                indexPosition = position;
                // Unpaid orders (state 1) go to a different endpoint. Both replies use tag 41, so
                // success is handled the same way.
                if (list.get(position).getState() == 1) {
                    deleteNoPayOrder(orderId);
                } else {
                    delete(orderId);
                }
            }

            @Override
            public void onPay(int position, int code) {
                OrderInfo o = list.get(position);
                // For code 1, BuyActivity is opened with code 2 and the order id under "title".
                // Each OrderShop item is copied into a ShopInfo and sent under "name".
                if (code == 1) {
                    Intent intent = new Intent(OrderActivity.this, BuyActivity.class);
                    intent.putExtra("code", 2);
                    //保存订单号
                    intent.putExtra("title", o.getId());
                    List<OrderShop> or = o.getXia();
                    ArrayList<ShopInfo> shopList = new ArrayList<>();
                    for (OrderShop t : or) {
                        ShopInfo shopInfo = new ShopInfo();
                        shopInfo.setId(t.getId());
                        shopInfo.setNum(t.getNum());
                        shopInfo.setTitle(t.getTitle());
                        shopInfo.setIcon(t.getIcon());
                        // The numeric item price is passed as a string because ShopInfo takes
                        // preprice as text.
                        shopInfo.setPreprice(String.valueOf(t.getPrice()));
                        shopInfo.setYstitle(t.getAdbg());
                        shopInfo.setSize(t.getSize());
                        shopList.add(shopInfo);
                    }
                    intent.putParcelableArrayListExtra("name", shopList);
                    startActivity(intent);
                }
            }

            @Override
            public void onTui(int position, int code, int shopId) {
                showRefundDialog(shopId);
            }

            @Override
            public void onQrsh(int position) {
                OrderInfo or = list.get(position);
                qr(or.getId());
            }
        });
    }

    private void showRefundDialog(int shopId) {
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        View vv = getLayoutInflater().inflate(R.layout.edit_text_item, null);
        final EditText ed = vv.findViewById(R.id.edit_text);
        b.setTitle("退货理由")
                .setView(vv)
                .setPositiveButton("退货", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String str = ed.getText().toString();
                        // An empty reason sends no request and only shows a toast, and the dialog
                        // still closes after the button press.
                        if (!str.equals("")) {
                            RefundRequest t = new RefundRequest();
                            t.xqid = shopId;
                            t.returnsq = str;
                            String json = gson.toJson(t);
                            HttpUtils.getInstance().postJsonWithHeader("https://shop.example/App/Member/tuihuo", json, 63, token, handler);
                        } else {
                            showToastShort("请输入退货理由");
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .show();
    }

    //刪除未支付訂單
    private void deleteNoPayOrder(int orderId) {
        DeleteNoPayRequest d = new DeleteNoPayRequest();
        d.orid = orderId;
        String json = gson.toJson(d);
        HttpUtils.getInstance().postJsonWithHeader("https://shop.example/App/Member/deletesc", json, 41, token, handler);
    }

    public void delete(int id) {
        OrderIdRequest d = new OrderIdRequest();
        d.orderid = id;
        String json = gson.toJson(d);
        HttpUtils.getInstance().postJsonWithHeader("https://shop.example/App/Member/orderde", json, 41, token, handler);
    }

    //确认收货
    public void qr(int id) {
        OrderIdRequest d = new OrderIdRequest();
        d.orderid = id;
        String json = gson.toJson(d);
        HttpUtils.getInstance().postJsonWithHeader("https://shop.example/App/Member/orderok", json, 42, token, handler);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void handler(Message msg) {
        // Every reply is handled as a String in msg.obj, and msg.what is the tag given with the
        // request.
        String str = (String) msg.obj;
        switch (msg.what) {
            case 37:
                removeDialog();
                swipeRefreshLayout.setRefreshing(false);
                try {
                    JSONObject json = new JSONObject(str);
                    // A missing key yields "" and a JSON null yields the text "null"; both are
                    // treated as having no orders.
                    String result = json.optString("order");
                    Log.i("wwwwww","结果==="+result);
                    if (result != null && !result.equals("null") && !result.equals("")) {
                        JSONArray arr = json.optJSONArray("order");
                        // If "order" is present but is not an array, arr is null and nothing
                        // changes: no toast appears and page does not advance.
                        if (arr != null) {
                            int len = arr.length();
                            List<OrderInfo> arrList = new ArrayList<>();
                            for (int i = 0; i < len; i++) {
                                JSONObject object = arr.optJSONObject(i);
                                String shopResult = object.optString("xia");
                                // Orders with an empty "xia" string are skipped and never reach
                                // the list.
                                if (shopResult != null && !shopResult.equals("")) {
                                    List<OrderShop> shopList = gson.fromJson(shopResult, new TypeToken<List<OrderShop>>() {
                                    }.getType());
                                    if (shopList != null) {
                                        OrderInfo order = new OrderInfo();
                                        order.setId(object.optInt("id"));
                                        order.setMoney((float) object.optDouble("money"));
                                        order.setNum(object.optInt("num"));
                                        order.setState(object.optInt("state"));
                                        order.setThzt(object.optInt("thzt"));
                                        order.setXia(shopList);
                                        arrList.add(order);
                                    }
                                }
                            }
                            // page advances even when every entry was skipped, for example an
                            // array of 3 orders that all have an empty "xia" still moves page from
                            // 1 to 2.
                            page++;
                            update(arrList);
                        }
                    } else {
                        // An empty reply to a scroll load keeps the rows already shown and only
                        // shows the toast.
                        if (onRefreshCode == 3 || onRefreshCode == 1) {
                            error.setVisibility(View.VISIBLE);
                            adapter.list.clear();
                            adapter.notifyDataSetChanged();
                            orderRecycler.setVisibility(View.GONE);
                        }
                        showToastShort("无更多数据");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 38:
                if (str != null && !str.equals("")) {
                    try {
                        JSONObject json = new JSONObject(str);
                        String result = json.optString("order");
                        if (result != null && !result.equals("")) {
                            List<FootInfo> list = gson.fromJson(result, new TypeToken<List<FootInfo>>() {
                            }.getType());
                            if (list != null) {
                                // New filters are appended after the local "all" entry. Each reply
                                // 38 adds its entries again and rebuilds the row.
                                daoList.addAll(list);
                                initDaoHang();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 41:
                try {
                    JSONObject json = new JSONObject(str);
                    // This local code hides the field, which is why the reload in case 42 refers
                    // to this.code.
                    int code = json.optInt("code");
                    if (code == 200) {
                        showToastShort("删除成功");
                        deleteAdapter();
                    } else {
                        showToastShort("删除失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 42:
                try {
                    JSONObject json = new JSONObject(str);
                    int code = json.optInt("code");
                    if (code == 200) {
                        showToastShort("确认成功");
                        // After a confirmed receipt the list is reloaded from page 1 so the order
                        // shows its new state.
                        list.clear();
                        adapter.notifyDataSetChanged();
                        page = 1;
                        getOrder(this.code);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 63:
                try {
                    JSONObject json = new JSONObject(str);
                    int code = json.optInt("code");
                    if (code == 200) {
                        showToastShort("退货成功");
                    } else {
                        showToastShort("退货失败，请重试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void update(List<OrderInfo> arrList) {
        error.setVisibility(View.GONE);
        orderRecycler.setVisibility(View.VISIBLE);
        // Appends the new page to what the adapter already shows; the fresh-load paths clear the
        // list before requesting.
        adapter.updateInfoNoClear(arrList);
    }

    private void deleteAdapter() {
        // Works on a copy so the AdapterCallBack can compare the old list with the list that lacks
        // the row at indexPosition.
        List<OrderInfo> newList = new ArrayList<>();
        newList.addAll(list);
        newList.remove(indexPosition);
        adapter.update(newList, new AdapterCallBack<OrderInfo>(list, newList) {
            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                // Rows are matched by order id, so removing one order leaves every other row
                // matched to itself.
                return OrderActivity.this.list.get(oldItemPosition).getId() == this.newList.get(newItemPosition).getId();
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                OrderInfo beanOld = OrderActivity.this.list.get(oldItemPosition);
                OrderInfo beanNew = this.newList.get(newItemPosition);
                // Contents also compare only by id, so every matched row counts as unchanged and
                // only the removed row is updated.
                return beanOld.getId() == beanNew.getId();
            }
        });
    }

    /**
     * Serialized with gson, so these field names are the JSON keys of the order request.
     */
    private class Order {
        int state;
        int uid;
        int page;
        int limit;
    }

    private class DeleteNoPayRequest {
        /**
         * Key for the unpaid-order id sent to the deletesc endpoint.
         */
        int orid;
    }

    private class OrderIdRequest {
        /**
         * Key used by both the orderde and orderok endpoints.
         */
        int orderid;
    }

    private class RefundRequest {
        /**
         * xqid carries the shopId from onTui, and returnsq carries the reason typed in the dialog.
         */
        int xqid;
        String returnsq;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
