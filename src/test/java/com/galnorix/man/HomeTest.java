package com.galnorix.man;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.galnorix.man.activity.MainActivity;
import com.galnorix.man.activity.NewsDetailsActivity;
import com.galnorix.man.activity.SearchActivity;
import com.galnorix.man.activity.ShopDetailsActivity;
import com.galnorix.man.activity.ShopListActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class HomeTest extends ShopTest {
    /** Job 9: the home tab fills banner, categories, newest strip, weekly block and news rows, each opening its screen. */
    @Test
    public void homeShowsSectionsThatOpenTheirScreens() {
        MainActivity main = start(MainActivity.class);
        RecyclerView news = main.findViewById(R.id.news_recycler);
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

        row(fen, 1).performClick();
        assertEquals(2, opened(main, ShopListActivity.class).getIntExtra("name", 0));
        row(day, 1).performClick();
        assertEquals(2, opened(main, ShopDetailsActivity.class).getIntExtra("name", 0));
        main.findViewById(R.id.m_image_2).performClick();
        assertEquals(5, opened(main, ShopDetailsActivity.class).getIntExtra("name", 0));
        row(news, 2).performClick();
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

    /** Job 10: the categories tab shows the top categories; a cell opens its list and the magnifier opens search. */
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

    private static Intent opened(Activity a, Class<?> type) {
        Intent next = awaitNext(a);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }
}
