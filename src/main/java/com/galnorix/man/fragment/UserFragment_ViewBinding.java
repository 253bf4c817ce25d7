/*
 * Connects the fragment's view fields and tap handling to the inflated layout. The constructor,
 * reached when UserFragment binds its root view, looks up each required id, checks its type and
 * stores it in the matching fragment field. Twelve of those views also get a debouncing click
 * listener that forwards to onViewClicked, and are kept in private fields here. unbind reverses
 * both halves: it nulls every fragment view field and detaches those twelve listeners.
 * Construction comes first and unbind may run only once, since a second call throws.
 */
package com.galnorix.man.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnorix.man.R;

public class UserFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its null state is what marks the bindings as cleared.
   */
  private UserFragment target;

  /**
   * These twelve references let unbind detach each click listener after the fragment's own fields
   * have already been nulled.
   */
  private View setView;
  private View userHeadView;
  private View moreOrderView;
  private View tvPhoneKefuView;
  private View tvLiuYanView;
  private View frameFuView;
  private View frameShouView;
  private View frameTuiView;
  private View gouCheLinearView;
  private View collLinearView;
  private View zuLinearView;
  private View orderLinearView;

  /**
   * source is the root view from the fragment's onCreateView. Each lookup throws when the id is
   * missing or the view has another type, naming the field in the message, so a layout change
   * fails here at bind time.
   */
  @UiThread
  public UserFragment_ViewBinding(final UserFragment target, View source) {
    this.target = target;

    // Reused for every clickable view: found untyped first so that the same instance can be cast
    // into the fragment field and also receive the listener.
    View view;
    target.userBg = Utils.findRequiredViewAsType(source, R.id.user_bg, "field 'userBg'", ImageView.class);
    // The description names both the field and the method because this one view serves both, and
    // it appears in the error if the lookup fails.
    view = Utils.findRequiredView(source, R.id.set, "field 'tvSet' and method 'onViewClicked'");
    target.tvSet = Utils.castView(view, R.id.set, "field 'tvSet'", TextView.class);
    setView = view;
    // Debouncing drops rapid repeat clicks, so one quick double tap does not fire the action
    // twice. The tapped view is forwarded, and onViewClicked switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_head, "field 'userHead' and method 'onViewClicked'");
    target.userHead = Utils.castView(view, R.id.user_head, "field 'userHead'", ImageView.class);
    userHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that have no click handler are found and cast in a single step.
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.userMsg = Utils.findRequiredViewAsType(source, R.id.user_msg, "field 'userMsg'", TextView.class);
    target.gouNum = Utils.findRequiredViewAsType(source, R.id.gou_num, "field 'gouNum'", TextView.class);
    target.collNum = Utils.findRequiredViewAsType(source, R.id.coll_num, "field 'collNum'", TextView.class);
    target.zujiNum = Utils.findRequiredViewAsType(source, R.id.zuji_num, "field 'zujiNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.more_order, "field 'moreOrder' and method 'onViewClicked'");
    target.moreOrder = Utils.castView(view, R.id.more_order, "field 'moreOrder'", LinearLayout.class);
    moreOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.daiFu = Utils.findRequiredViewAsType(source, R.id.dai_fu, "field 'daiFu'", TextView.class);
    target.daiFuNum = Utils.findRequiredViewAsType(source, R.id.dai_fu_num, "field 'daiFuNum'", TextView.class);
    target.daiShou = Utils.findRequiredViewAsType(source, R.id.dai_shou, "field 'daiShou'", TextView.class);
    target.daiShouNum = Utils.findRequiredViewAsType(source, R.id.dai_shou_num, "field 'daiShouNum'", TextView.class);
    target.tuiHuo = Utils.findRequiredViewAsType(source, R.id.tui_huo, "field 'tuiHuo'", TextView.class);
    target.tuiNum = Utils.findRequiredViewAsType(source, R.id.tui_num, "field 'tuiNum'", TextView.class);
    target.ti1 = Utils.findRequiredViewAsType(source, R.id.ti1, "field 'ti1'", TextView.class);
    target.orderTime = Utils.findRequiredViewAsType(source, R.id.order_time, "field 'orderTime'", TextView.class);
    target.orderImage = Utils.findRequiredViewAsType(source, R.id.order_image, "field 'orderImage'", ImageView.class);
    target.orderYun = Utils.findRequiredViewAsType(source, R.id.order_yun, "field 'orderYun'", TextView.class);
    target.orderWuliu = Utils.findRequiredViewAsType(source, R.id.order_wuliu, "field 'orderWuliu'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_phone_kefu, "field 'tvPhoneKefu' and method 'onViewClicked'");
    target.tvPhoneKefu = Utils.castView(view, R.id.tv_phone_kefu, "field 'tvPhoneKefu'", TextView.class);
    tvPhoneKefuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_LiuYan, "field 'tvLiuYan' and method 'onViewClicked'");
    target.tvLiuYan = Utils.castView(view, R.id.tv_LiuYan, "field 'tvLiuYan'", TextView.class);
    tvLiuYanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frame_fu, "field 'frameFu' and method 'onViewClicked'");
    target.frameFu = Utils.castView(view, R.id.frame_fu, "field 'frameFu'", FrameLayout.class);
    frameFuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frame_shou, "field 'frameShou' and method 'onViewClicked'");
    target.frameShou = Utils.castView(view, R.id.frame_shou, "field 'frameShou'", FrameLayout.class);
    frameShouView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frame_tui, "field 'frameTui' and method 'onViewClicked'");
    target.frameTui = Utils.castView(view, R.id.frame_tui, "field 'frameTui'", FrameLayout.class);
    frameTuiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gou_che_linear, "field 'gouCheLinear' and method 'onViewClicked'");
    target.gouCheLinear = Utils.castView(view, R.id.gou_che_linear, "field 'gouCheLinear'", LinearLayout.class);
    gouCheLinearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.coll_linear, "field 'collLinear' and method 'onViewClicked'");
    target.collLinear = Utils.castView(view, R.id.coll_linear, "field 'collLinear'", LinearLayout.class);
    collLinearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zu_linear, "field 'zuLinear' and method 'onViewClicked'");
    target.zuLinear = Utils.castView(view, R.id.zu_linear, "field 'zuLinear'", LinearLayout.class);
    zuLinearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This row is also shown or hidden by the logistics reply; its clicks are forwarded like the
    // others.
    view = Utils.findRequiredView(source, R.id.order_linear, "field 'orderLinear' and method 'onViewClicked'");
    target.orderLinear = Utils.castView(view, R.id.order_linear, "field 'orderLinear'", LinearLayout.class);
    orderLinearView = view;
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
    UserFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any field, so every later call hits the check above.
    this.target = null;

    // Nulling all twenty-nine view fields keeps the fragment from holding the old view tree once
    // its view is destroyed.
    target.userBg = null;
    target.tvSet = null;
    target.userHead = null;
    target.userName = null;
    target.userMsg = null;
    target.gouNum = null;
    target.collNum = null;
    target.zujiNum = null;
    target.moreOrder = null;
    target.daiFu = null;
    target.daiFuNum = null;
    target.daiShou = null;
    target.daiShouNum = null;
    target.tuiHuo = null;
    target.tuiNum = null;
    target.ti1 = null;
    target.orderTime = null;
    target.orderImage = null;
    target.orderYun = null;
    target.orderWuliu = null;
    target.tvPhoneKefu = null;
    target.tvLiuYan = null;
    target.frameFu = null;
    target.frameShou = null;
    target.frameTui = null;
    target.gouCheLinear = null;
    target.collLinear = null;
    target.zuLinear = null;
    target.orderLinear = null;

    // Each listener holds the fragment, so it is removed from its view before the saved view
    // reference is dropped.
    setView.setOnClickListener(null);
    setView = null;
    userHeadView.setOnClickListener(null);
    userHeadView = null;
    moreOrderView.setOnClickListener(null);
    moreOrderView = null;
    tvPhoneKefuView.setOnClickListener(null);
    tvPhoneKefuView = null;
    tvLiuYanView.setOnClickListener(null);
    tvLiuYanView = null;
    frameFuView.setOnClickListener(null);
    frameFuView = null;
    frameShouView.setOnClickListener(null);
    frameShouView = null;
    frameTuiView.setOnClickListener(null);
    frameTuiView = null;
    gouCheLinearView.setOnClickListener(null);
    gouCheLinearView = null;
    collLinearView.setOnClickListener(null);
    collLinearView = null;
    zuLinearView.setOnClickListener(null);
    zuLinearView = null;
    orderLinearView.setOnClickListener(null);
    orderLinearView = null;
  }
}
