/*
 * Robolectric tests of OrderActivity's order lists. The lists are reached from MainActivity's
 * main4 screen links, or started directly with a "code" extra that selects the status tab. Each
 * order row holds its own inner order_recycler_view of goods lines. Buttons such as delete,
 * confirm-receipt, pay and return live on those rows or lines, and goods reads text from the first
 * line of a chosen order. Some tests change the server's data, by deleting, confirming, returning,
 * or sending the "ship 6" console command. They then reopen a tab to see the change, so expected
 * counts follow the fixed order data, for example seven orders under code 0.
 */
package com.galnorix.man;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.galnorix.man.activity.MainActivity;
import com.galnorix.man.activity.OrderActivity;
import com.galnorix.man.activity.OrderDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class OrderTest extends ShopTest {
    /** 我的's 待付款 link opens that tab with its orders; another tab lists its own. */
    @Test
    public void ordersByStatus() {
        logIn();
        MainActivity main = start(MainActivity.class);
        // main4 leads to the screen whose frame links start OrderActivity. Each started intent is
        // captured with awaitNext and replayed with start.
        click(main, R.id.main4);
        click(main, R.id.frame_fu);
        OrderActivity orders = start(OrderActivity.class, awaitNext(main));
        RecyclerView tabs = orders.findViewById(R.id.order_recycler_view);
        // Six status tabs are expected, with the tab at index 1 labelled 待付款.
        await(() -> tabs.getAdapter() != null && tabs.getAdapter().getItemCount() == 6);
        assertEquals("待付款", text(row(tabs, 1), R.id.text_check));
        awaitOrders(orders, 1);
        assertEquals("待付款", goods(orders, 0, R.id.order_fu_state));
        row(tabs, 3).performClick();
        // goods returns "" while the reloaded rows are missing, so this poll does not throw in the
        // middle of the tab switch.
        await(() -> goods(orders, 0, R.id.order_fu_state).equals("已付款，待收货"));
        assertEquals(1, rows(orders).getAdapter().getItemCount());
    }

    /** 我的's 待收货, 退货 and all-orders links open their lists. */
    @Test
    public void otherOrderLinks() {
        logIn();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.main4);
        // Parallel arrays: link n must open a list of counts[n] orders whose first order's first
        // line shows first[n]. The all-orders link shows all seven.
        int[] links = {R.id.frame_shou, R.id.frame_tui, R.id.more_order};
        int[] counts = {1, 1, 7};
        String[] first = {"已付款，待收货", "申请退货中", "待付款"};
        for (int n = 0; n < links.length; n++) {
            click(main, links[n]);
            OrderActivity orders = start(OrderActivity.class, awaitNext(main));
            awaitOrders(orders, counts[n]);
            assertEquals(first[n], goods(orders, 0, R.id.order_fu_state));
        }
    }

    /** An unpaid order and then a paid one are deleted from the list. */
    @Test
    public void deleteOrders() {
        OrderActivity orders = orders(0, 7);
        row(rows(orders), 0).findViewById(R.id.bt_delete).performClick();
        awaitToast("删除成功");
        await(() -> rows(orders).getAdapter().getItemCount() == 6);
        // Recorded toasts are cleared so the second wait for "删除成功" must see a new toast, not the
        // first deletion's.
        ShadowToast.reset();
        assertEquals("已付款待发货", goods(orders, 0, R.id.order_fu_state));
        row(rows(orders), 0).findViewById(R.id.bt_delete).performClick();
        awaitToast("删除成功");
        await(() -> rows(orders).getAdapter().getItemCount() == 5);
        // Reopening the tab shows the two deletions were stored, with five orders left.
        OrderActivity again = orders(0, 5);
        assertEquals("已付款，待收货", goods(again, 0, R.id.order_fu_state));
    }

    /** Confirming receipt from 全部 reloads that tab with no 确认收货 left, and moves the order to 待评价, ready to review. */
    @Test
    public void confirmReceipt() {
        OrderActivity orders = orders(0, 7);
        // The third order, at index 2, is the only one checked to offer 确认收货 before the confirm.
        assertEquals(View.VISIBLE, row(rows(orders), 2).findViewById(R.id.bt_qrsh).getVisibility());
        row(rows(orders), 2).findViewById(R.id.bt_qrsh).performClick();
        await(() -> ShadowToast.showedToast("确认成功"));
        // The confirm reloads the tab. Once seven rows are back, no row may still show the confirm
        // button.
        awaitOrders(orders, 7);
        for (int p = 0; p < 7; p++) assertEquals(View.GONE, row(rows(orders), p).findViewById(R.id.bt_qrsh).getVisibility());
        // Tab code 3 now holds three orders, the confirmed one ready for 现在评价.
        OrderActivity toReview = orders(3, 3);
        assertEquals("现在评价", goods(toReview, 0, R.id.bt_pay));
    }

    /** Back on 全部, a scroll while it reloads does not crash; the rows come back with one divider each, and no 立即支付 on done or cancelled orders. */
    @Test
    public void scrollWhileReloading() {
        logIn();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class).putExtra("code", 0);
        // An ActivityController is used so the test can drive pause, stop, restart and resume on
        // the same instance.
        ActivityController<OrderActivity> screen = Robolectric.buildActivity(OrderActivity.class, i).setup();
        awaitOrders(screen.get(), 7);
        RecyclerView list = rows(screen.get());
        // A 1000x100 px layout gives the list a short viewport, so scrollBy(0, 2000) has rows to
        // move past.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 100);
        // Both steps run while this thread holds the monitor of server. Any server code that
        // synchronizes on that object waits until the scroll has happened during the reload.
        synchronized (server) {
            screen.pause().stop().restart().resume();
            list.scrollBy(0, 2000);
        }
        awaitOrders(screen.get(), 7);
        // Each order's inner goods list must carry exactly one item decoration, so a reload must
        // not add another.
        for (int p = 0; p < 7; p++) assertEquals(1, ((RecyclerView) row(list, p).findViewById(R.id.order_recycler_view)).getItemDecorationCount());
        assertEquals(View.GONE, row(list, 5).findViewById(R.id.bt_pay).getVisibility());
        assertEquals(View.GONE, row(list, 6).findViewById(R.id.bt_pay).getVisibility());
    }

    /** A return needs a reason; with one it is requested and listed under 退货. */
    @Test
    public void returnWithReason() {
        // Tab code 2 starts with one order. After the return it appears under code 10, which then
        // lists two orders, newest first.
        OrderActivity orders = orders(2, 1);
        View line = row(row(rows(orders), 0).findViewById(R.id.order_recycler_view), 0);
        line.findViewById(R.id.order_tui_huo).performClick();
        // Idling lets the return dialog show before it is fetched as the latest one.
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitToast("请输入退货理由");
        line.findViewById(R.id.order_tui_huo).performClick();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("尺码不合适");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitToast("退货成功");
        OrderActivity returns = orders(10, 2);
        assertEquals("申请退货中", goods(returns, 0, R.id.order_fu_state));
    }

    /** An order shipped from the back office's console opens its details: carrier, number, trace timeline and goods. */
    @Test
    public void orderDetails() {
        // After this console command, tab code 2 lists two orders, and the first opens a shipped
        // order's logistics.
        server.command("ship 6");
        OrderActivity orders = orders(2, 2);
        row(rows(orders), 0).performClick();
        OrderDetailsActivity details = start(OrderDetailsActivity.class, awaitNext(orders));
        RecyclerView traces = details.findViewById(R.id.order_recycler);
        await(() -> traces.getAdapter() != null);
        assertEquals("承运公司: SF", text(details, R.id.order_d_company));
        assertEquals("运单编号: SF1300000006", text(details, R.id.order_number));
        assertEquals("运输中", text(details, R.id.state_ti));
        // Two trace entries are expected, the latest event first.
        assertEquals(2, traces.getAdapter().getItemCount());
        assertEquals("快件已到达北京市北京市朝阳区，正在派送", text(row(traces, 0), R.id.details));
        assertEquals("商家已发货，顺丰速运已揽件", text(row(traces, 1), R.id.details));
        RecyclerView more = details.findViewById(R.id.shop_recycler);
        await(() -> more.getAdapter() != null && more.getAdapter().getItemCount() == 4);
    }

    /** An order not yet shipped has no logistics to show. */
    @Test
    public void unshippedHasNoLogistics() {
        OrderActivity orders = orders(1, 1);
        row(rows(orders), 0).performClick();
        // The toast is read without waiting and no activity may be started, so the refusal is
        // immediate.
        assertEquals("无物流信息", ShadowToast.getTextOfLatestToast());
        assertEquals(null, org.robolectric.Shadows.shadowOf(orders).getNextStartedActivity());
    }

    /**
     * Logs in, opens the tab for code, and waits for exactly count orders. A list that settles at
     * another size keeps the wait polling.
     */
    private static OrderActivity orders(int code, int count) {
        logIn();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class).putExtra("code", code);
        OrderActivity orders = start(OrderActivity.class, i);
        awaitOrders(orders, count);
        return orders;
    }

    private static void awaitOrders(OrderActivity orders, int count) {
        await(() -> rows(orders).getAdapter().getItemCount() == count);
    }

    /**
     * The outer list of orders. Each of its rows has an inner order_recycler_view of goods lines.
     */
    private static RecyclerView rows(OrderActivity orders) {
        return orders.findViewById(R.id.order_recycler);
    }

    /** A view's text in the first goods line of the order at pos. */
    private static String goods(OrderActivity orders, int pos, int id) {
        // A missing order row or goods line yields "" instead of an exception, so callers can poll
        // this while a list reloads.
        View order = row(rows(orders), pos);
        View line = order == null ? null : row(order.findViewById(R.id.order_recycler_view), 0);
        return line == null ? "" : text(line, id);
    }
}
