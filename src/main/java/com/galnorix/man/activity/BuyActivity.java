/*
 * Runs the order confirmation and payment screen: it reads the items being bought from the
 * launching Intent, totals their price, loads a delivery address, creates an order on the server
 * and then lets the user pay through WXPay or ZfbPay from a bottom popup. Every network call goes
 * through HttpUtils with a request code, and each reply comes back to handler(Message) under that
 * code, so the flow is a chain of request/reply pairs. Address (35) and order creation (36) run
 * first, then a payment request (521 or 52), then a server callback (531 or 53), which ends in
 * showSuccess. The fields orderId and returnOrderId carry the server order number between these
 * steps.
 */
package com.galnorix.man.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galnorix.man.R;
import com.galnorix.man.adapter.BuyAdapter;
import com.galnorix.man.info.AddressInfo;
import com.galnorix.man.info.Color;
import com.galnorix.man.info.ShopInfo;
import com.galnorix.man.info.Size;
import com.galnorix.man.net.Json;
import com.galnorix.man.util.PayResult;
import com.galnorix.man.util.Share;
import com.galnorix.man.util.WXPay;
import com.galnorix.man.util.ZfbPay;
import com.galnorix.man.wxapi.WXPayEntryActivity;
import com.selvovel.lv.yang.utils.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyActivity extends ProActivity implements WXPayEntryActivity.OnPayBack{
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.text_right)
    TextView textRight;
    @BindView(R.id.tool_bar)
    Toolbar toolBar;
    @BindView(R.id.no_address)
    TextView noAddress;
    @BindView(R.id.buy_name)
    TextView buyName;
    @BindView(R.id.buy_phone)
    TextView buyPhone;
    @BindView(R.id.buy_index)
    ImageView buyIndex;
    @BindView(R.id.buy_address)
    TextView buyAddress;
    @BindView(R.id.buy_right)
    ImageView buyRight;
    @BindView(R.id.address_relative)
    RelativeLayout addressRelative;
    @BindView(R.id.content_recycler)
    RecyclerView contentRecycler;
    @BindView(R.id.buy_edit)
    EditText buyEdit;
    @BindView(R.id.buy_prize)
    TextView buyPrize;
    @BindView(R.id.buy_ti)
    TextView buyTi;

    /**
     * Items shown and ordered; built by initAllMembersView from the Intent according to code, then
     * read by showPrize, the adapter and createOrder.
     */
    List<ShopInfo> list;
    /**
     * Quantity for the single-item case; 0 means the Intent gave none, so createOrder falls back
     * to the item's own getNum().
     */
    int num = 0;
    Size size;
    AddressInfo addressInfo;
    /**
     * 0 means no server order exists yet; onViewClicked uses this to choose between creating an
     * order and reopening the payment popup.
     */
    int orderId = 0;
    /**
     * Launch mode from the Intent extra "code" (1, 2 or 3), which decides how list is built and
     * where the single-item specification id comes from.
     */
    int code;

    PopupWindow pop;
    View buyPop;
    ImageView ivDelete;
    TextView tvPrize;
    LinearLayout zfbLinear;
    LinearLayout weiXinLinear;

    WXPay wxPay;
    /**
     * Server order number sent by both payment requests and both payment callbacks; set from the
     * order reply or copied from orderId.
     */
    int returnOrderId;

    /**
     * Running total that showPrize adds to; it starts at 0 and is not reset here, so each
     * showPrize call adds on top of the previous total.
     */
    float allPrize = 0f;
    /**
     * Message code for the ZfbPay result, kept apart from the HTTP request codes that handler also
     * switches on.
     */
    private static final int ZFPAY = 1234;

    @Override
    public int getContextId() {
        // The popup view is inflated here, before the layout id is returned, so initPop can look
        // up tvPrize and the pay buttons before showPrize writes the price into tvPrize.
        buyPop = getLayoutInflater().inflate(R.layout.pop_buy_layout,null);
        initPop();
        return R.layout.buy_layout;
    }

    private void initPop() {
        ivDelete = buyPop.findViewById(R.id.back);
        tvPrize = buyPop.findViewById(R.id.prize);
        weiXinLinear = buyPop.findViewById(R.id.weixin);
        zfbLinear = buyPop.findViewById(R.id.zifubao);
        weiXinLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //调用微信
                if (checkApkExist(BuyActivity.this,"com.tencent.mm")){
                    getWeiXinOrderInfo();
                }else{
                    showToastShort("请安装微信");
                }

            }
        });
        zfbLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //调用支付宝
                getZfbOrderInfo();
            }
        });
    }

    private void getWeiXinOrderInfo() {
        pop.dismiss();
        wxPay = new WXPay(BuyActivity.this);
        // Registers this activity as the receiver of WX pay results, which arrive later in
        // onPayBack.
        WXPayEntryActivity.setBack(BuyActivity.this);
        token = Share.getToken(BuyActivity.this);
        OrderRequest orderRequest = new OrderRequest();
        orderRequest.orderid = returnOrderId;
        String s = gson.toJson(orderRequest);
        // The server reply comes back as what 521, where the returned order details are handed to
        // wxPay.tiOrder.
        HttpUtils.getInstance().postJsonWithHeader("https://shop-api.example/App/shop/weixin",s,521,token,handler);
    }

    private void createOrder() {
        if (addressInfo != null) {
            showDialog();
            int len = list.size();
            // One item sends a single-valued Order; more than one item sends an OrderAll with
            // parallel arrays. Both go to the same endpoint and reply under code 36.
            if (len == 1) {
                ShopInfo shopInfo = list.get(0);
                Json.Order order = new Json.Order();
                order.uid = uid;
                order.deliveryid = addressInfo.getId();
                if (num == 0) {//如果没有点击获取括号里面的
                    num = shopInfo.getNum();
                }
                order.num = num;
                // In mode 3 the specification id comes from the item itself as a numeric string;
                // in the other modes it comes from the Size passed in the Intent.
                if (code == 3) {
                    order.specifications = Integer.parseInt(shopInfo.getSpecificationsid());
                } else {
                    order.specifications = size.getId();
                }
                order.money = shopInfo.getPreprice();
                String s = gson.toJson(order);
                HttpUtils.getInstance().postJsonWithHeader("https://shop-api.example/App/Shop/generateorder", s, 36, token, handler);
            } else if (len > 1) {
                Json.OrderAll orderAll = new Json.OrderAll();
                orderAll.uid = uid;
                orderAll.deliveryid = addressInfo.getId();
                // The local arrays share index i with list, so num[i], specifications[i], money[i]
                // and shoppingid[i] all describe the same item.
                int[] num = new int[len];
                String[] specifications = new String[len];
                String[] money = new String[len];
                int[] shoppingid = new int[len];
                for (int i = 0; i < len; i++) {
                    ShopInfo shopInfo = list.get(i);
                    num[i] = shopInfo.getNum();
                    specifications[i] = shopInfo.getSpecificationsid();
                    money[i] = shopInfo.getPreprice();
                    shoppingid[i] = shopInfo.getGwid();
                }
                orderAll.num = num;
                orderAll.specifications = specifications;
                orderAll.money = money;
                orderAll.shoppingid = shoppingid;
                String s = gson.toJson(orderAll);
                HttpUtils.getInstance().postJsonWithHeader("https://shop-api.example/App/Shop/generateorder", s, 36, token, handler);
            }
        } else {
            showToastShort("请选择收货地址");
        }
    }

    private void getZfbOrderInfo() {
        pop.dismiss();
        showDialog();
        OrderRequest orderRequest = new OrderRequest();
        orderRequest.orderid = returnOrderId;
        String s = gson.toJson(orderRequest);
        // The reply string (what 52) is passed unchanged to ZfbPay.pay as the order info.
        HttpUtils.getInstance().postJsonWithHeader("https://shop-api.example/App/shop/alipay",s,52,token,handler);
    }

    @Override
    public void onPayBack(int code) {
        Log.i("wwwww","code===="+code);
        // Only 0, -2 and -1 are handled; any other code is ignored. Success does not show the
        // result directly but first reports to the server through weiXinPayBack.
        if (code == 0){
            //支付成功
            weiXinPayBack();
        }else if(code == -2){
            showToastShort("用户取消微信支付");
        }else if(code == -1){
            showToastShort("调用微信失败");
        }
    }

    @Override
    public void initAllMembersView(Bundle savedInstanceState) {
        initTool(toolBar);
        initTextTitle(text, "确认订单");
        //获取默认地址
        getAddress();
        Intent intent = getIntent();
        // Mode 2 reuses an existing order (orderId from "title") and relabels the button; mode 1
        // builds a single item from the item, color, size and num extras; mode 3 takes a ready
        // list.
        code = intent.getIntExtra("code", -1);
        //首先判断 code
        if (code == 2) {
            buyTi.setText("支付");
            list = intent.getParcelableArrayListExtra("name");
            orderId = intent.getIntExtra("title", 0);
        } else if (code == 1) {
            Color color = intent.getParcelableExtra("color");
            size = intent.getParcelableExtra("size");
            ShopInfo shopInfo = intent.getParcelableExtra("name");
            num = intent.getIntExtra("num", -1);
            list = new ArrayList<>();
            // The chosen quantity, size and color title are written onto the item so the adapter
            // and createOrder see the user's selection.
            shopInfo.setNum(num);
            shopInfo.setSize(size.getSize());
            shopInfo.setYstitle(color.getAdbgtitle());
            list.add(shopInfo);
        } else if (code == 3) {
            list = intent.getParcelableArrayListExtra("name");
        }
        //显示总价
        showPrize(list);
        contentRecycler.setLayoutManager(new LinearLayoutManager(this));
        BuyAdapter buyAdapter = new BuyAdapter(this, list, R.layout.ti_order_item);
        contentRecycler.setAdapter(buyAdapter);
    }

    private void showPrize(List<ShopInfo> list) {
        // For each item, price times quantity is added to allPrize. Example: prices "12.5" x2 and
        // "3" x1 give 25 + 3 = 28, which m2 formats for both the summary text and the popup price.
        // A price that is not a number makes Float.parseFloat throw.
        for (ShopInfo shopInfo : list) {
            float aFloat = Float.parseFloat(shopInfo.getPreprice());
            float v = shopInfo.getNum() * aFloat;
            allPrize = allPrize + v;
        }
        String s = m2(allPrize);
        buyPrize.setText("合计: " + s + "元");
        tvPrize.setText("￥ " + s);
    }

    //获取地址
    private void getAddress() {
        showDialog();
        Json.User user = new Json.User();
        user.uid = uid;
        String s = gson.toJson(user);
        // The reply arrives as what 35 and either shows the no-address prompt (code 400) or fills
        // the address views (code 200).
        HttpUtils.getInstance().postJsonWithHeader("https://shop-api.example/App/Shop/order", s, 35, token, handler);
    }

    @Override
    public void handler(Message msg) {
        switch (msg.what) {
            case 35:
                removeDialog();
                try {
                    JSONObject jsonObject = new JSONObject((String) msg.obj);
                    int code = jsonObject.optInt("code");
                    // Code 400 hides the address block and shows the prompt; tapping that prompt
                    // opens AddressActivity.
                    if (code == 400) {
                        //没有地址
                        noAddress.setVisibility(View.VISIBLE);
                        addressRelative.setVisibility(View.GONE);
                    }
                    if (code == 200) {
                        //有地址
                        noAddress.setVisibility(View.GONE);
                        String delivery = jsonObject.optString("delivery");
                        // A parsed address also becomes the order's deliveryid through setAddress;
                        // without one, createOrder refuses to submit.
                        AddressInfo addressInfo = gson.fromJson(delivery, AddressInfo.class);
                        if (addressInfo != null) {
                            setAddress(addressInfo);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 36:
                //提交订单
                removeDialog();
                try {
                    JSONObject jsonObject = new JSONObject((String) msg.obj);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        //提交成功
                        //获取返回的订单号
                        returnOrderId = jsonObject.optInt("orderid");
                        orderId = returnOrderId;
                        showPop();
                    }else if(code == 400){
                        showToastShort("提交失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 521:
                //微信下单信息
                try {
                    JSONObject jsonObject = new JSONObject((String) msg.obj);
                    if (jsonObject.optInt("code") == 200) {
                        JSONObject order = jsonObject.optJSONObject("order");
                        // The WX reply nests money, order number and title under "order";
                        // optJSONObject returns null if that key is missing.
                        float money = (float) order.optDouble("money");
                        String orders = order.optString("orders");
                        String title = order.optString("title");
                        wxPay.tiOrder(money, orders, title);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 531:
                try {
                    JSONObject jsonObject = new JSONObject((String) msg.obj);
                    int code = jsonObject.optInt("code");
                    if (code == 200){
                        //支付成功之后回调接口
                        showSuccess();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 52:
                removeDialog();
                String s1 = (String) msg.obj;
                // ZfbPay.pay is given the handler and ZFPAY, so its result map comes back to this
                // same switch under case ZFPAY.
                ZfbPay.pay(BuyActivity.this,s1,handler,ZFPAY);
                break;
            case 53:
                removeDialog();
                try {
                    JSONObject jsonObject = new JSONObject((String) msg.obj);
                    int code = jsonObject.optInt("code");
                    if (code == 200){
                        //支付成功
                        showSuccess();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case ZFPAY:
                @SuppressWarnings("unchecked")
                Map<String,String> result= (Map<String, String>) msg.obj;
                PayResult payResult = new PayResult(result);
                // Only a resultStatus of "9000" leads to payBack and the server callback; any
                // other status shows a failure toast.
                payResult.getResult();

                String resultStatus = payResult.getResultStatus();
                Log.i("wwwwww","==结果===="+resultStatus);
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    payBack();
                } else {
                    Toast.makeText(BuyActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Success dialog; confirming it closes this activity.
     */
    public void showSuccess(){
        View view1 = getLayoutInflater().inflate(R.layout.success_layout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view1).setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).show();
    }

    //支付宝支付成功后通知服务端
    private void payBack(){
        showDialog();
        // The token is re-read before the callback; the reply comes back as what 53, and code 200
        // there shows the success dialog.
        token = Share.getToken(BuyActivity.this);
        PayCallbackRequest payCallbackRequest = new PayCallbackRequest();
        payCallbackRequest.out_trade_no = returnOrderId;
        String s = gson.toJson(payCallbackRequest);
        HttpUtils.getInstance().postJsonWithHeader("https://shop-api.example/App/shop/callbackalipay",s,53,token,handler);
    }
    //微信支付成功后通知服务端
    private void weiXinPayBack(){
        // Same callback pattern as payBack, but with no progress dialog; the reply comes back as
        // what 531.
        token  = Share.getToken(BuyActivity.this);
        PayCallbackRequest payCallbackRequest = new PayCallbackRequest();
        payCallbackRequest.out_trade_no = returnOrderId;
        String s = gson.toJson(payCallbackRequest);
        HttpUtils.getInstance().postJsonWithHeader("https://shop-api.example/App/shop/weixinpay",s,531,token,handler);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding happens after super.onCreate, so the @BindView fields are only usable from that
        // point on.
        ButterKnife.bind(this);
    }

    /**
     * Both address views open AddressActivity with request 123, whose result is handled in
     * onActivityResult.
     */
    @OnClick({R.id.no_address, R.id.address_relative, R.id.buy_ti})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.no_address:
                startActivityForResult(new Intent(this, AddressActivity.class), 123);
                break;
            case R.id.address_relative:
                startActivityForResult(new Intent(this, AddressActivity.class), 123);
                break;
            case R.id.buy_ti:
                Log.i("wwwwww", "订单号===" + orderId);
                int uid = Share.getUid(this);
                // A uid of 0 means not logged in, so the user is sent to LoginActivity and no
                // order is made.
                if (uid != 0) {
                    if (orderId == 0) {
                        createOrder();
                    } else {
                        //生成了订单号,直接进行下一步,显示弹框
                        returnOrderId = orderId;
                        showPop();
                    }
                } else {
                    showToastShort("请登录");
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request 123 is used; the chosen address comes back under the "name"
        // extra.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 123:
                    AddressInfo address = data.getParcelableExtra("name");
                    setAddress(address);
                    break;
            }
        }
    }

    /**
     * Stores the address for createOrder and shows it, joining region and details into one line.
     */
    public void setAddress(AddressInfo address) {
        addressInfo = address;
        noAddress.setVisibility(View.GONE);
        addressRelative.setVisibility(View.VISIBLE);
        buyName.setText("收货人:" + address.getName());
        buyPhone.setText(address.getPhone());
        buyAddress.setText(address.getRegion() + address.getDetails());
    }

    private void showPop() {
        setAlpha(0.6f);
        int w = getW();
        // A new focusable PopupWindow is made on each call, always wrapping the same buyPop view,
        // and is shown across width getW() at the bottom of the screen.
        pop = new PopupWindow(buyPop, w, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop.setAnimationStyle(R.style.pop_style);
        pop.setOutsideTouchable(true);
        // A background drawable is set together with outside-touchable, which lets a touch outside
        // the popup dismiss it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.showAtLocation(buyPop, Gravity.BOTTOM, 0, 0);
        // Whatever closes the popup, the dismiss listener puts the window alpha back to 1 after
        // setAlpha(0.6f) dimmed it.
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                pop.dismiss();
                setAlpha(1f);
            }
        });
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                setAlpha(1f);
            }
        });
    }
    /**
     * Gson turns this field's name into the JSON key, so renaming orderid changes the request
     * body.
     */
    private class OrderRequest{
        int orderid;
    }
    /**
     * Same rule as OrderRequest: out_trade_no is sent as the JSON key for both payment callbacks.
     */
    private class PayCallbackRequest{
        int out_trade_no;
    }
}
