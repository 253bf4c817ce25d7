/*
 * Fills each @BindView field of PingActivity by finding its view id under a root view and checking
 * its type, and clears those fields in unbind. The one-argument constructor uses the activity
 * window's decor view as the root, so the content must already be set. findRequiredViewAsType
 * throws when an id is missing or the view has the wrong type, and the description string names
 * the field in that error.
 */
package com.galnorix.man.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnorix.man.R;

public class PingActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind. A null value marks the bindings as already cleared.
   */
  private PingActivity target;

  @UiThread
  public PingActivity_ViewBinding(PingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PingActivity_ViewBinding(PingActivity target, View source) {
    this.target = target;

    // Every field uses a required lookup, so the layout must contain all fifteen ids.
    target.title = Utils.findRequiredViewAsType(source, R.id.text, "field 'title'", TextView.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", Toolbar.class);
    target.pingPic = Utils.findRequiredViewAsType(source, R.id.ping_pic, "field 'pingPic'", ImageView.class);
    target.pingShopName = Utils.findRequiredViewAsType(source, R.id.ping_shop_name, "field 'pingShopName'", TextView.class);
    target.pingShopStyle = Utils.findRequiredViewAsType(source, R.id.ping_shop_style, "field 'pingShopStyle'", TextView.class);
    target.msRating = Utils.findRequiredViewAsType(source, R.id.ms_rating, "field 'msRating'", RatingBar.class);
    target.wuliuRating = Utils.findRequiredViewAsType(source, R.id.wuliu_rating, "field 'wuliuRating'", RatingBar.class);
    target.tdRating = Utils.findRequiredViewAsType(source, R.id.td_rating, "field 'tdRating'", RatingBar.class);
    target.etPing = Utils.findRequiredViewAsType(source, R.id.et_ping, "field 'etPing'", EditText.class);
    target.pingGridView = Utils.findRequiredViewAsType(source, R.id.ping_grid_view, "field 'pingGridView'", GridView.class);
    target.pingCheckBox = Utils.findRequiredViewAsType(source, R.id.ping_check_box, "field 'pingCheckBox'", CheckBox.class);
    target.textRight = Utils.findRequiredViewAsType(source, R.id.text_right, "field 'textRight'", TextView.class);
    target.msTitle = Utils.findRequiredViewAsType(source, R.id.ms_title, "field 'msTitle'", TextView.class);
    target.wlTitle = Utils.findRequiredViewAsType(source, R.id.wl_title, "field 'wlTitle'", TextView.class);
    target.fwText = Utils.findRequiredViewAsType(source, R.id.fw_text, "field 'fwText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PingActivity target = this.target;
    // A second call to unbind throws instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first, and then every bound view field is set to null so the
    // activity no longer holds the views.
    this.target = null;

    target.title = null;
    target.toolBar = null;
    target.pingPic = null;
    target.pingShopName = null;
    target.pingShopStyle = null;
    target.msRating = null;
    target.wuliuRating = null;
    target.tdRating = null;
    target.etPing = null;
    target.pingGridView = null;
    target.pingCheckBox = null;
    target.textRight = null;
    target.msTitle = null;
    target.wlTitle = null;
    target.fwText = null;
  }
}
