/*
 * Connects BuyShopCarActivity's annotated fields to views under a root view and routes clicks on
 * the edit label, both recommendation images and the buy button to onViewClicked. The constructor
 * runs on the UI thread once the activity's layout is in place. unbind later detaches those
 * listeners and nulls every field, and can succeed only once.
 */
package com.galnorix.man.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnorix.man.R;

public class BuyShopCarActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private BuyShopCarActivity target;

  /**
   * Views that received click listeners, kept so unbind can remove them.
   */
  private View textRightView;
  private View adImage1View;
  private View adImage2View;
  private View btBuyView;

  @UiThread
  public BuyShopCarActivity_ViewBinding(BuyShopCarActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuyShopCarActivity_ViewBinding(final BuyShopCarActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted description if the id is missing or the view has
    // the wrong type.
    target.title = Utils.findRequiredViewAsType(source, R.id.text, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_right, "field 'textRight' and method 'onViewClicked'");
    target.textRight = Utils.castView(view, R.id.text_right, "field 'textRight'", TextView.class);
    textRightView = view;
    // The debouncing listener drops repeat clicks that arrive before the main thread re-enables
    // clicking, then forwards the view to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", Toolbar.class);
    target.buyCarRecycler = Utils.findRequiredViewAsType(source, R.id.buy_car_recycler, "field 'buyCarRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ad_image1, "field 'adImage1' and method 'onViewClicked'");
    target.adImage1 = Utils.castView(view, R.id.ad_image1, "field 'adImage1'", ImageView.class);
    adImage1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ad_image2, "field 'adImage2' and method 'onViewClicked'");
    target.adImage2 = Utils.castView(view, R.id.ad_image2, "field 'adImage2'", ImageView.class);
    adImage2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.buyCheckBox = Utils.findRequiredViewAsType(source, R.id.buy_check_box, "field 'buyCheckBox'", CheckBox.class);
    target.buyPrize = Utils.findRequiredViewAsType(source, R.id.buy_prize, "field 'buyPrize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_buy, "field 'btBuy' and method 'onViewClicked'");
    target.btBuy = Utils.castView(view, R.id.bt_buy, "field 'btBuy'", Button.class);
    btBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.error = Utils.findRequiredViewAsType(source, R.id.error, "field 'error'", LinearLayout.class);
    target.prize1 = Utils.findRequiredViewAsType(source, R.id.prize1, "field 'prize1'", TextView.class);
    target.prize2 = Utils.findRequiredViewAsType(source, R.id.prize2, "field 'prize2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyShopCarActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.textRight = null;
    target.toolBar = null;
    target.buyCarRecycler = null;
    target.adImage1 = null;
    target.adImage2 = null;
    target.buyCheckBox = null;
    target.buyPrize = null;
    target.btBuy = null;
    target.error = null;
    target.prize1 = null;
    target.prize2 = null;

    // Clearing the listeners drops the reference to target that each anonymous listener holds.
    textRightView.setOnClickListener(null);
    textRightView = null;
    adImage1View.setOnClickListener(null);
    adImage1View = null;
    adImage2View.setOnClickListener(null);
    adImage2View = null;
    btBuyView.setOnClickListener(null);
    btBuyView = null;
  }
}
