/*
 * Robolectric tests for the product list and search screens, run against the ShopServer that
 * ShopTest starts for each test. Each test changes the server's JSON through serverData before the
 * screen asks for it, starts a screen, and then polls with await until HTTP replies have filled
 * the RecyclerView. scrollToEnd triggers the next page. Selecting a tab re-queries one
 * sub-category. A tapped row is checked through the Intent that awaitNext reads from the shadow
 * activity. Changes to server data must come before the request they are meant to affect, so the
 * order of steps matters.
 */
package com.galnorix.man;

import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galnorix.man.activity.SearchActivity;
import com.galnorix.man.activity.SearchShopActivity;
import com.galnorix.man.activity.ShopDetailsActivity;
import com.galnorix.man.activity.ShopListActivity;
import com.galnorix.man.util.Share;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;



import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ShopListTest extends ShopTest {
    /** A category lists its products with sub-category tabs; a tab narrows the list; scrolling pages on. */
    @Test
    public void categoryListPagesAndFiltersByTab() throws Exception {
        // The eight copies join the seeded products of category 1, sub-category 12. The first page
        // shows 8 rows, the second brings the total to 12, and a third scroll finds nothing more.
        addProducts(8, 1, 12, false);
        // The "name" extra carries the category id as an int.
        ShopListActivity list = start(ShopListActivity.class, listIntent().putExtra("name", 1));
        RecyclerView rows = list.findViewById(R.id.shop_list_recycler);
        // The adapter fills only when the server reply is handled, so asserting straight after
        // start would see an empty list.
        await(() -> rows.getAdapter().getItemCount() == 8);
        assertEquals("上衣", ((TextView) list.findViewById(R.id.text)).getText().toString());
        TabLayout tabs = list.findViewById(R.id.tab_layout);
        assertEquals(4, tabs.getTabCount());
        assertEquals("T恤", tabs.getTabAt(1).getText().toString());
        // The rows from the second page are appended: the count grows from 8 to 12 instead of
        // being replaced.
        scrollToEnd(rows);
        await(() -> rows.getAdapter().getItemCount() == 12);
        // Once the list is complete the row count no longer changes, so the toast is the only sign
        // that this request ran.
        scrollToEnd(rows);
        awaitToast("无更多商品");
        // Selecting a tab reloads the list for that sub-category and replaces the rows, so the
        // count drops from 12 to 2.
        tabs.getTabAt(1).select();
        await(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals("条纹短袖T恤", text(row(rows, 1), R.id.shop_list_name));
        row(rows, 1).performClick();
        // The details screen receives the tapped product's id in the "name" extra; row 1 here is
        // product 2.
        Intent details = awaitNext(list);
        assertEquals(ShopDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(2, details.getIntExtra("name", 0));
    }

    /** A banner's list (code 3) shows its own sub-category, and its later pages stay in it. */
    @Test
    public void bannerListPagesWithinItsSubCategory() throws Exception {
        // The eight copies go into sub-category 21 of category 2. The "id1" and "id2" extras below
        // name the same pair.
        addProducts(8, 2, 21, false);
        ShopListActivity list = start(ShopListActivity.class, listIntent().putExtra("code", 3).putExtra("id1", 2).putExtra("id2", 21));
        RecyclerView rows = list.findViewById(R.id.shop_list_recycler);
        await(() -> rows.getAdapter().getItemCount() == 8);
        scrollToEnd(rows);
        // The test waits for any growth and then settles. The exact count of 9 checks that the
        // later page took rows only from sub-category 21.
        await(() -> rows.getAdapter().getItemCount() > 8);
        idle();
        assertEquals(9, rows.getAdapter().getItemCount());
    }

    /** A later page that finds nothing left on sale keeps the rows shown, without the empty view over them. */
    @Test
    public void laterPageWithNothingLeftKeepsRows() throws Exception {
        addProducts(8, 1, 12, false);
        ShopListActivity list = start(ShopListActivity.class, listIntent().putExtra("name", 1));
        RecyclerView rows = list.findViewById(R.id.shop_list_recycler);
        await(() -> rows.getAdapter().getItemCount() == 8);
        // This edits the objects the server serves. Every product, including the eight already
        // shown, gets state 2 before the next page is requested.
        for (JsonElement p : serverData().getAsJsonArray("products")) p.getAsJsonObject().addProperty("state", 2);
        scrollToEnd(rows);
        // The loading dialog closing marks the reply as handled, so the checks below see its
        // effect.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, list.findViewById(R.id.error).getVisibility());
        assertEquals(8, rows.getAdapter().getItemCount());
    }

    /** A sub-category with nothing on sale shows the empty view, and a tab with goods hides it again. */
    @Test
    public void emptySubCategoryShowsEmptyView() {
        // No products are added, so category 3 shows only what the seed data holds there: one row.
        ShopListActivity list = start(ShopListActivity.class, listIntent().putExtra("name", 3));
        RecyclerView rows = list.findViewById(R.id.shop_list_recycler);
        await(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, list.findViewById(R.id.error).getVisibility());
        ((TabLayout) list.findViewById(R.id.tab_layout)).getTabAt(2).select();
        // Tab 2 has nothing on sale, so the list clears to 0 rows and the error view is shown.
        await(() -> list.findViewById(R.id.error).getVisibility() == View.VISIBLE);
        assertEquals(0, rows.getAdapter().getItemCount());
        ((TabLayout) list.findViewById(R.id.tab_layout)).getTabAt(0).select();
        // Going back to tab 0 reloads its single row and hides the error view again.
        await(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, list.findViewById(R.id.error).getVisibility());
    }

    /** Today's new (code 2) lists the newest products and pages on until there are no more. */
    @Test
    public void todaysNewPages() throws Exception {
        // The copies are flagged newest. The first page holds 8 rows and the second adds the last
        // 2.
        addProducts(6, 3, 31, true);
        ShopListActivity list = start(ShopListActivity.class, listIntent().putExtra("code", 2));
        RecyclerView rows = list.findViewById(R.id.shop_list_recycler);
        await(() -> rows.getAdapter().getItemCount() == 8);
        assertEquals("今日上新", ((TextView) list.findViewById(R.id.text)).getText().toString());
        // Code 2 shows no sub-category tabs.
        assertEquals(View.GONE, list.findViewById(R.id.tab_layout).getVisibility());
        assertEquals("￥99", text(row(rows, 0), R.id.shop_prize));
        scrollToEnd(rows);
        await(() -> rows.getAdapter().getItemCount() == 10);
        scrollToEnd(rows);
        awaitToast("无更多商品");
        assertEquals(10, rows.getAdapter().getItemCount());
        // Row 9 exists only after the second page, so this checks that rows added by paging open
        // the details screen too.
        row(rows, 9).performClick();
        assertEquals(ShopDetailsActivity.class.getName(), awaitNext(list).getComponent().getClassName());
    }

    /** Search shows hot terms and history, a search opens the results that lead to a product, and 清除 empties the history. */
    @Test
    public void searchShowsResults() {
        // A history term is saved before the screen starts, so the history list shows it on
        // creation.
        Share.saveSearchName(RuntimeEnvironment.getApplication(), "外套");
        SearchActivity search = start(SearchActivity.class);
        RecyclerView hot = search.findViewById(R.id.sou_recycler);
        // The hot-term adapter is set only once the server reply arrives.
        await(() -> hot.getAdapter() != null);
        assertEquals(4, hot.getAdapter().getItemCount());
        assertEquals("牛仔裤", text(row(hot, 2), R.id.text_title));
        RecyclerView history = search.findViewById(R.id.lishi_recycler);
        assertEquals("外套", text(row(history, 0), R.id.text_title));
        ((EditText) search.findViewById(R.id.edit_search)).setText("T恤");
        click(search, R.id.bt_search);
        Intent found = awaitNext(search);
        assertEquals(SearchShopActivity.class.getName(), found.getComponent().getClassName());
        // The new term is joined to the stored history with "-": "外套" followed by "T恤" becomes
        // "外套-T恤".
        assertEquals("外套-T恤", Share.getSearchName(search));
        // Robolectric records started screens without launching them, so the results screen is
        // built from the recorded Intent. Its rows are checked without await, because the found
        // products travel in that Intent.
        SearchShopActivity results = start(SearchShopActivity.class, found);
        RecyclerView rows = results.findViewById(R.id.search_shop_recycler);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("条纹短袖T恤", text(row(rows, 1), R.id.shop_list_name));
        row(rows, 1).performClick();
        assertEquals(2, awaitNext(results).getIntExtra("name", 0));
        // Tapping a hot term searches at once; term 3 finds one product, passed in the "name" list
        // extra.
        row(hot, 3).performClick();
        Intent hats = awaitNext(search);
        assertEquals(1, hats.getParcelableArrayListExtra("name").size());
        click(search, R.id.tv_clear);
        assertEquals(0, history.getAdapter().getItemCount());
    }

    /** A search that finds nothing says so; an empty box searches nothing. */
    @Test
    public void searchWithNothingFound() {
        SearchActivity search = start(SearchActivity.class);
        // With an empty box there is no request: no toast is shown and no history is saved.
        click(search, R.id.bt_search);
        idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(Share.getSearchName(search));
        ((EditText) search.findViewById(R.id.edit_search)).setText("羽绒服");
        click(search, R.id.bt_search);
        // A term with no matches shows a toast and opens no results screen.
        awaitToast("没有查询到商品");
        assertNull(org.robolectric.Shadows.shadowOf(search).getNextStartedActivity());
    }

    /**
     * Each test adds extras to this Intent to choose which listing the screen loads.
     */
    private static Intent listIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), ShopListActivity.class);
    }

    /** Drags the list to its end and lets go, as a user reaching the bottom does. */
    private static void scrollToEnd(RecyclerView r) {
        // The last row is brought into view first, and idle lays it out, so the drag below happens
        // at the end of the list.
        r.scrollToPosition(r.getAdapter().getItemCount() - 1);
        idle();
        long t = SystemClock.uptimeMillis();
        // All three events share down time t, so they form one gesture. The finger moves from y
        // 300 to y 100, dragging the content upward past the end, and lifts after 1000 ms.
        r.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
        r.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 100, 0));
        r.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 50, 100, 0));
        idle();
    }

    /** Puts n more products on sale in the server, copies of product 1 in the given category. */
    private void addProducts(int n, int type1, int type2, boolean newest) throws Exception {
        // The server's products array is changed in place, so the copies are served from the next
        // request on. Call this before starting the screen.
        JsonArray products = serverData().getAsJsonArray("products");
        for (int k = 0; k < n; k++) {
            // deepCopy keeps the edits below from altering product 1 itself, which is the first
            // element of the array.
            JsonObject p = products.get(0).getAsJsonObject().deepCopy();
            // The ids run upward from 100: 100 to 107 for n = 8.
            p.addProperty("id", 100 + k);
            p.addProperty("type1", type1);
            p.addProperty("type2", type2);
            p.addProperty("newest", newest);
            p.addProperty("title", "新品" + k);
            products.add(p);
        }
    }
}
