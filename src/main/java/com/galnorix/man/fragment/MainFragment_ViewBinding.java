/*
 * Connects MainFragment's annotated fields and click methods to the views of its inflated layout.
 * The constructor runs through ButterKnife.bind in MainFragment.onCreateView. It looks up each
 * required view in source and assigns it to the fragment field. For the more button and the four
 * images, it also installs a debouncing listener that forwards to click or onViewClicked. unbind
 * reverses this by nulling every field and listener, and it refuses a second call.
 */
package com.galnorix.man.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnorix.man.R;

public class MainFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound. unbind sets this to null, which lets a repeated unbind be detected.
   */
  private MainFragment target;

  /**
   * The clickable views are kept here as well as in the fragment, because unbind nulls the
   * fragment's fields before it removes these listeners.
   */
  private View viewMore;

  private View viewImageZuiAd;

  private View viewImage1;

  private View viewImage2;

  private View viewImage3;

  /**
   * Must run on the UI thread. Each findRequired call throws if the id is missing from the layout,
   * and the quoted description names the field in the message. A layout that drops a view
   * therefore fails here rather than later.
   */
  @UiThread
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: the view is found once, cast for the field, then given its
    // listener.
    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.mainFLinText = Utils.findRequiredViewAsType(source, R.id.main_f_lin_text, "field 'mainFLinText'", TextView.class);
    target.text2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'text2'", TextView.class);
    target.mainLinear = Utils.findRequiredViewAsType(source, R.id.main_linear, "field 'mainLinear'", LinearLayout.class);
    target.linearPoint = Utils.findRequiredViewAsType(source, R.id.linear_point, "field 'linearPoint'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.more, "field 'more' and method 'click'");
    // castView checks the found view against the field's type and fails with the field name if it
    // does not match.
    target.more = Utils.castView(view, R.id.more, "field 'more'", TextView.class);
    viewMore = view;
    // The debouncing listener ignores further clicks until the main thread has handled the first,
    // so a quick double tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.dayLinear = Utils.findRequiredViewAsType(source, R.id.day_linear, "field 'dayLinear'", LinearLayout.class);
    target.dayRecycler = Utils.findRequiredViewAsType(source, R.id.day_recycler, "field 'dayRecycler'", RecyclerView.class);
    target.chaoFragment = Utils.findRequiredViewAsType(source, R.id.chao_fragment, "field 'chaoFragment'", FrameLayout.class);
    target.fenRecycler = Utils.findRequiredViewAsType(source, R.id.fen_recycler, "field 'fenRecycler'", RecyclerView.class);
    target.newsFragment = Utils.findRequiredViewAsType(source, R.id.news_fragment, "field 'newsFragment'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.image_zui_ad, "field 'imageZuiAd' and method 'onViewClicked'");
    target.imageZuiAd = Utils.castView(view, R.id.image_zui_ad, "field 'imageZuiAd'", ImageView.class);
    viewImageZuiAd = view;
    // All four image views forward to the same onViewClicked, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_image_1, "field 'mImage1' and method 'onViewClicked'");
    target.mImage1 = Utils.castView(view, R.id.m_image_1, "field 'mImage1'", ImageView.class);
    viewImage1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mPrize1 = Utils.findRequiredViewAsType(source, R.id.m_prize1, "field 'mPrize1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.m_image_2, "field 'mImage2' and method 'onViewClicked'");
    target.mImage2 = Utils.castView(view, R.id.m_image_2, "field 'mImage2'", ImageView.class);
    viewImage2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mPrize2 = Utils.findRequiredViewAsType(source, R.id.m_prize2, "field 'mPrize2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.m_image_3, "field 'mImage3' and method 'onViewClicked'");
    target.mImage3 = Utils.castView(view, R.id.m_image_3, "field 'mImage3'", ImageView.class);
    viewImage3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mPrize3 = Utils.findRequiredViewAsType(source, R.id.m_prize3, "field 'mPrize3'", TextView.class);
    target.mainLinearLayout = Utils.findRequiredViewAsType(source, R.id.main_linear_layout, "field 'mainLinearLayout'", LinearLayout.class);
    target.banRelative = Utils.findRequiredViewAsType(source, R.id.ban_relative, "field 'banRelative'", RelativeLayout.class);
    target.imageLinear = Utils.findRequiredViewAsType(source, R.id.image_linear, "field 'imageLinear'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each bound field of the fragment is nulled, so the fragment no longer holds the destroyed
    // view tree.
    target.viewPager = null;
    target.mainFLinText = null;
    target.text2 = null;
    target.mainLinear = null;
    target.linearPoint = null;
    target.more = null;
    target.dayLinear = null;
    target.dayRecycler = null;
    target.chaoFragment = null;
    target.fenRecycler = null;
    target.newsFragment = null;
    target.imageZuiAd = null;
    target.mImage1 = null;
    target.mPrize1 = null;
    target.mImage2 = null;
    target.mPrize2 = null;
    target.mImage3 = null;
    target.mPrize3 = null;
    target.mainLinearLayout = null;
    target.banRelative = null;
    target.imageLinear = null;

    // Listeners are removed so the views stop forwarding clicks to a fragment that has released
    // them.
    viewMore.setOnClickListener(null);
    viewMore = null;
    viewImageZuiAd.setOnClickListener(null);
    viewImageZuiAd = null;
    viewImage1.setOnClickListener(null);
    viewImage1 = null;
    viewImage2.setOnClickListener(null);
    viewImage2 = null;
    viewImage3.setOnClickListener(null);
    viewImage3 = null;
  }
}
