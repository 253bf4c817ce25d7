/*
 * Connects BuyActivity's annotated view fields and click handler to the inflated layout, then
 * undoes that on unbind. The constructor looks up each required view by id and assigns it to the
 * activity's field. For no_address, address_relative and buy_ti it also sets a click listener that
 * forwards to onViewClicked, and keeps the view so unbind can remove that listener later.
 */
package com.galnorix.man.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnorix.man.R;

public class BuyActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private BuyActivity target;

  /**
   * The three clickable views are kept only so unbind can clear their listeners.
   */
  private View view2131231052;

  private View view2131230754;

  private View view2131230795;

  @UiThread
  public BuyActivity_ViewBinding(BuyActivity target) {
    // With no source given, the activity's decor view is used as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuyActivity_ViewBinding(final BuyActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type, so a layout change that drops one of these views fails at bind time.
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.textRight = Utils.findRequiredViewAsType(source, R.id.text_right, "field 'textRight'", TextView.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.no_address, "field 'noAddress' and method 'onViewClicked'");
    target.noAddress = Utils.castView(view, R.id.no_address, "field 'noAddress'", TextView.class);
    view2131231052 = view;
    // DebouncingOnClickListener ignores further clicks posted in the same frame, so quick double
    // taps cause a single onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.buyName = Utils.findRequiredViewAsType(source, R.id.buy_name, "field 'buyName'", TextView.class);
    target.buyPhone = Utils.findRequiredViewAsType(source, R.id.buy_phone, "field 'buyPhone'", TextView.class);
    target.buyIndex = Utils.findRequiredViewAsType(source, R.id.buy_index, "field 'buyIndex'", ImageView.class);
    target.buyAddress = Utils.findRequiredViewAsType(source, R.id.buy_address, "field 'buyAddress'", TextView.class);
    target.buyRight = Utils.findRequiredViewAsType(source, R.id.buy_right, "field 'buyRight'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.address_relative, "field 'addressRelative' and method 'onViewClicked'");
    target.addressRelative = Utils.castView(view, R.id.address_relative, "field 'addressRelative'", RelativeLayout.class);
    view2131230754 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.contentRecycler = Utils.findRequiredViewAsType(source, R.id.content_recycler, "field 'contentRecycler'", RecyclerView.class);
    target.buyEdit = Utils.findRequiredViewAsType(source, R.id.buy_edit, "field 'buyEdit'", EditText.class);
    target.buyPrize = Utils.findRequiredViewAsType(source, R.id.buy_prize, "field 'buyPrize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.buy_ti, "field 'buyTi' and method 'onViewClicked'");
    target.buyTi = Utils.castView(view, R.id.buy_ti, "field 'buyTi'", TextView.class);
    view2131230795 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyActivity target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
    target.textRight = null;
    target.toolBar = null;
    target.noAddress = null;
    target.buyName = null;
    target.buyPhone = null;
    target.buyIndex = null;
    target.buyAddress = null;
    target.buyRight = null;
    target.addressRelative = null;
    target.contentRecycler = null;
    target.buyEdit = null;
    target.buyPrize = null;
    target.buyTi = null;

    // Removing the listeners breaks the link from the views back to the activity through the
    // anonymous listeners.
    view2131231052.setOnClickListener(null);
    view2131231052 = null;
    view2131230754.setOnClickListener(null);
    view2131230754 = null;
    view2131230795.setOnClickListener(null);
    view2131230795 = null;
  }
}
