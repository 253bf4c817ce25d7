/*
 * Checks the cart screen and its editor against the test server, which ShopTest starts for each
 * test unless one is given on the command line. Most tests log in the seeded demo user, whose cart
 * the assertions expect to hold one row: "纯棉圆领T恤", quantity 1, at 99. Uid 3 is expected to have an
 * empty cart. Each test opens a screen, waits with await for the server reply before clicking, and
 * follows a started screen by catching its Intent and opening it with start(type, intent).
 */
package com.galnorix.man;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galnorix.man.activity.BuyActivity;
import com.galnorix.man.activity.BuyShopCarActivity;
import com.galnorix.man.activity.EditBuyActivity;
import com.galnorix.man.activity.MainActivity;
import com.galnorix.man.util.Share;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CartTest extends ShopTest {
    /** The cart from 我的 shows its rows and total; select all and 结算 open the order screen. */
    @Test
    public void cartCheckout() {
        logIn();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.main4);
        click(main, R.id.gou_che_linear);
        // awaitNext waits for the Intent the home screen started, and start opens the cart with
        // that Intent, so anything the home screen put on it reaches the cart.
        BuyShopCarActivity cart = start(BuyShopCarActivity.class, awaitNext(main));
        View row = awaitRow(cart, R.id.buy_car_recycler, 0);
        assertEquals("纯棉圆领T恤", text(row, R.id.buy_item_name));
        assertEquals("X1", text(row, R.id.buy_item_num));
        // One piece at 99 gives ￥99, and this total shows before anything is ticked.
        assertEquals("￥99", text(cart, R.id.buy_prize));
        click(cart, R.id.buy_check_box);
        // The row's box is polled rather than read once, because the list may rebind the row only
        // after the main looper runs.
        await(() -> ((android.widget.CheckBox) row.findViewById(R.id.buy_item_check_box)).isChecked());
        click(cart, R.id.bt_buy);
        BuyActivity buy = start(BuyActivity.class, awaitNext(cart));
        // The order screen prints the same total with two decimals, so 99 becomes "99.00元".
        assertEquals("合计: 99.00元", text(buy, R.id.buy_prize));
    }

    /** 全选 pressed while the cart is still coming up ticks its rows as they first show. */
    @Test
    public void selectAllBeforeRowsShow() {
        logIn();
        // The screen is never made visible, so the list is not laid out: the adapter can hold the
        // row while no row view exists yet.
        ActivityController<BuyShopCarActivity> screen = Robolectric.buildActivity(BuyShopCarActivity.class).create().start().resume();
        RecyclerView list = screen.get().findViewById(R.id.buy_car_recycler);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // performClick is used instead of click() so that no looper pass lays the list out before
        // the row is read.
        screen.get().findViewById(R.id.buy_check_box).performClick();
        // row() measures and lays out the list, binding row 0 for the first time after 全选 was
        // pressed.
        assertTrue(((android.widget.CheckBox) row(list, 0).findViewById(R.id.buy_item_check_box)).isChecked());
    }

    /** 结算 with nothing ticked asks for goods and opens nothing. */
    @Test
    public void checkoutNeedsTickedGoods() {
        logIn();
        BuyShopCarActivity cart = start(BuyShopCarActivity.class);
        // Waiting for the row makes this test about a cart with goods but none ticked, not about
        // an empty one.
        awaitRow(cart, R.id.buy_car_recycler, 0);
        click(cart, R.id.bt_buy);
        assertEquals("请选择结算商品", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cart).getNextStartedActivity());
    }

    /** A cart that was empty shows its rows, not the empty view, once goods are in it. */
    @Test
    public void cartFilledAfterEmpty() throws Exception {
        Share.saveUid(RuntimeEnvironment.getApplication(), 3);
        // open() keeps the controller, so the screen can later be left and resumed.
        ActivityController<BuyShopCarActivity> screen = open(BuyShopCarActivity.class);
        BuyShopCarActivity cart = screen.get();
        await(() -> cart.findViewById(R.id.error).getVisibility() == View.VISIBLE);
        JsonObject goods = new JsonObject();
        goods.addProperty("id", 2);
        goods.addProperty("uid", 3);
        goods.addProperty("sku", 102);
        goods.addProperty("num", 1);
        // Adds a quantity-1 cart row for uid 3 straight into the server data. serverData returns
        // the server's own object, so later requests see the new row.
        serverData().getAsJsonArray("carts").add(goods);
        // No result is delivered on return, so the rows can only appear if the screen fetches the
        // cart again when it comes back.
        comeBack(screen, null, null);
        awaitRow(cart, R.id.buy_car_recycler, 0);
        assertEquals(View.VISIBLE, cart.findViewById(R.id.buy_car_recycler).getVisibility());
        // The empty view is checked too, as showing the list alone would not prove it was hidden.
        assertEquals(View.GONE, cart.findViewById(R.id.error).getVisibility());
    }

    /** A suggestion tapped before the cart has arrived opens nothing. */
    @Test
    public void suggestionTappedBeforeCartArrives() {
        assertNull(shadowOf(tapBeforeCartArrives(R.id.ad_image1)).getNextStartedActivity());
    }

    /** 编辑 tapped before the cart has arrived opens the editor, whose suggestion then opens nothing. */
    @Test
    public void editBeforeCartArrives() {
        EditBuyActivity edit = start(EditBuyActivity.class, shadowOf(tapBeforeCartArrives(R.id.text_right)).getNextStartedActivity());
        click(edit, R.id.ad_image1);
        // The editor's suggestion pictures are also expected to do nothing when the cart never
        // arrived.
        assertNull(shadowOf(edit).getNextStartedActivity());
    }

    /** Editing a row's quantity is saved; the cart then shows it. */
    @Test
    public void editQuantity() {
        EditBuyActivity edit = openEditor();
        View row = awaitRow(edit, R.id.edit_buy_recycler, 0);
        // The row is ticked so that 完成 saves it; without a tick 完成 only asks for goods (see
        // editLimits).
        row.findViewById(R.id.buy_item_check_box).performClick();
        row.findViewById(R.id.edit_add).performClick();
        assertEquals("2", text(row, R.id.buy_item_num));
        click(edit, R.id.text_right);
        awaitToast("修改成功");
        // A new cart screen loads from the server, so "X2" proves the quantity was saved and not
        // only displayed.
        BuyShopCarActivity cart = start(BuyShopCarActivity.class);
        assertEquals("X2", text(awaitRow(cart, R.id.buy_car_recycler, 0), R.id.buy_item_num));
        // Two pieces at 99 give 2 × 99 = ￥198.
        assertEquals("￥198", text(cart, R.id.buy_prize));
    }

    /** Quantities stop at the stock, and 完成 with nothing ticked asks for goods. */
    @Test
    public void editLimits() {
        EditBuyActivity edit = openEditor();
        View row = awaitRow(edit, R.id.edit_buy_recycler, 0);
        // Starting from 1, seven presses reach 8; the eighth is refused with "库存不足" and leaves the
        // quantity at 8.
        for (int n = 0; n < 8; n++) row.findViewById(R.id.edit_add).performClick();
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        assertEquals("8", text(row, R.id.buy_item_num));
        // No row was ticked in this test, so 完成 must ask for goods.
        click(edit, R.id.text_right);
        awaitToast("请选择商品");
    }

    /** Deleting the ticked row empties the cart. */
    @Test
    public void deleteRow() {
        EditBuyActivity edit = openEditor();
        awaitRow(edit, R.id.edit_buy_recycler, 0);
        click(edit, R.id.edit_all_choose);
        // Delete is pressed only once the row shows as ticked, so it has something to remove.
        await(() -> ((android.widget.CheckBox) row(edit.findViewById(R.id.edit_buy_recycler), 0).findViewById(R.id.buy_item_check_box)).isChecked());
        click(edit, R.id.delete);
        awaitToast("删除成功");
        await(() -> ((RecyclerView) edit.findViewById(R.id.edit_buy_recycler)).getAdapter().getItemCount() == 0);
        BuyShopCarActivity cart = start(BuyShopCarActivity.class);
        // A new cart screen is asked for, so the empty view and ￥0 come from the server's data
        // after the delete.
        await(() -> cart.findViewById(R.id.error).getVisibility() == View.VISIBLE);
        assertEquals("￥0", text(cart, R.id.buy_prize));
    }

    /** With an empty cart and no suggestions, the pictures, 全选 and 删除 do nothing. */
    @Test
    public void emptyCartWithoutSuggestions() throws Exception {
        Share.saveUid(RuntimeEnvironment.getApplication(), 3);
        // Each product gets state 2; the test expects this to leave the server with nothing to
        // suggest.
        for (JsonElement product : serverData().getAsJsonArray("products")) {
            product.getAsJsonObject().addProperty("state", 2);
        }
        BuyShopCarActivity cart = start(BuyShopCarActivity.class);
        await(() -> cart.findViewById(R.id.error).getVisibility() == View.VISIBLE);
        click(cart, R.id.ad_image1);
        click(cart, R.id.ad_image2);
        click(cart, R.id.text_right);
        // The started Intents are read in order, so had either picture opened a screen, the first
        // Intent would not be the editor's.
        Intent next = shadowOf(cart).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().endsWith("EditBuyActivity"));
        EditBuyActivity edit = start(EditBuyActivity.class, next);
        click(edit, R.id.ad_image1);
        click(edit, R.id.ad_image2);
        click(edit, R.id.edit_all_choose);
        click(edit, R.id.delete);
        assertNull(shadowOf(edit).getNextStartedActivity());
        // After 全选 and 删除 on an empty list, the empty view is still expected to show.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.error).getVisibility());
    }

    /** The cart's 编辑 opens the editor with its rows. */
    private static EditBuyActivity openEditor() {
        logIn();
        BuyShopCarActivity cart = start(BuyShopCarActivity.class);
        awaitRow(cart, R.id.buy_car_recycler, 0);
        await(() -> !text(cart, R.id.prize2).isEmpty());
        click(cart, R.id.text_right);
        Intent next = awaitNext(cart);
        // Only the class-name suffix is compared, which is enough to tell the editor from other
        // screens.
        assertTrue(next.getComponent().getClassName().endsWith("EditBuyActivity"));
        return start(EditBuyActivity.class, next);
    }

    private static View awaitRow(Activity a, int id, int pos) {
        RecyclerView list = a.findViewById(id);
        // A count above pos means the adapter holds that position; row() may still give null if
        // the row falls outside the 3000-pixel layout.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > pos);
        return row(list, pos);
    }

    /** Logged in, taps the view on the cart before its reply, then shows the screen, which enables clicks again. */
    private static BuyShopCarActivity tapBeforeCartArrives(int id) {
        logIn();
        // Without visible() and without any looper pass, the server reply cannot be handled before
        // the tap.
        ActivityController<BuyShopCarActivity> screen = Robolectric.buildActivity(BuyShopCarActivity.class).create().start().resume();
        // performClick is called directly, not through click(), so no idle lets the reply in
        // first.
        screen.get().findViewById(id).performClick();
        screen.visible();
        return screen.get();
    }
}
