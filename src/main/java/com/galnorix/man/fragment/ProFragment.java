/*
 * Base fragment that mirrors the activity base. onCreateView loads the token and makes a handler
 * that forwards messages to handler(Message); onViewCreated runs the subclass setup; onResume
 * refreshes the token. It also builds image pagers: pages creates one image and one dot per url
 * and installs an adapter over those images, bangImageView redraws the dots for a position, and
 * initRunnable advances the pages on a timer through the same handler. The static helpers take a
 * Context, so ProActivity uses them as well.
 */
package com.galnorix.man.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galnorix.man.util.Share;
import com.google.gson.Gson;
import com.selvovel.lv.yang.utils.net.BaseHandler;
import com.selvovel.lv.yang.utils.utils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses bind their views in onCreateView; initAllMembersView runs once the view exists.
 */
public abstract class ProFragment extends Fragment {

    protected Activity activity;
    protected Gson gson;
    protected String token;
    protected Handler handler;
    /**
     * Set by initViewPager. It holds the same image views that the pager adapter shows.
     */
    protected List<ImageView> viewPagerList;
    /**
     * Kept in a field so that its own run can post it again.
     */
    protected Runnable viewpagerRunnable;

    private ProgressDialog dialog;

    public abstract int getContentViewId();

    protected abstract void initAllMembersView(Bundle savedInstanceState);

    protected abstract void handler(Message msg);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These fields are set before inflating, so they already exist when onViewCreated calls
        // initAllMembersView.
        activity = getActivity();
        gson = new Gson();
        token = Share.getToken(activity);
        handler = new ProHandler(this);
        return inflater.inflate(getContentViewId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initAllMembersView(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on resume, so a token saved while this fragment was paused is used.
        token = Share.getToken(activity);
    }

    private static class ProHandler extends BaseHandler<ProFragment> {

        ProHandler(ProFragment fragment) {
            super(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The reference is empty once the fragment is gone, and the message is then dropped.
            ProFragment fragment = weak.get();
            if (fragment != null) {
                fragment.handler(msg);
            }
        }
    }

    protected void showShortToast(String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }

    protected void createDialog() {
        // Made on the first call and reused afterwards; removeDialog does nothing before that.
        if (dialog == null) {
            dialog = new ProgressDialog(activity);
            dialog.setMessage("加载中...");
        }
        dialog.show();
    }

    protected void removeDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    protected int getW() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    protected boolean isMobileNum(String phone) {
        return phone.matches("^1[3-9]\\d{9}$");
    }

    protected boolean isVisBottom(RecyclerView recyclerView) {
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        return manager.getChildCount() > 0
                && manager.findLastVisibleItemPosition() == manager.getItemCount() - 1
                && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE;
    }

    /**
     * Fills viewPagerList with one page per url and dots with one dot per page.
     */
    protected void initViewPager(List<String> urls, ViewPager viewPager, LinearLayout dots) {
        viewPagerList = pages(activity, urls, viewPager, dots);
    }

    /**
     * Puts one page per url into the pager and one dot per page into dots; ProActivity's pager uses it too.
     */
    public static List<ImageView> pages(Context context, List<String> urls, ViewPager viewPager, LinearLayout dots) {
        final List<ImageView> pages = new ArrayList<>();
        // Cleared first, so a second call gives one dot per new url instead of adding to the old
        // dots.
        dots.removeAllViews();
        for (String url : urls) {
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Each image starts loading here, before the pager asks for any page.
            ImageUtil.getInstance().loadImageNoTransformation(context, image, 0, url);
            pages.add(image);
            ImageView dot = new ImageView(context);
            // Padding is in pixels; it spaces out the 16-pixel dots drawn by bangImageView.
            dot.setPadding(6, 0, 6, 0);
            dots.addView(dot);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The pages are the prebuilt views and serve as their own keys, so
                // isViewFromObject compares by identity and destroyItem only detaches the view.
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Highlights the first dot to match the pager's starting page. With no urls there are no
        // dots, and nothing happens.
        bangImageView(dots, 0);
        return pages;
    }

    public static void bangImageView(LinearLayout dots, int position) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            // Each call makes a fresh drawable for every dot. The current position gets opaque
            // white and the others get white at half alpha; a position past the end leaves every
            // dot dim.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setSize(16, 16);
            dot.setColor(i == position ? 0xffffffff : 0x80ffffff);
            ((ImageView) dots.getChildAt(i)).setImageDrawable(dot);
        }
    }

    /**
     * Moves the pager on one page every 5 s, back to the first after the last.
     */
    public void initRunnable(final ViewPager viewPager, final LinearLayout dots) {
        viewpagerRunnable = new Runnable() {
            @Override
            public void run() {
                // Wraps to the start: with 3 pages and page 2 showing, next is 0. The adapter must
                // be set and hold at least one page, because a count of 0 makes the modulo divide
                // by zero.
                int next = (viewPager.getCurrentItem() + 1) % viewPager.getAdapter().getCount();
                viewPager.setCurrentItem(next);
                // pages sets no page-change listener, so the dots are updated here.
                bangImageView(dots, next);
                // Posts itself again, so the cycle repeats every 5 s until viewpagerRunnable is
                // removed from handler.
                handler.postDelayed(viewpagerRunnable, 5000);
            }
        };
        handler.postDelayed(viewpagerRunnable, 5000);
    }
}
