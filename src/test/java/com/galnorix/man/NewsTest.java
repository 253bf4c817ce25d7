/*
 * Robolectric tests drive the news feature through its screens: the news tab inside MainActivity,
 * NewsDetailsActivity, ShowImageActivity and ZXPingListActivity. Each test starts an activity with
 * the inherited helpers and simulates clicks or touches. It then polls until the asynchronously
 * filled lists, texts and toasts match before asserting counts, strings and visibilities. The
 * private helpers do four jobs: open an article's details and wait until it has loaded, confirm
 * the latest alert dialog with some text, and build swipe and two-finger pinch gestures out of raw
 * MotionEvents. The expected values come from the fixed data for articles 1 and 3.
 */
package com.galnorix.man;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnorix.man.activity.LoginActivity;
import com.galnorix.man.activity.MainActivity;
import com.galnorix.man.activity.NewsDetailsActivity;
import com.galnorix.man.activity.ShowImageActivity;
import com.galnorix.man.activity.ZXPingListActivity;
import com.galnorix.man.fragment.NewsFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewsTest extends ShopTest {
    /** The news tab lists the articles, says when no page follows, refreshes, and a row opens its details. */
    @Test
    public void newsTabPagesRefreshesAndOpensDetails() throws Exception {
        MainActivity main = start(MainActivity.class);
        // The news fragment is found by type among the attached fragments. If none is attached,
        // tab stays null and the findViewById below throws, which fails the test.
        click(main, R.id.main1);
        View tab = null;
        for (Fragment f : main.getFragmentManager().getFragments()) if (f instanceof NewsFragment) tab = f.getView();
        RecyclerView list = tab.findViewById(R.id.news_recycler);
        // The list fills asynchronously, so reading rows before the first page of three articles
        // arrives would find none.
        await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("一分钟学会叠衣服", text(row(list, 0), R.id.new_name));
        assertEquals("1", text(row(list, 2), R.id.news_ping));
        // Dragging upward from y=300 to y=50 scrolls toward the end of the list. That asks for
        // another page, and with only three articles the app answers with the "无更多资讯" toast.
        swipe(list, 300, 50);
        awaitToast("无更多资讯");
        SwipeRefreshLayout refresh = tab.findViewById(R.id.swipe_refresh);
        // Pulling downward from y=50 to y=450 must leave the layout in its refreshing state.
        swipe(refresh, 50, 450);
        assertTrue(refresh.isRefreshing());
        // The registered listener is read from SwipeRefreshLayout's private mListener field so
        // onRefresh can be called directly. This breaks if the support library renames that field.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // The rows must be cleared at once, before the reload brings back three.
        assertEquals(0, list.getAdapter().getItemCount());
        await(() -> list.getAdapter().getItemCount() == 3);
        // Advancing the main looper by one second runs callbacks posted with a delay of up to a
        // second. The spinner is only expected to be off after that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(!refresh.isRefreshing());
        // The third row is expected to open article id 1, so row position and article id are not
        // the same.
        row(list, 2).performClick();
        Intent next = awaitNext(main);
        assertEquals(NewsDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The default of 0 means a missing "name" extra fails this assertion instead of throwing.
        assertEquals(1, next.getIntExtra("name", 0));
    }

    /** Details show title, text blocks with images, the video and recommended products; an image opens zoomable. */
    @Test
    public void detailsShowContentAndZoomableImage() {
        NewsDetailsActivity details = details(1);
        assertEquals("清爽T恤的三种搭法", ((TextView) details.findViewById(R.id.ad_content)).getText().toString());
        ViewGroup content = details.findViewById(R.id.details_content);
        // Three blocks are expected in the content: a text block, an image block whose text view
        // is GONE, and a block with the video's play button.
        assertEquals(3, content.getChildCount());
        assertEquals("白T配牛仔裤，永不出错。", text(content.getChildAt(0), R.id.content_text));
        assertEquals(View.GONE, content.getChildAt(1).findViewById(R.id.content_text).getVisibility());
        assertEquals(2, ((RecyclerView) details.findViewById(R.id.xin_tui_recycler)).getAdapter().getItemCount());
        assertEquals("查看全部评论( 1 )", ((TextView) details.findViewById(R.id.kan_ping)).getText().toString());
        content.getChildAt(2).findViewById(R.id.play).performClick();
        Intent video = shadowOf(details).getNextStartedActivity();
        assertEquals("video/*", video.getType());
        // Only the suffix of the URL is checked, so the base address the app puts in front of
        // upload paths can change without breaking the test.
        assertTrue(video.getData().toString().endsWith("/Uploads/n1.mp4"));
        content.getChildAt(1).findViewById(R.id.content_image).performClick();
        Intent show = shadowOf(details).getNextStartedActivity();
        assertEquals(ShowImageActivity.class.getName(), show.getComponent().getClassName());
        assertTrue(show.getStringExtra("name").endsWith("/Uploads/n1b.png"));
        // The captured intent is replayed, because Robolectric does not launch the next activity
        // by itself.
        ShowImageActivity image = start(ShowImageActivity.class, show);
        ImageView zoom = image.findViewById(R.id.image);
        // After the fingers spread apart, the image matrix's X scale must exceed 1.5. Index
        // MSCALE_X picks that value from the nine-float 3x3 matrix array.
        pinch(zoom);
        float[] values = new float[9];
        zoom.getImageMatrix().getValues(values);
        assertTrue(values[Matrix.MSCALE_X] > 1.5f);
    }

    /** A logged-in user comments, replies to a comment and likes one in the article's details. */
    @Test
    public void commentReplyAndLikeInDetails() {
        // The user logs in first, so the send button posts the comment instead of opening the
        // login screen.
        logIn();
        NewsDetailsActivity details = details(1);
        RecyclerView pings = details.findViewById(R.id.ping_recycler);
        ((EditText) details.findViewById(R.id.edit_text)).setText("好文");
        click(details, R.id.send_button);
        awaitToast("发布评论成功");
        // The new comment must appear first, and the count must go from 1 to 2. The wait checks
        // both, so a stale list cannot pass.
        await(() -> pings.getAdapter().getItemCount() == 2 && "好文".equals(text(row(pings, 0), R.id.ping_content)));
        assertEquals("查看全部评论( 2 )", ((TextView) details.findViewById(R.id.kan_ping)).getText().toString());
        // Row 1 is now the original comment. Its reply button opens the dialog that answer fills
        // in.
        row(pings, 1).findViewById(R.id.ping_hf).performClick();
        answer("我也觉得");
        awaitToast("回复成功");
        // After one reply the reply counter text must read "2", and after one like the like
        // counter must read "3".
        await(() -> "2".equals(text(row(pings, 1), R.id.ping_hf)));
        row(pings, 1).findViewById(R.id.ping_zan).performClick();
        awaitToast("点赞成功");
        await(() -> "3".equals(text(row(pings, 1), R.id.ping_zan)));
    }

    /** Logged out, sending a comment opens the login screen; an empty reply is refused. */
    @Test
    public void commentNeedsLoginAndReplyNeedsText() {
        NewsDetailsActivity details = details(1);
        ((EditText) details.findViewById(R.id.edit_text)).setText("好文");
        click(details, R.id.send_button);
        // Logged out, the send click starts LoginActivity and shows no toast.
        assertEquals(LoginActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        logIn();
        RecyclerView pings = details.findViewById(R.id.ping_recycler);
        row(pings, 0).findViewById(R.id.ping_hf).performClick();
        // The toast is read without waiting, so the empty-text refusal must already be shown when
        // answer returns.
        answer("");
        assertEquals("写点什么吧!", ShadowToast.getTextOfLatestToast());
    }

    /** All comments of an article; a new comment is posted with ping_send and a reply raises the reply count. */
    @Test
    public void allCommentsPostAndReply() {
        logIn();
        // The article id travels as an int in the "name" extra, the same way the details screen
        // receives it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZXPingListActivity.class).putExtra("name", 1);
        ZXPingListActivity all = start(ZXPingListActivity.class, intent);
        RecyclerView list = all.findViewById(R.id.zx_ping_recycler);
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("很实用", text(row(list, 0), R.id.ping_content));
        ((EditText) all.findViewById(R.id.edit_ping)).setText("收藏了");
        click(all, R.id.ping_send);
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("收藏了", text(row(list, 0), R.id.ping_content));
        // The input field must be emptied after a successful post.
        assertEquals("", ((EditText) all.findViewById(R.id.edit_ping)).getText().toString());
        row(list, 1).findViewById(R.id.ping_hf).performClick();
        answer("谢谢");
        // The item count is checked again next to the reply counter, so a reload that drops rows
        // cannot satisfy the wait.
        await(() -> list.getAdapter().getItemCount() == 2 && "2".equals(text(row(list, 1), R.id.ping_hf)));
    }

    /** An article without comments shows the empty view; the first comment posted replaces it. */
    @Test
    public void noCommentsShowsEmptyView() {
        logIn();
        // Article 3 has no comments. The error view must become visible while the list stays GONE,
        // and one post swaps both.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZXPingListActivity.class).putExtra("name", 3);
        ZXPingListActivity all = start(ZXPingListActivity.class, intent);
        RecyclerView list = all.findViewById(R.id.zx_ping_recycler);
        await(() -> all.findViewById(R.id.error).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
        ((EditText) all.findViewById(R.id.edit_ping)).setText("沙发");
        click(all, R.id.ping_send);
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, all.findViewById(R.id.error).getVisibility());
    }

    /** An article without comments hides the comment section; the first comment posted shows it. */
    @Test
    public void firstCommentShowsSection() {
        logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailsActivity.class).putExtra("name", 3);
        NewsDetailsActivity details = start(NewsDetailsActivity.class, intent);
        // The details helper is not used here because it waits for a comment adapter. This test
        // only checks that adapter for null after posting.
        await(() -> details.findViewById(R.id.kan_ping).getVisibility() == View.GONE);
        ((EditText) details.findViewById(R.id.edit_text)).setText("沙发");
        click(details, R.id.send_button);
        awaitToast("发布评论成功");
        RecyclerView pings = details.findViewById(R.id.ping_recycler);
        await(() -> pings.getAdapter() != null && pings.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, pings.getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.news_ping_ti).getVisibility());
        assertEquals("查看全部评论( 1 )", text(details, R.id.kan_ping));
        assertEquals(View.VISIBLE, details.findViewById(R.id.kan_ping).getVisibility());
    }

    /**
     * Opens the details of an article, passing its id in "name". It waits until the title is
     * non-empty and the comment list has an adapter, the two signs used here that loading
     * finished.
     */
    private static NewsDetailsActivity details(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailsActivity.class).putExtra("name", id);
        NewsDetailsActivity details = start(NewsDetailsActivity.class, intent);
        RecyclerView pings = details.findViewById(R.id.ping_recycler);
        await(() -> ((TextView) details.findViewById(R.id.details_name)).getText().length() > 0 && pings.getAdapter() != null);
        return details;
    }

    /**
     * Fills the edit field of the most recently shown AlertDialog and clicks its positive button.
     * It then idles so click handlers and posted work run. This fails with a NullPointerException
     * if no dialog has been shown.
     */
    private static void answer(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edit)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * A one-finger vertical drag at x=100: a DOWN at fromY, then ten MOVE events 10 ms apart, each
     * covering a tenth of the distance. For 300 to 50 the moves land at 275, 250 and so on down to
     * 50.
     */
    private static void swipe(View v, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
        }
        // The UP is stamped 2000 ms after the DOWN, 1900 ms after the last move, at the final
        // position.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 100, toY, 0));
        idle();
    }

    /**
     * Pointer 0 goes down alone at (100,100), then pointer 1 joins at (120,120). Ten moves spread
     * them 10 px per step on each axis, ending at (0,0) and (220,220). Their distance grows from
     * about 28 px to about 311 px, and no UP is sent.
     */
    private static void pinch(View v) {
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        // New PointerProperties have id 0, so the second finger needs id 1 to be tracked as a
        // separate pointer.
        props[1].id = 1;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int i = 0; i <= 10; i++) {
            MotionEvent.PointerCoords a = new MotionEvent.PointerCoords(), b = new MotionEvent.PointerCoords();
            a.x = 100 - i * 10;
            a.y = 100 - i * 10;
            b.x = 120 + i * 10;
            b.y = 120 + i * 10;
            // On the first step the event is POINTER_DOWN, with pointer index 1 encoded above
            // ACTION_POINTER_INDEX_SHIFT to say the second finger went down. Later steps are plain
            // moves.
            int action = i == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
            // After the coordinates come metaState 0, buttonState 0, x and y precision 1, deviceId
            // 0, edgeFlags 0, source 0 and flags 0.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 + i * 10, action, 2, props, new MotionEvent.PointerCoords[]{a, b}, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }
}
