/*
 * Tests MainActivity's home and categories tabs as they fill from the server's replies, and checks
 * which screen and extras each tapped part opens. Tests that need other data change it before the
 * activity starts: serverData() edits the stored products, and changeReplies() rewrites the reply
 * of one endpoint. opened() takes the next started intent and checks its target class, so each tap
 * is checked right after it is made.
 */
package com.galnorix.man;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galnorix.man.activity.MainActivity;
import com.galnorix.man.activity.NewsDetailsActivity;
import com.galnorix.man.activity.SearchActivity;
import com.galnorix.man.activity.ShopDetailsActivity;
import com.galnorix.man.activity.ShopListActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends ShopTest {
    /** The home tab fills banner, categories, newest strip, weekly block and news rows, each opening its screen. */
    @Test
    public void homeShowsSectionsThatOpenTheirScreens() {
        MainActivity main = start(MainActivity.class);
        RecyclerView news = main.findViewById(R.id.news_recycler);
        // The wait covers both the news list and the category list before any section is read. The
        // sections below are then read without waiting.
        await(() -> news.getAdapter() != null && ((RecyclerView) main.findViewById(R.id.fen_recycler)).getAdapter() != null);
        ViewPager banner = main.findViewById(R.id.view_pager);
        assertEquals(3, banner.getAdapter().getCount());
        assertEquals("￥299", text(main, R.id.m_prize1));
        assertEquals("￥169", text(main, R.id.m_prize3));
        assertEquals(3, news.getAdapter().getItemCount());
        assertEquals("一分钟学会叠衣服", text(row(news, 0), R.id.new_name));
        RecyclerView fen = main.findViewById(R.id.fen_recycler);
        assertEquals("裤装", text(row(fen, 1), R.id.title1));
        RecyclerView day = main.findViewById(R.id.day_recycler);
        assertEquals(4, day.getAdapter().getItemCount());
        assertEquals("￥99", text(row(day, 0), R.id.shop_prize));

        // Each tap is followed at once by opened(), which takes that tap's intent before the next
        // tap starts another activity.
        row(fen, 1).performClick();
        assertEquals(2, opened(main, ShopListActivity.class).getIntExtra("name", 0));
        row(day, 1).performClick();
        assertEquals(2, opened(main, ShopDetailsActivity.class).getIntExtra("name", 0));
        main.findViewById(R.id.m_image_2).performClick();
        assertEquals(5, opened(main, ShopDetailsActivity.class).getIntExtra("name", 0));
        row(news, 2).performClick();
        // News row 2 opens news 1, so news ids do not follow row positions.
        assertEquals(1, opened(main, NewsDetailsActivity.class).getIntExtra("name", 0));
        main.findViewById(R.id.more).performClick();
        assertEquals(2, opened(main, ShopListActivity.class).getIntExtra("code", 0));
        banner.getChildAt(0).performClick();
        assertEquals(1, opened(main, ShopDetailsActivity.class).getIntExtra("name", 0));
        main.findViewById(R.id.image_zui_ad).performClick();
        Intent ad = opened(main, ShopListActivity.class);
        assertEquals(3, ad.getIntExtra("code", 0));
        assertEquals(13, ad.getIntExtra("id2", 0));
    }

    /** With no weekly products and a news reply without news, those parts stay empty and a weekly image opens nothing. */
    @Test
    public void homeWithoutWeeklyProductsOrNews() throws Exception {
        // Every product is marked not weekly in the server data before the screen starts, so the
        // weekly block gets no products.
        for (JsonElement p : serverData().getAsJsonArray("products")) p.getAsJsonObject().addProperty("week", false);
        changeReplies("/App/Index/news", r -> r.add("news", JsonNull.INSTANCE));
        MainActivity main = start(MainActivity.class);
        RecyclerView news = main.findViewById(R.id.news_recycler);
        await(() -> news.getAdapter() != null && ((RecyclerView) main.findViewById(R.id.fen_recycler)).getAdapter() != null);
        assertEquals(0, news.getAdapter().getItemCount());
        main.findViewById(R.id.m_image_1).performClick();
        idle();
        // With no weekly product behind m_image_1, the tap starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** The home floors show three, two or no featured shops, also in a row bound again for another floor. */
    @Test
    @SuppressWarnings("unchecked")
    public void homeFloorsShowTheirFeaturedShops() throws Exception {
        // Floor 2 of the index reply gains an icontjgg image before the screen loads.
        changeReplies("/App/Index/index", r -> r.getAsJsonArray("producttypelc").get(2).getAsJsonObject().addProperty("icontjgg", "/Uploads/f1b.png"));
        MainActivity main = start(MainActivity.class);
        RecyclerView floors = main.findViewById(R.id.zui_recycler);
        await(() -> floors.getAdapter() != null && floors.getAdapter().getItemCount() == 3);
        assertEquals(1, ((RecyclerView) row(floors, 2).findViewById(R.id.zui_recycler)).getAdapter().getItemCount());
        RecyclerView.Adapter adapter = floors.getAdapter();
        // A holder made outside the list is bound to floor 1, which hides image_3, and then to
        // floor 0 on the same holder. This checks that views hidden for a floor with fewer shops
        // are shown again for a floor with three.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(floors, 0);
        adapter.bindViewHolder(holder, 1);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.image_3).getVisibility());
        adapter.bindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.image_3).getVisibility());
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.text3).getVisibility());
    }

    /** The categories tab shows the top categories; a cell opens its list and the magnifier opens search. */
    @Test
    public void categoriesTabOpensListsAndSearch() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.main3);
        RecyclerView cells = main.findViewById(R.id.man_recycler);
        await(() -> cells.getAdapter() != null);
        assertEquals(3, cells.getAdapter().getItemCount());
        assertEquals("配饰", text(row(cells, 2), R.id.man_name));
        row(cells, 2).performClick();
        assertEquals(3, opened(main, ShopListActivity.class).getIntExtra("name", 0));
        main.findViewById(R.id.man_find).performClick();
        opened(main, SearchActivity.class);
    }

    /** A categories reply whose list is null leaves the tab without cells. */
    @Test
    public void categoriesTabWithNullList() throws Exception {
        // Set from inside the reply change, so the test knows the null list has really been sent.
        AtomicBoolean sent = new AtomicBoolean();
        changeReplies("/App/Producttype/index", r -> {
            r.add("producttype", JsonNull.INSTANCE);
            sent.set(true);
        });
        MainActivity main = start(MainActivity.class);
        click(main, R.id.main3);
        await(sent::get);
        // Waits one more second of wall-clock time after the reply. A null adapter then means the
        // reply was handled without cells, not that it was still in flight.
        long end = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > end);
        assertNull(((RecyclerView) main.findViewById(R.id.man_recycler)).getAdapter());
    }

    /**
     * Fails unless the next started activity is of the given class, and returns its intent so the
     * caller can check extras.
     */
    private static Intent opened(Activity a, Class<?> type) {
        Intent next = awaitNext(a);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }
}
