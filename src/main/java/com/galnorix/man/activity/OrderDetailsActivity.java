/*
 * Shows one order's shipment tracking and a grid of related shop items for an OrderInfo passed in
 * the launching intent under "name". After the views are set up, getWuliu posts one JSON body
 * holding the order id to two endpoints, tagging the replies with message codes 39 and 40 so the
 * shared handler can route them. Reply 39 is parsed as a WInfo, whose traces go to the vertical
 * list and whose fields fill the header. Reply 40 reads a "goodhuo" array into ShopInfo items for
 * the two-column grid, and tapping an item opens ShopDetailsActivity.
 */
package com.galnorix.man.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.galnorix.man.R;
import com.galnorix.man.adapter.DetailsAdapter;
import com.galnorix.man.adapter.ShopAdapter;
import com.galnorix.man.info.OrderInfo;
import com.galnorix.man.info.ShopInfo;
import com.galnorix.man.info.WInfo;
import com.selvovel.lv.yang.utils.adapter.BaseRecyclerViewAdapter;
import com.selvovel.lv.yang.utils.utils.HttpUtils;
import com.selvovel.lv.yang.utils.utils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailsActivity extends ProActivity {


    @BindView(R.id.text)
    TextView title;
    @BindView(R.id.tool_bar)
    Toolbar toolBar;
    @BindView(R.id.order_d_pic)
    ImageView orderDPic;
    @BindView(R.id.order_d_company)
    TextView orderDCompany;
    @BindView(R.id.order_number)
    TextView orderNumber;
    @BindView(R.id.order_ti_gong)
    TextView orderTiGong;
    @BindView(R.id.order_phone)
    TextView orderPhone;
    @BindView(R.id.order_recycler)
    RecyclerView orderRecycler;
    @BindView(R.id.shop_recycler)
    RecyclerView shopRecycler;
    @BindView(R.id.state_ti)
    TextView stateTi;
    @BindView(R.id.order_state)
    TextView orderState;
    /**
     * Trace entries from the code-39 reply. The list is created empty in initAllMembersView and
     * only appended to, so repeated replies accumulate.
     */
    List<WInfo.W> list;
    /**
     * Order taken from the intent. Its id is the only value sent in both requests.
     */
    OrderInfo orderInfo;

    @Override
    public int getContextId() {
        return R.layout.order_details_layout;
    }

    @Override
    public void initAllMembersView(Bundle savedInstanceState) {
        initTextTitle(title, "订单详情");
        initTool(toolBar);
        orderRecycler.setLayoutManager(new LinearLayoutManager(this));
        // With nested scrolling off, neither list dispatches nested scroll events to a scrolling
        // parent.
        orderRecycler.setNestedScrollingEnabled(false);
        shopRecycler.setNestedScrollingEnabled(false);
        shopRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        // The launching intent must carry an OrderInfo under "name", because getWuliu calls getId
        // on it without a null check.
        orderInfo = getIntent().getParcelableExtra("name");
        list = new ArrayList<>();
        getWuliu();
    }

    /**
     * Serializes an OrderRequest to a body such as {"orderid":12} and posts that same string with
     * the token to both endpoints. Codes 39 and 40 let handler tell the replies apart.
     */
    public void getWuliu() {
        OrderRequest orderRequest = new OrderRequest();
        orderRequest.orderid = orderInfo.getId();
        String s = gson.toJson(orderRequest);
        HttpUtils.getInstance().postJsonWithHeader("https://shop.example/App/Member/logistics", s, 39, token, handler);
        HttpUtils.getInstance().postJsonWithHeader("https://shop.example/App/Member/goodhuo", s, 40, token, handler);
    }


    /**
     * Each call builds a fresh DetailsAdapter over the shared list, which replaces any adapter set
     * before.
     */
    private void initAdapter() {
        orderRecycler.setAdapter(new DetailsAdapter(this, list, R.layout.wuliu_item));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void handler(Message msg) {
        // Both replies are expected as String bodies in msg.obj.
        String date = (String) msg.obj;
        switch (msg.what) {
            case 39:
                WInfo wInfo = gson.fromJson(date, WInfo.class);
                List<WInfo.W> list1 = wInfo.getTraces();
                // addAll appends, so traces from this reply come after any already held.
                list.addAll(list1);
                show(wInfo);
                initAdapter();
                break;
            case 40:
                try {
                    JSONObject jsonObject = new JSONObject(date);
                    // optString yields "" when the key is absent, and the check below then skips
                    // parsing.
                    String data = jsonObject.optString("goodhuo");
                    if (data != null && !data.equals("")) {
                        // The anonymous TypeToken subclass keeps the element type, so Gson builds
                        // ShopInfo objects rather than generic maps.
                        List<ShopInfo> aList = gson.fromJson(data, new TypeToken<List<ShopInfo>>() {
                        }.getType());
                        showMore(aList);
                    }
                } catch (JSONException e) {
                    // On malformed JSON the trace is printed and the grid is left as it was.
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * A null or empty list returns early, so no adapter is set on the grid.
     */
    private void showMore(final List<ShopInfo> aList) {
        if (aList == null || aList.size() == 0) {
            return;
        }
        ShopAdapter adapter = new ShopAdapter(this, aList, R.layout.shop_item);
        shopRecycler.setAdapter(adapter);
        adapter.setItemListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(OrderDetailsActivity.this, ShopDetailsActivity.class);
                // aList is final so the listener can capture it. The tapped item's id is passed on
                // under the same "name" key.
                intent.putExtra("name", aList.get(position).getId());
                startActivity(intent);
            }
        });
    }

    private void show(WInfo wInfo) {
        // The image path from the reply is appended to the host string.
        ImageUtil.getInstance().loadImageNoTransformation(this, orderDPic, R.drawable.user_order, "https://shop.example" + wInfo.getIcon());
        stateTi.setText(wInfo.getState());
        orderDCompany.setText("承运公司: " + wInfo.getShipperCode());
        orderNumber.setText("运单编号: " + wInfo.getLogisticCode());
        // The phone label always shows fixed text instead of a value from the reply.
        orderPhone.setText("官方电话: " + "暂无");

    }

    /**
     * Request body shared by both calls. Gson writes the field name orderid as the JSON key.
     */
    private class OrderRequest {
        int orderid;
    }
}
