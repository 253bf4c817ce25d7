/*
 * Robolectric tests of product reviews. One part writes a review for a received order in
 * PingActivity, another lists product 1's reviews with likes and replies, and a third opens a
 * review's details. Tests reach these screens the way a user does. toReview opens order tab code 3
 * and review taps bt_pay on its first goods line, while reviews opens product 1's details and taps
 * kan_all_ping. For photos, pickPhoto writes two small PNGs to the public Pictures directory and
 * ticks them in PictureSelectorActivity. Its result intent is then delivered back to PingActivity.
 */
package com.galnorix.man;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;

import com.galnorix.man.activity.OrderActivity;
import com.galnorix.man.activity.PingActivity;
import com.galnorix.man.activity.PingDetailsActivity;
import com.galnorix.man.activity.PingListActivity;
import com.galnorix.man.activity.ShopDetailsActivity;
import com.google.gson.JsonArray;
import com.selvovel.lv.yang.utils.activity.PictureSelectorActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReviewTest extends ShopTest {
    /** Rate, write and add two photos to a received purchase; the review is saved. */
    @Test
    public void reviewPurchase() throws Exception {
        PingActivity ping = review();
        assertEquals("牛津纺衬衫", text(ping, R.id.ping_shop_name));
        rate(ping);
        ((EditText) ping.findViewById(R.id.et_ping)).setText("版型好，面料挺括");
        GridView photos = ping.findViewById(R.id.ping_grid_view);
        // populateItems makes the GridView create its child views, so getChildAt(0) returns the
        // first cell.
        shadowOf(photos).populateItems();
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        Intent pick = awaitNext(ping);
        // The picker's result is delivered to PingActivity as if the picker had finished with
        // RESULT_OK.
        shadowOf(ping).receiveResult(pick, Activity.RESULT_OK, pickPhoto(pick));
        // The two photos must raise the grid to three cells.
        assertEquals(3, photos.getAdapter().getCount());
        // The most recent dialog must have closed before the review is sent. This throws if no
        // dialog was ever shown.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(ping, R.id.text_right);
        awaitToast("评论成功");
        assertEquals(2, savedReviewPhotos());
        OrderActivity orders = toReview();
        // Once reviewed, the order's button reads 追加评价 instead of 现在评价.
        assertEquals("追加评价", text(row(row(rows(orders), 0).findViewById(R.id.order_recycler_view), 0), R.id.bt_pay));
    }

    /** A review needs all three ratings, then some text. */
    @Test
    public void reviewNeedsRatingAndText() {
        PingActivity ping = review();
        ((RatingBar) ping.findViewById(R.id.ms_rating)).setRating(5f);
        ((EditText) ping.findViewById(R.id.et_ping)).setText("好");
        click(ping, R.id.text_right);
        awaitToast("请评分");
        rate(ping);
        ((EditText) ping.findViewById(R.id.et_ping)).setText("");
        click(ping, R.id.text_right);
        awaitToast("写点什么吧");
    }

    /** A product's reviews list; like one, reply to it, and the list shows both; the end says so. */
    @Test
    public void reviewsLikeAndReply() {
        logIn();
        PingListActivity list = reviews();
        View row = row(list.findViewById(R.id.ping_content_recycler), 0);
        assertEquals("小红", text(row, R.id.ping_name));
        assertEquals("面料很舒服，尺码标准", text(row, R.id.ping_content));
        assertTrue(text(row, R.id.ping_time).endsWith("颜色: 红色    尺寸: M"));
        // The review starts with 3 likes and 1 reply, and reopening must show 4 and 2.
        assertEquals("3", text(row, R.id.ping_zan));
        assertEquals("1", text(row, R.id.ping_hf));
        row.findViewById(R.id.ping_zan).performClick();
        row.findViewById(R.id.ping_hf).performClick();
        assertEquals(View.VISIBLE, list.findViewById(R.id.send_linear).getVisibility());
        ((EditText) list.findViewById(R.id.send_edit)).setText("谢谢分享");
        click(list, R.id.send_button);
        // The reply bar hides as soon as 发送 is clicked, before the answer arrives.
        assertEquals(View.GONE, list.findViewById(R.id.send_linear).getVisibility());
        awaitToast("回复成功");
        // The single review fills the list, so dragging to the end asks for more and gets
        // "暂无更多数据".
        scrollToEnd(list.findViewById(R.id.ping_content_recycler));
        awaitToast("暂无更多数据");
        View again = row(reviews().findViewById(R.id.ping_content_recycler), 0);
        assertEquals("4", text(again, R.id.ping_zan));
        assertEquals("2", text(again, R.id.ping_hf));
    }

    /** A reply sent to a review shows under it at once; a refused one says why. */
    @Test
    public void reviewReplyShowsOrSaysWhy() {
        // Logged out, the reply is refused with a toast instead of opening the login screen.
        reply(reviews(), "谢谢分享");
        awaitToast("请登录");
        logIn();
        PingListActivity list = reviews();
        reply(list, "谢谢分享");
        awaitToast("回复成功");
        RecyclerView rows = list.findViewById(R.id.ping_content_recycler);
        await(() -> text(row(rows, 0), R.id.ping_hui_content).endsWith("谢谢分享"));
    }

    /** A review's details show the review, its product and its replies. */
    @Test
    public void reviewDetails() {
        PingListActivity list = reviews();
        row(list.findViewById(R.id.ping_content_recycler), 0).performClick();
        PingDetailsActivity details = start(PingDetailsActivity.class, awaitNext(list));
        RecyclerView replies = details.findViewById(R.id.sp_ping_recycler);
        await(() -> replies.getAdapter().getItemCount() == 1);
        assertEquals("小红", text(details, R.id.sp_nick));
        assertEquals("面料很舒服，尺码标准", text(details, R.id.sp_content));
        assertEquals("纯棉圆领T恤", text(details, R.id.shop_name));
        // The price here has a space after ￥, unlike "￥99" on the product screen.
        assertEquals("￥ 99", text(details, R.id.shop_prize));
        View reply = row(replies, 0);
        assertEquals("小明", text(reply, R.id.ping_name));
        assertEquals("同感，我也买了", text(reply, R.id.ping_content));
    }

    /** The number of photos stored with the newest review, read from the stand-in server. */
    private int savedReviewPhotos() throws Exception {
        // The last element of "reviews" is taken as the newest review, the one just posted.
        JsonArray reviews = serverData().getAsJsonArray("reviews");
        return reviews.get(reviews.size() - 1).getAsJsonObject().getAsJsonArray("pics").size();
    }

    /** 现在评价 on the first line of order 4, the received order in 待评价. */
    private static PingActivity review() {
        OrderActivity orders = toReview();
        row(row(rows(orders), 0).findViewById(R.id.order_recycler_view), 0).findViewById(R.id.bt_pay).performClick();
        return start(PingActivity.class, awaitNext(orders));
    }

    private static OrderActivity toReview() {
        logIn();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class).putExtra("code", 3);
        OrderActivity orders = start(OrderActivity.class, i);
        // Code 3 holds two orders before any receipt is confirmed.
        await(() -> rows(orders).getAdapter().getItemCount() == 2);
        return orders;
    }

    private static RecyclerView rows(OrderActivity orders) {
        return orders.findViewById(R.id.order_recycler);
    }

    private static void rate(PingActivity ping) {
        // Sets all three ratings to 5, the minimum a review needs to pass the rating check.
        for (int id : new int[]{R.id.ms_rating, R.id.wuliu_rating, R.id.td_rating}) ((RatingBar) ping.findViewById(id)).setRating(5f);
    }

    /** Two photos saved in Pictures, ticked in the picture selector; its answer. */
    private static Intent pickPhoto(Intent pick) throws IOException {
        // Two 8x8 PNG files are written so the picker has two images. try-with-resources closes
        // each stream.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        for (String name : new String[]{"front.png", "back.png"}) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        PictureSelectorActivity picker = start(PictureSelectorActivity.class, pick);
        GridView grid = picker.findViewById(R.id.picture_grid);
        shadowOf(grid).populateItems();
        // The first two cells are ticked, at positions 0 and 1 with ids 0 and 1.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        click(picker, R.id.picture_ok);
        // The intent the picker set as its result before finishing.
        return shadowOf(picker).getResultIntent();
    }

    /** 看全部评论 on product 1's details. */
    private static PingListActivity reviews() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ShopDetailsActivity.class).putExtra("name", 1);
        ShopDetailsActivity shop = start(ShopDetailsActivity.class, i);
        // Both the first review and the product name must be present before the see-all link is
        // tapped.
        await(() -> !text(shop, R.id.ping_content).isEmpty() && !text(shop, R.id.name).isEmpty());
        click(shop, R.id.kan_all_ping);
        PingListActivity list = start(PingListActivity.class, awaitNext(shop));
        RecyclerView rows = list.findViewById(R.id.ping_content_recycler);
        await(() -> rows.getAdapter().getItemCount() == 1);
        return list;
    }

    /** 回复 on the first review, the text, then 发送. */
    private static void reply(PingListActivity list, String text) {
        row(list.findViewById(R.id.ping_content_recycler), 0).findViewById(R.id.ping_hf).performClick();
        ((EditText) list.findViewById(R.id.send_edit)).setText(text);
        click(list, R.id.send_button);
    }

    /** Drags the list up and lets go at its end. */
    private static void scrollToEnd(RecyclerView r) {
        // A single move drags from y=300 to y=100, then the UP comes 1000 ms after the DOWN. One
        // second of looper time then lets delayed work run.
        long t = SystemClock.uptimeMillis();
        r.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
        r.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 100, 0));
        r.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 50, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
