/*
 * Tests checkout from start to finish. An order is built through the product details sheet or
 * taken from the unpaid order list. It is submitted on BuyActivity and paid through the payment
 * popup with Alipay or WeChat. buyNow() and payUnpaidOrder() bring the flow to a ready intent or
 * an open payment sheet. sheetClick() acts on whichever popup was shown last. ordersTab() and
 * rowText() read the order lists after paying. The Alipay result comes from a static field on
 * PayTask, which alipay(String) sets by reflection and unpaid() sets back after every test.
 */
package com.galnorix.man;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnorix.man.activity.BuyActivity;
import com.galnorix.man.activity.LoginActivity;
import com.galnorix.man.activity.OrderActivity;
import com.galnorix.man.activity.ShopDetailsActivity;
import com.galnorix.man.util.Share;
import com.galnorix.man.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CheckoutTest extends ShopTest {
    /**
     * Runs after every test so that no later test inherits the "9000" set inside alipay(). The
     * alipay test's first attempt expects a value that ends in the 支付失败 toast.
     */
    @After
    public void unpaid() throws Exception {
        alipay("6001");
    }

    /** Buy now with the default address and the total, submit, and the payment sheet opens. */
    @Test
    public void buyNowOpensPaymentSheet() {
        logIn();
        BuyActivity buy = start(BuyActivity.class, buyNow());
        // The receiver name shows that the address has been bound, so the address and the total
        // are only read after it appears.
        await(() -> text(buy, R.id.buy_name).equals("收货人:小明"));
        assertEquals("北京市北京市朝阳区建国路88号", text(buy, R.id.buy_address));
        assertEquals("合计: 198.00元", text(buy, R.id.buy_prize));
        // buy_ti is the submit button, and the sheet it opens repeats the total with a currency
        // sign.
        click(buy, R.id.buy_ti);
        PopupWindow sheet = awaitSheet();
        assertEquals("￥ 198.00", ((TextView) sheet.getContentView().findViewById(R.id.prize)).getText().toString());
        // The code-1 order list, the 待付款 list, is expected to hold two orders after the submit.
        assertEquals(2, ((RecyclerView) ordersTab(1).findViewById(R.id.order_recycler)).getAdapter().getItemCount());
    }

    /** A user without an address (uid 2) cannot place the order; logged out, the user is sent to log in. */
    @Test
    public void needsAddressAndLogin() {
        logIn();
        Intent intent = buyNow();
        // The uid changes only after buyNow() has built the intent as the logged-in user. The buy
        // screen therefore loads addresses for uid 2, which has none.
        Share.saveUid(RuntimeEnvironment.getApplication(), 2);
        BuyActivity buy = start(BuyActivity.class, intent);
        await(() -> buy.findViewById(R.id.no_address).getVisibility() == View.VISIBLE);
        click(buy, R.id.buy_ti);
        awaitToast("请选择收货地址");
        // Uid 0 counts as logged out, so the same tap now gives 请登录 instead of the address toast
        // and starts LoginActivity.
        Share.saveUid(buy, 0);
        click(buy, R.id.buy_ti);
        awaitToast("请登录");
        assertEquals(LoginActivity.class.getName(), awaitNext(buy).getComponent().getClassName());
    }

    /** The Alipay stand-in answers unpaid; paid, the server is told and the order is paid. */
    @Test
    public void alipay() throws Exception {
        logIn();
        BuyActivity buy = payUnpaidOrder();
        sheetClick(R.id.zifubao);
        awaitToast("支付失败");
        // With "9000" set, submit is tapped again so that sheetClick() acts on a newly shown
        // payment sheet.
        alipay("9000");
        click(buy, R.id.buy_ti);
        sheetClick(R.id.zifubao);
        // Closing the success dialog with its negative button finishes the buy screen. The paid
        // order then leads the code-0 list as 已付款待发货.
        awaitSuccess().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(buy.isFinishing());
        assertEquals("已付款待发货", rowText(ordersTab(0), 0, R.id.order_fu_state));
    }

    /** WeChat pay asks to install WeChat; installed, WeChat gets the order and its answer marks it paid. */
    @Test
    public void weixinPay() {
        logIn();
        BuyActivity buy = payUnpaidOrder();
        sheetClick(R.id.weixin);
        awaitToast("请安装微信");
        // Registers a package named com.tencent.mm with pay-entry meta-data. The second tap then
        // finds WeChat present and starts its pay screen instead of the install toast.
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = "com.tencent.mm";
        wx.applicationInfo.metaData = new Bundle();
        wx.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayUI");
        shadowOf(buy.getPackageManager()).installPackage(wx);
        sheetClick(R.id.weixin);
        Intent wechat = awaitNext(buy);
        assertEquals("com.tencent.mm", wechat.getComponent().getPackageName());
        // The prepay id handed to WeChat is expected to be SO00000007, the number of unpaid order
        // 7.
        assertEquals("SO00000007", wechat.getStringExtra("_wxapi_payreq_prepayid"));
        PayResp resp = new PayResp();
        resp.errCode = 0;
        // No WeChat app runs here, so the answer goes straight to a newly created
        // WXPayEntryActivity. The test expects errCode 0 to end in the 支付成功 dialog.
        Robolectric.buildActivity(WXPayEntryActivity.class).create().get().onResp(resp);
        awaitSuccess();
        assertEquals("已付款待发货", rowText(ordersTab(0), 0, R.id.order_fu_state));
    }

    /** Product 1 in red M, two of them, through the details screen's buy-now sheet. */
    private static Intent buyNow() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ShopDetailsActivity.class).putExtra("name", 1);
        ShopDetailsActivity shop = start(ShopDetailsActivity.class, i);
        // Waits for size row 1 because that row is tapped below, after colour row 0.
        await(() -> row(shop.findViewById(R.id.cm_recycler), 1) != null);
        row(shop.findViewById(R.id.yan_recycler), 0).performClick();
        idle();
        // The size row is looked up again after idle() instead of reusing the one from the wait.
        // The tap then reaches the row that is bound once the colour tap has been processed.
        row(shop.findViewById(R.id.cm_recycler), 1).performClick();
        click(shop, R.id.buy);
        // pop_add is tapped once to reach two pieces. The intent from pop_button is returned
        // without being started, so callers can still change the uid before BuyActivity loads.
        sheetClick(R.id.pop_add);
        sheetClick(R.id.pop_button);
        return awaitNext(shop);
    }

    /** The unpaid order 7 from the 待付款 list, its pay button, then 支付 on the order screen. */
    private static BuyActivity payUnpaidOrder() {
        OrderActivity orders = ordersTab(1);
        row(orders.findViewById(R.id.order_recycler), 0).findViewById(R.id.bt_pay).performClick();
        // The intent from the pay button is started as BuyActivity, which loads the order's
        // address just as on the buy-now path.
        BuyActivity buy = start(BuyActivity.class, awaitNext(orders));
        await(() -> text(buy, R.id.buy_name).equals("收货人:小明"));
        click(buy, R.id.buy_ti);
        awaitSheet();
        return buy;
    }

    /**
     * Returns only once row 0 exists, so it suits only tabs that hold at least one order. Code 1
     * is the unpaid list; code 0 is the list read after paying.
     */
    private static OrderActivity ordersTab(int code) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class).putExtra("code", code);
        OrderActivity orders = start(OrderActivity.class, i);
        await(() -> row(orders.findViewById(R.id.order_recycler), 0) != null);
        return orders;
    }

    /**
     * Waits on the dialog's own view instead of its message. The dialog counts only once that view
     * is a TextView, which the cast below depends on.
     */
    private static AlertDialog awaitSuccess() {
        await(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && shadowOf(d).getView() instanceof TextView;
        });
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("支付成功", ((TextView) shadowOf(d).getView()).getText().toString());
        return d;
    }

    /**
     * Each order row holds its own goods list. The value comes from view id in the first goods row
     * of order pos.
     */
    private static String rowText(OrderActivity orders, int pos, int id) {
        RecyclerView goods = row(orders.findViewById(R.id.order_recycler), pos).findViewById(R.id.order_recycler_view);
        return ((TextView) row(goods, 0).findViewById(id)).getText().toString();
    }

    private static PopupWindow awaitSheet() {
        await(() -> sheet() != null && sheet().isShowing());
        return sheet();
    }

    /**
     * Always returns the popup the application showed most recently. sheetClick() therefore acts
     * on the details sheet inside buyNow() and on the payment sheet elsewhere.
     */
    private static PopupWindow sheet() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void sheetClick(int id) {
        sheet().getContentView().findViewById(id).performClick();
        // idle() lets the work posted by the tap run before the caller checks the result.
        idle();
    }

    private static void alipay(String status) throws Exception {
        // resultStatus is static, so setting it with a null target changes the result of every
        // later Alipay payment in the process.
        Field f = com.alipay.sdk.app.PayTask.class.getDeclaredField("resultStatus");
        f.setAccessible(true);
        f.set(null, status);
    }
}
