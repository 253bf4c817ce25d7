/*
 * Connects ShopDetailsActivity's view fields to the views under a root view and routes clicks on
 * six of them to its onViewClicked, using ButterKnife's helpers. The constructors look up each
 * view by id and cast it, failing at once if a view is missing or of the wrong type. The six
 * clickable views are also kept in fields of this class. unbind reverses all of it: it nulls every
 * field it set on the activity, detaches the six click listeners and can run only once.
 */
package com.galnorix.man.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnorix.man.R;

public class ShopDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses that to refuse a second call.
   */
  private ShopDetailsActivity target;

  /**
   * Holds the image_right view so unbind can detach its listener; the next five fields do the same
   * for ping_linear, kan_all_ping, coll, add_gou and buy.
   */
  private View view2131230944;

  private View view2131231097;

  private View view2131230973;

  private View view2131230821;

  private View view2131230744;

  private View view2131230779;

  /**
   * Uses the window's decor view as the root, so the activity's content must already be set or the
   * lookups throw.
   */
  @UiThread
  public ShopDetailsActivity_ViewBinding(ShopDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup here is required. A missing id or a wrong class throws, with the quoted
   * description naming the field, so a layout that drops one of these ids fails at bind time
   * rather than later.
   */
  @UiThread
  public ShopDetailsActivity_ViewBinding(final ShopDetailsActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: the view is found, cast into the activity field, stored for
    // unbind and then given a listener.
    View view;
    target.shopViewPager = Utils.findRequiredViewAsType(source, R.id.shop_view_pager, "field 'shopViewPager'", ViewPager.class);
    target.shopLinear = Utils.findRequiredViewAsType(source, R.id.shop_linear, "field 'shopLinear'", LinearLayout.class);
    // Looking up and casting in two steps leaves the untyped view at hand to store for unbind.
    view = Utils.findRequiredView(source, R.id.image_right, "field 'imageRight' and method 'onViewClicked'");
    target.imageRight = Utils.castView(view, R.id.image_right, "field 'imageRight'", ImageView.class);
    view2131230944 = view;
    // DebouncingOnClickListener ignores repeat clicks that land before it re-arms after handling
    // one. All six listeners call the same onViewClicked with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.prize = Utils.findRequiredViewAsType(source, R.id.prize, "field 'prize'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.sallNum = Utils.findRequiredViewAsType(source, R.id.sall_num, "field 'sallNum'", TextView.class);
    target.collNum = Utils.findRequiredViewAsType(source, R.id.coll_num, "field 'collNum'", TextView.class);
    target.yanRecycler = Utils.findRequiredViewAsType(source, R.id.yan_recycler, "field 'yanRecycler'", RecyclerView.class);
    target.cmRecycler = Utils.findRequiredViewAsType(source, R.id.cm_recycler, "field 'cmRecycler'", RecyclerView.class);
    target.pingHead = Utils.findRequiredViewAsType(source, R.id.ping_head, "field 'pingHead'", ImageView.class);
    target.pingName = Utils.findRequiredViewAsType(source, R.id.ping_name, "field 'pingName'", TextView.class);
    target.pingTime = Utils.findRequiredViewAsType(source, R.id.ping_time, "field 'pingTime'", TextView.class);
    target.pingContent = Utils.findRequiredViewAsType(source, R.id.ping_content, "field 'pingContent'", TextView.class);
    target.pingContentPing = Utils.findRequiredViewAsType(source, R.id.ping_content_ping, "field 'pingContentPing'", RecyclerView.class);
    target.pingHf = Utils.findRequiredViewAsType(source, R.id.ping_hf, "field 'pingHf'", TextView.class);
    target.pingZan = Utils.findRequiredViewAsType(source, R.id.ping_zan, "field 'pingZan'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ping_linear, "field 'pingLinear' and method 'onViewClicked'");
    target.pingLinear = Utils.castView(view, R.id.ping_linear, "field 'pingLinear'", RelativeLayout.class);
    view2131231097 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.kan_all_ping, "field 'kanAllPing' and method 'onViewClicked'");
    target.kanAllPing = Utils.castView(view, R.id.kan_all_ping, "field 'kanAllPing'", Button.class);
    view2131230973 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mFen = Utils.findRequiredViewAsType(source, R.id.m_fen, "field 'mFen'", TextView.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.m_image, "field 'mImage'", ImageView.class);
    target.wuliuFen = Utils.findRequiredViewAsType(source, R.id.wuliu_fen, "field 'wuliuFen'", TextView.class);
    target.wuliuImage = Utils.findRequiredViewAsType(source, R.id.wuliu_image, "field 'wuliuImage'", ImageView.class);
    target.fwFen = Utils.findRequiredViewAsType(source, R.id.fw_fen, "field 'fwFen'", TextView.class);
    target.fwImage = Utils.findRequiredViewAsType(source, R.id.fw_image, "field 'fwImage'", ImageView.class);
    // coll is a CheckBox, so a click toggles its checked state as usual and also reaches
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.coll, "field 'coll' and method 'onViewClicked'");
    target.coll = Utils.castView(view, R.id.coll, "field 'coll'", CheckBox.class);
    view2131230821 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_gou, "field 'addGou' and method 'onViewClicked'");
    target.addGou = Utils.castView(view, R.id.add_gou, "field 'addGou'", TextView.class);
    view2131230744 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buy, "field 'buy' and method 'onViewClicked'");
    target.buy = Utils.castView(view, R.id.buy, "field 'buy'", TextView.class);
    view2131230779 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining fields are plain lookups with no listeners.
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", Toolbar.class);
    target.pingHuiContent = Utils.findRequiredViewAsType(source, R.id.ping_hui_content, "field 'pingHuiContent'", TextView.class);
    target.detailsLinearLayout = Utils.findRequiredViewAsType(source, R.id.details_linear_layout, "field 'detailsLinearLayout'", LinearLayout.class);
    target.shejiName = Utils.findRequiredViewAsType(source, R.id.sheji_name, "field 'shejiName'", TextView.class);
    target.pingpaiName = Utils.findRequiredViewAsType(source, R.id.pingpai_name, "field 'pingpaiName'", TextView.class);
    target.czName = Utils.findRequiredViewAsType(source, R.id.cz_name, "field 'czName'", TextView.class);
    target.cdName = Utils.findRequiredViewAsType(source, R.id.cd_name, "field 'cdName'", TextView.class);
    target.pingTiShi = Utils.findRequiredViewAsType(source, R.id.ping_ti_shi, "field 'pingTiShi'", TextView.class);
    target.cz = Utils.findRequiredViewAsType(source, R.id.cz, "field 'cz'", TextView.class);
    target.nestScrollView = Utils.findRequiredViewAsType(source, R.id.nest_scroll_view, "field 'nestScrollView'", NestedScrollView.class);
    target.s = Utils.findRequiredViewAsType(source, R.id.s, "field 's'", TextView.class);
    target.p = Utils.findRequiredViewAsType(source, R.id.p, "field 'p'", TextView.class);
    target.cd = Utils.findRequiredViewAsType(source, R.id.cd, "field 'cd'", TextView.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'contentView'", LinearLayout.class);
    target.pingItemLinear = Utils.findRequiredViewAsType(source, R.id.ping_item_linear, "field 'pingItemLinear'", LinearLayout.class);
    // includeView is typed as a plain View, so no cast is made.
    target.includeView = Utils.findRequiredView(source, R.id.line_include, "field 'includeView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopDetailsActivity target = this.target;
    // A second call throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.shopViewPager = null;
    target.shopLinear = null;
    target.imageRight = null;
    target.prize = null;
    target.name = null;
    target.sallNum = null;
    target.collNum = null;
    target.yanRecycler = null;
    target.cmRecycler = null;
    target.pingHead = null;
    target.pingName = null;
    target.pingTime = null;
    target.pingContent = null;
    target.pingContentPing = null;
    target.pingHf = null;
    target.pingZan = null;
    target.pingLinear = null;
    target.kanAllPing = null;
    target.mFen = null;
    target.mImage = null;
    target.wuliuFen = null;
    target.wuliuImage = null;
    target.fwFen = null;
    target.fwImage = null;
    target.coll = null;
    target.addGou = null;
    target.buy = null;
    target.toolBar = null;
    target.pingHuiContent = null;
    target.detailsLinearLayout = null;
    target.shejiName = null;
    target.pingpaiName = null;
    target.czName = null;
    target.cdName = null;
    target.pingTiShi = null;
    target.cz = null;
    target.nestScrollView = null;
    target.s = null;
    target.p = null;
    target.cd = null;
    target.contentView = null;
    target.pingItemLinear = null;
    target.includeView = null;

    // Each anonymous listener holds the activity, so the listeners are removed before the stored
    // views are released.
    view2131230944.setOnClickListener(null);
    view2131230944 = null;
    view2131231097.setOnClickListener(null);
    view2131231097 = null;
    view2131230973.setOnClickListener(null);
    view2131230973 = null;
    view2131230821.setOnClickListener(null);
    view2131230821 = null;
    view2131230744.setOnClickListener(null);
    view2131230744 = null;
    view2131230779.setOnClickListener(null);
    view2131230779 = null;
  }
}
