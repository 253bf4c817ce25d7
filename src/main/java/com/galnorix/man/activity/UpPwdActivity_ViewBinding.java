/*
 * Binds UpPwdActivity's view fields to views found under a root view, casting each one to its
 * declared type. It also hooks the confirm button and the resend control to onViewClicked. unbind
 * clears every field and both click listeners, and may be called only once.
 */
package com.galnorix.man.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnorix.man.R;

public class UpPwdActivity_ViewBinding implements Unbinder {
  /**
   * unbind clears this; a null value marks the binding as already released.
   */
  private UpPwdActivity target;

  /**
   * Kept so that unbind can remove the click listener; sendYanView serves the same purpose.
   */
  private View registerBtView;

  private View sendYanView;

  @UiThread
  public UpPwdActivity_ViewBinding(UpPwdActivity target) {
    // The activity's decor view is the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpPwdActivity_ViewBinding(final UpPwdActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing or the view has the wrong type, so the layout must
    // contain all of these views.
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.textRight = Utils.findRequiredViewAsType(source, R.id.text_right, "field 'textRight'", TextView.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", Toolbar.class);
    target.etReP = Utils.findRequiredViewAsType(source, R.id.et_re_p, "field 'etReP'", EditText.class);
    target.etReYz = Utils.findRequiredViewAsType(source, R.id.et_re_yz, "field 'etReYz'", EditText.class);
    target.etRePwd = Utils.findRequiredViewAsType(source, R.id.et_re_pwd, "field 'etRePwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.register_bt, "field 'registerBt' and method 'onViewClicked'");
    target.registerBt = Utils.castView(view, R.id.register_bt, "field 'registerBt'", Button.class);
    registerBtView = view;
    // DebouncingOnClickListener drops clicks that arrive before its earlier click has been
    // released, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'checkBox'", CheckBox.class);
    target.tvXiyi = Utils.findRequiredViewAsType(source, R.id.tv_xiyi, "field 'tvXiyi'", TextView.class);
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
    target.tongLinear = Utils.findRequiredViewAsType(source, R.id.tong_linear, "field 'tongLinear'", LinearLayout.class);
    target.imageQq = Utils.findRequiredViewAsType(source, R.id.image_qq, "field 'imageQq'", ImageView.class);
    target.imageWeixin = Utils.findRequiredViewAsType(source, R.id.image_weixin, "field 'imageWeixin'", ImageView.class);
    target.imageZfb = Utils.findRequiredViewAsType(source, R.id.image_zfb, "field 'imageZfb'", ImageView.class);
    target.sanLinear = Utils.findRequiredViewAsType(source, R.id.san_linear, "field 'sanLinear'", LinearLayout.class);
    // send_yan is looked up only for its click listener; the activity reads that view into its own
    // field.
    view = Utils.findRequiredView(source, R.id.send_yan, "method 'onViewClicked'");
    sendYanView = view;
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
    UpPwdActivity target = this.target;
    // A second unbind fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
    target.textRight = null;
    target.toolBar = null;
    target.etReP = null;
    target.etReYz = null;
    target.etRePwd = null;
    target.registerBt = null;
    target.checkBox = null;
    target.tvXiyi = null;
    target.tvLogin = null;
    target.tongLinear = null;
    target.imageQq = null;
    target.imageWeixin = null;
    target.imageZfb = null;
    target.sanLinear = null;

    // Detaching the listeners stops the views from calling into the activity after unbind.
    registerBtView.setOnClickListener(null);
    registerBtView = null;
    sendYanView.setOnClickListener(null);
    sendYanView = null;
  }
}
