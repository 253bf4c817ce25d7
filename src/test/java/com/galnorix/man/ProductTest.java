/*
 * Robolectric tests of the product details screen and where it leads: footprints, favourites, the
 * add-to-cart popup sheet and checkout. details opens a product by id and waits for its name. The
 * sheet is reached through the application's latest PopupWindow. Cart contents and favourites are
 * checked by opening BuyShopCarActivity or CollActivity and reading their lists. One test edits
 * serverData before opening a product, so the screen loads a first colour with no sizes.
 */
package com.galnorix.man;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.galnorix.man.activity.BuyActivity;
import com.galnorix.man.activity.BuyShopCarActivity;
import com.galnorix.man.activity.CollActivity;
import com.galnorix.man.activity.FootActivity;
import com.galnorix.man.activity.LoginActivity;
import com.galnorix.man.activity.ShopDetailsActivity;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProductTest extends ShopTest {
    /** The details screen shows pictures, price, sales, colours, sizes, first review and detail images, and leaves a footprint. */
    @Test
    public void detailsShowProductAndRecordFootprint() {
        logIn();
        ShopDetailsActivity d = details(1);
        // A single product picture is expected in the pager.
        assertEquals(1, ((ViewPager) d.findViewById(R.id.shop_view_pager)).getAdapter().getCount());
        assertEquals("纯棉圆领T恤", text(d, R.id.name));
        assertEquals("￥99", text(d, R.id.prize));
        assertEquals("销量: 120", text(d, R.id.sall_num));
        assertEquals("4.5", text(d, R.id.wuliu_fen));
        RecyclerView colours = d.findViewById(R.id.yan_recycler);
        assertEquals(2, colours.getAdapter().getItemCount());
        assertEquals("白色", text(row(colours, 1), R.id.text_check));
        RecyclerView sizes = d.findViewById(R.id.cm_recycler);
        assertEquals("L", text(row(sizes, 2), R.id.text_check));
        // The first review fills in after the rest of the screen, so it is awaited separately.
        await(() -> text(d, R.id.ping_content).equals("面料很舒服，尺码标准"));
        assertEquals("小红", text(d, R.id.ping_name));
        assertTrue(text(d, R.id.ping_time).endsWith("颜色: 红色    尺寸: M"));
        ViewGroup detail = d.findViewById(R.id.details_linear_layout);
        assertEquals(2, detail.getChildCount());
        assertEquals("圆领设计，百搭", text(detail.getChildAt(1), R.id.content_text));
        // Choosing the second colour reloads the size list, which then has two entries.
        row(colours, 1).performClick();
        assertEquals(2, sizes.getAdapter().getItemCount());

        // Opening product 2 leaves a second footprint. The footprint list then holds four entries,
        // with product 2 first and product 1 after it.
        details(2);
        FootActivity foot = start(FootActivity.class);
        RecyclerView feet = foot.findViewById(R.id.foot_content_recycler);
        await(() -> feet.getAdapter().getItemCount() == 4);
        assertEquals("条纹短袖T恤", text(row(feet, 0), R.id.coll_item_name));
        assertEquals("纯棉圆领T恤", text(row(feet, 1), R.id.coll_item_name));
    }

    /** A product without reviews hides the review block. */
    @Test
    public void productWithoutReviewsHidesReviewBlock() {
        ShopDetailsActivity d = details(2);
        // Without reviews, both the see-all link and the review block must be GONE.
        await(() -> d.findViewById(R.id.kan_all_ping).getVisibility() == View.GONE);
        assertEquals(View.GONE, d.findViewById(R.id.ping_linear).getVisibility());
        assertEquals("5", text(d, R.id.m_fen));
    }

    /** A product whose first colour has no sizes shows its colours, and the next colour its sizes. */
    @Test
    public void firstColourWithoutSizes() throws Exception {
        // The "size" array of the first "adbg" entry of the first product is emptied before the
        // screen loads.
        serverData().getAsJsonArray("products").get(0).getAsJsonObject().getAsJsonArray("adbg").get(0).getAsJsonObject().add("size", new JsonArray());
        ShopDetailsActivity d = details(1);
        RecyclerView colours = d.findViewById(R.id.yan_recycler);
        assertEquals(2, colours.getAdapter().getItemCount());
        // The size list has an adapter but no rows until another colour is chosen.
        assertEquals(0, ((RecyclerView) d.findViewById(R.id.cm_recycler)).getAdapter().getItemCount());
        row(colours, 1).performClick();
        assertEquals(2, ((RecyclerView) d.findViewById(R.id.cm_recycler)).getAdapter().getItemCount());
    }

    /** Collecting and un-collecting answer the server's message and change the favourites list. */
    @Test
    public void collectAndUncollect() {
        logIn();
        ShopDetailsActivity d = details(1);
        // tap sends a touch-down before the click, unlike click. Favourites start at one, go to
        // two, then return to one.
        tap(d.findViewById(R.id.coll));
        awaitToast("收藏成功");
        assertEquals(2, favourites());
        tap(d.findViewById(R.id.coll));
        awaitToast("取消收藏");
        assertEquals(1, favourites());
    }

    /** Collecting while logged out opens the login screen. */
    @Test
    public void collectLoggedOutOpensLogin() {
        ShopDetailsActivity d = details(1);
        tap(d.findViewById(R.id.coll));
        assertEquals(LoginActivity.class.getName(), awaitNext(d).getComponent().getClassName());
    }

    /** Colour, size and quantity up to the stock go into the cart with the server's message. */
    @Test
    public void addToCartWithinStock() {
        logIn();
        ShopDetailsActivity d = details(1);
        click(d, R.id.add_gou);
        View pop = popView();
        row(pop.findViewById(R.id.pop_yan_recycler), 1).performClick();
        row(pop.findViewById(R.id.pop_cm_recycler), 1).performClick();
        // Colour 1 with size 1 reports a stock of 3.
        assertEquals("( 库存:3 件)", text(pop, R.id.pop_item_num));
        // The quantity starts at 1, so the first two pluses reach 3. The third is refused with
        // "库存不足" and the quantity stays 3.
        for (int k = 0; k < 3; k++) pop.findViewById(R.id.pop_add).performClick();
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        assertEquals("3", text(pop, R.id.pop_num));
        pop.findViewById(R.id.pop_button).performClick();
        awaitToast("加入购物车成功");
        click(d, R.id.add_gou);
        // Pressing add again after a successful add only shows the already-added toast.
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());

        RecyclerView rows = cartRows();
        assertEquals(2, rows.getAdapter().getItemCount());
        // The new item is the second cart row, and the style text keeps its run of spaces between
        // colour and size.
        assertEquals("白色     L", text(row(rows, 1), R.id.buy_item_style));
        assertEquals("X3", text(row(rows, 1), R.id.buy_item_num));
    }

    /** No size chosen says so; logged out opens login; more than the stock with the cart is refused. */
    @Test
    public void addToCartRefusals() {
        ShopDetailsActivity d = details(1);
        click(d, R.id.add_gou);
        View pop = popView();
        pop.findViewById(R.id.pop_button).performClick();
        // Logged out, the send button opens login. The sheet stays, so the same pop view is used
        // afterwards.
        assertEquals(LoginActivity.class.getName(), awaitNext(d).getComponent().getClassName());
        logIn();
        pop.findViewById(R.id.pop_button).performClick();
        assertEquals("请选择颜色和尺寸", ShadowToast.getTextOfLatestToast());
        click(d, R.id.add_gou);
        // Only a size is picked, then seven pluses. The send button is disabled right after the
        // click and enabled again once the answer comes back.
        row(pop.findViewById(R.id.pop_cm_recycler), 1).performClick();
        for (int k = 0; k < 7; k++) pop.findViewById(R.id.pop_add).performClick();
        pop.findViewById(R.id.pop_button).performClick();
        View send = pop.findViewById(R.id.pop_button);
        assertFalse(send.isClickable());
        await(send::isClickable);
        // The latest toast is unchanged and the cart still holds one piece, so nothing was added.
        assertEquals("请选择颜色和尺寸", ShadowToast.getTextOfLatestToast());
        assertEquals("X1", text(row(cartRows(), 0), R.id.buy_item_num));
    }

    /** After adding to the cart, 购买 opens the same sheet ready to go on to checkout. */
    @Test
    public void buyAfterAddingToCart() {
        logIn();
        ShopDetailsActivity d = details(1);
        click(d, R.id.add_gou);
        View pop = popView();
        row(pop.findViewById(R.id.pop_yan_recycler), 0).performClick();
        row(pop.findViewById(R.id.pop_cm_recycler), 0).performClick();
        pop.findViewById(R.id.pop_button).performClick();
        awaitToast("加入购物车成功");
        // After the add, 购买 reopens the sheet with its send button clickable, and sending leads to
        // BuyActivity.
        click(d, R.id.buy);
        View send = popView().findViewById(R.id.pop_button);
        assertTrue(send.isClickable());
        send.performClick();
        assertEquals(BuyActivity.class.getName(), awaitNext(d).getComponent().getClassName());
    }

    private static ShopDetailsActivity details(int id) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ShopDetailsActivity.class).putExtra("name", id);
        ShopDetailsActivity d = start(ShopDetailsActivity.class, in);
        await(() -> !text(d, R.id.name).isEmpty());
        return d;
    }

    /**
     * Returns the content of the latest PopupWindow the application showed. It fails with a
     * NullPointerException if none was shown.
     */
    private static View popView() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * Opens a fresh cart screen each time and waits for at least one row.
     */
    private static RecyclerView cartRows() {
        RecyclerView rows = start(BuyShopCarActivity.class).findViewById(R.id.buy_car_recycler);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        return rows;
    }

    /**
     * The wait stops at the first adapter, so the count is whatever that adapter holds then.
     */
    private static int favourites() {
        CollActivity coll = start(CollActivity.class);
        RecyclerView rows = coll.findViewById(R.id.coll_recycler);
        await(() -> rows.getAdapter() != null);
        return rows.getAdapter().getItemCount();
    }

    /** A finger's tap: touch down, then the click. */
    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.performClick();
        idle();
    }
}
