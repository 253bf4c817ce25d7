/*
 * Tests the favourites, favourite-editing, footprint and message-board screens against the shop
 * server. collect() adds favourites through a direct HTTP POST under whatever uid Share holds at
 * that moment, so each test sets its user before collecting. The logged-in user already has one
 * favourite, 连帽夹克 (product 4), and lists show the newest favourite first. For example, collecting
 * 1 and then 5 gives three rows ordered 5, 1, 4.
 */
package com.galnorix.man;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.galnorix.man.activity.CollActivity;
import com.galnorix.man.activity.EditCollActivity;
import com.galnorix.man.activity.FootActivity;
import com.galnorix.man.activity.MsgActivity;
import com.galnorix.man.activity.ShopDetailsActivity;
import com.galnorix.man.util.Share;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CollectionTest extends ShopTest {
    /** The favourites list, a search within it, clearing the search, and a row opening its product. */
    @Test
    public void favouritesListAndSearch() throws Exception {
        logIn();
        collect(1);
        collect(5);
        CollActivity coll = start(CollActivity.class);
        RecyclerView list = coll.findViewById(R.id.coll_recycler);
        await(() -> list.getAdapter() != null);
        // Three rows: products 5 and 1, collected just now, and then the older favourite. Row 2 is
        // therefore product 4.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("直筒牛仔裤", text(row(list, 0), R.id.coll_item_name));
        // like_recycler is a second list below the favourites; it only needs to be non-empty.
        assertTrue(((RecyclerView) coll.findViewById(R.id.like_recycler)).getAdapter().getItemCount() > 0);
        EditText search = coll.findViewById(R.id.edit_sou);
        search.setText("T恤");
        click(coll, R.id.bt_sou);
        // Checked right after the tap with no await, so the filter applies at once. "T恤" leaves
        // only product 1.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("纯棉圆领T恤", text(row(list, 0), R.id.coll_item_name));
        // Deleting "恤" and then "T" empties the box. The text change alone restores all three
        // rows, without another tap on bt_sou.
        search.getText().delete(1, 2);
        search.getText().delete(0, 1);
        idle();
        assertEquals(3, list.getAdapter().getItemCount());
        search.setText("衬衫");
        click(coll, R.id.bt_sou);
        // 衬衫 matches none of the three favourites, and the search then shows the full list instead
        // of an empty one.
        assertEquals(3, list.getAdapter().getItemCount());
        row(list, 2).performClick();
        Intent next = shadowOf(coll).getNextStartedActivity();
        assertEquals(ShopDetailsActivity.class.getName(), next.getComponent().getClassName());
        // Row 2 is the older favourite, so the details intent carries 4.
        assertEquals(4, next.getIntExtra("name", 0));
    }

    /** A user without favourites sees the empty view with its text; a product collected meanwhile shows on coming back. */
    @Test
    public void noFavouritesShowsEmptyView() throws Exception {
        // Uid 3 has no favourites. collect(2) below posts for this same uid because collect()
        // reads it from Share.
        Share.saveUid(RuntimeEnvironment.getApplication(), 3);
        // The controller is kept so that comeBack() can return to this same screen.
        ActivityController<CollActivity> screen = open(CollActivity.class);
        CollActivity coll = screen.get();
        await(() -> coll.findViewById(R.id.error).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, coll.findViewById(R.id.coll_recycler).getVisibility());
        // The empty view's first child holds its message text.
        assertEquals("暂无数据", ((TextView) ((ViewGroup) coll.findViewById(R.id.error)).getChildAt(0)).getText().toString());
        collect(2);
        // The screen is expected to reload on return and swap the empty view for the one-row list.
        comeBack(screen, null, null);
        RecyclerView list = coll.findViewById(R.id.coll_recycler);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, coll.findViewById(R.id.error).getVisibility());
    }

    /** The ticked favourite is deleted, then select-all deletes the rest, and the favourites list is empty. */
    @Test
    public void editFavouritesDeletesSelected() throws Exception {
        logIn();
        collect(1);
        EditCollActivity edit = start(EditCollActivity.class);
        RecyclerView list = edit.findViewById(R.id.edit_coll_recycler);
        // Two rows: product 1, collected just now and listed first, and the older 连帽夹克.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("纯棉圆领T恤", text(row(list, 0), R.id.coll_item_name));
        row(list, 0).findViewById(R.id.edit_coll_check_box).performClick();
        click(edit, R.id.delete);
        awaitToast("删除成功");
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("连帽夹克", text(row(list, 0), R.id.coll_item_name));
        // Clears the recorded toasts so the second awaitToast() can only match a toast from the
        // second delete.
        ShadowToast.reset();
        click(edit, R.id.edit_all_choose);
        // Waits for the tick on row 0 so that select-all has been applied before delete is tapped.
        await(() -> ((CheckBox) row(list, 0).findViewById(R.id.edit_coll_check_box)).isChecked());
        click(edit, R.id.delete);
        awaitToast("删除成功");
        await(() -> list.getAdapter().getItemCount() == 0);
        // The reopened favourites screen shows the empty view, which proves both deletes reached
        // the server and not only the local list.
        CollActivity coll = start(CollActivity.class);
        await(() -> coll.findViewById(R.id.error).getVisibility() == View.VISIBLE);
    }

    /** A ticked favourite stays ticked while the list scrolls, and is the one deleted. */
    @Test
    public void editFavouritesTickSurvivesScrolling() throws Exception {
        logIn();
        // Six new favourites plus the existing one make seven rows.
        for (int productId : new int[] {1, 2, 3, 5, 6, 7}) collect(productId);
        EditCollActivity edit = start(EditCollActivity.class);
        RecyclerView list = edit.findViewById(R.id.edit_coll_recycler);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 7);
        // Fixes the list at 1000 by 200 pixels so it is laid out and can scroll. A tick kept in a
        // reused row view rather than with its item would then turn up on another row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 200);
        // The name comes from the first laid-out child, the same row that is ticked next.
        String ticked = text(list.getChildAt(0), R.id.coll_item_name);
        list.getChildAt(0).findViewById(R.id.edit_coll_check_box).performClick();
        // Ten scrolls of 100 pixels move the list by up to 1000 pixels before the delete.
        for (int n = 0; n < 10; n++) list.scrollBy(0, 100);
        click(edit, R.id.delete);
        awaitToast("删除成功");
        await(() -> list.getAdapter().getItemCount() == 6);
        // None of the six remaining rows may show the ticked name, so the one deleted is exactly
        // the item ticked before scrolling.
        for (int n = 0; n < 6; n++) assertFalse(ticked.equals(text(row(list, n), R.id.coll_item_name)));
    }

    /** 全选 and 删除 tapped before the favourites arrive do nothing; the rows then show. */
    @Test
    public void editFavouritesTapsBeforeRows() {
        logIn();
        // Only create() has run, so the two taps below happen before the favourites load. start(),
        // resume() and visible() follow them.
        ActivityController<EditCollActivity> screen = Robolectric.buildActivity(EditCollActivity.class).create();
        EditCollActivity edit = screen.get();
        edit.findViewById(R.id.edit_all_choose).performClick();
        edit.findViewById(R.id.delete).performClick();
        screen.start().resume().visible();
        RecyclerView list = edit.findViewById(R.id.edit_coll_recycler);
        // The one older favourite is still there, so the early 全选 and 删除 deleted nothing.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals("连帽夹克", text(row(list, 0), R.id.coll_item_name));
    }

    /** Footprints show all viewed products, a category tab filters them, and a delisted one cannot open. */
    @Test
    public void footprintsWithCategoryTabs() {
        logIn();
        FootActivity foot = start(FootActivity.class);
        RecyclerView tabs = foot.findViewById(R.id.foot_recycler);
        RecyclerView list = foot.findViewById(R.id.foot_content_recycler);
        // The tabs' arrival asks for 全部 again: its reply must land before a tab's, which could come first.
        await(() -> tabs.getAdapter() != null && list.getAdapter().getItemCount() == 3
                && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(4, tabs.getAdapter().getItemCount());
        assertEquals("全部", text(row(tabs, 0), R.id.text_check));
        assertEquals("牛仔裤", text(row(tabs, 2), R.id.text_check));
        assertEquals("纯棉圆领T恤", text(row(list, 0), R.id.coll_item_name));
        row(list, 2).performClick();
        // Row 2 is the delisted product, and tapping it shows 该产品已失效 at once.
        assertEquals("该产品已失效", ShadowToast.getTextOfLatestToast());
        // Tab 2 (牛仔裤) narrows the list to one footprint, product 5, which the following tap opens.
        row(tabs, 2).performClick();
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("直筒牛仔裤", text(row(list, 0), R.id.coll_item_name));
        row(list, 0).performClick();
        assertEquals(5, shadowOf(foot).getNextStartedActivity().getIntExtra("name", 0));
    }

    /** A footprint reply without category tabs still lists the footprints. */
    @Test
    public void footprintsWithoutTabs() throws Exception {
        logIn();
        // p_type2 is replaced with an empty array. The tab list then gets no adapter, while the
        // three footprints still show.
        changeReplies("/App/Member/footprint", r -> r.add("p_type2", new JsonArray()));
        FootActivity foot = start(FootActivity.class);
        RecyclerView list = foot.findViewById(R.id.foot_content_recycler);
        await(() -> list.getAdapter().getItemCount() == 3);
        assertNull(((RecyclerView) foot.findViewById(R.id.foot_recycler)).getAdapter());
    }

    /** The message board shows the thread; a sent message is confirmed and joins the thread. */
    @Test
    public void messageBoardSends() {
        logIn();
        MsgActivity msg = board();
        RecyclerView list = msg.findViewById(R.id.liu_recycler);
        assertEquals("请问什么时候发货？", text(row(list, 0), R.id.user1_content));
        assertEquals("您好，订单已安排发货，请留意物流信息。", text(row(list, 1), R.id.user2_content));
        // Row 1 holds the other side's message, so its user_linear_1 part is hidden.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.user_linear_1).getVisibility());
        ((EditText) msg.findViewById(R.id.et_content)).setText("收到，谢谢");
        click(msg, R.id.button);
        awaitToast("留言成功");
        // The screen finishes after a delay. Advancing the main looper by two seconds of simulated
        // time makes the finish happen before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(msg.isFinishing());
        // A new board loads the thread again: three messages now, with the sent one last.
        RecyclerView again = board().findViewById(R.id.liu_recycler);
        assertEquals(3, again.getAdapter().getItemCount());
        assertEquals("收到，谢谢", text(row(again, 2), R.id.user1_content));
    }

    /** An empty message is refused. */
    @Test
    public void emptyMessageRefused() {
        logIn();
        MsgActivity msg = board();
        // With et_content left empty, the send button only shows the refusal toast.
        click(msg, R.id.button);
        assertEquals("还是写点什么吧！", ShadowToast.getTextOfLatestToast());
        assertFalse(msg.isFinishing());
    }

    /**
     * Returns once the message list has an adapter, and callers read its rows straight away.
     */
    private static MsgActivity board() {
        MsgActivity msg = start(MsgActivity.class);
        RecyclerView list = msg.findViewById(R.id.liu_recycler);
        await(() -> list.getAdapter() != null);
        return msg;
    }

    /** Collects a product for the demo user through the server, as the product screen does. */
    private void collect(int productId) throws Exception {
        // The server base comes from the shop.server system property. setDoOutput(true) makes
        // HttpURLConnection send a POST.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("shop.server") + "/App/Shop/collection").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            // The uid is read at call time, so the favourite goes to whoever is set then, for
            // example uid 3 in noFavouritesShowsEmptyView.
            out.write(("{\"uid\":" + Share.getUid(RuntimeEnvironment.getApplication()) + ",\"productid\":" + productId + "}").getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode() sends the request and waits for the reply; any status other than 200
        // fails the test. Closing the input stream then ends the exchange.
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }
}
