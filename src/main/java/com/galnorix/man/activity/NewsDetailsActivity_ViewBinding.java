/*
 * Binds NewsDetailsActivity's views from a root view into the activity's fields, connects two of
 * them to the activity's onViewClicked, and undoes all of it in unbind. The constructor looks up
 * each required view by id, casts it to the field's type and assigns it to target. The two
 * clickable views are also kept in this object's own fields so that unbind can detach their
 * listeners. unbind works once per binding: it clears target first and throws if it is called
 * again.
 */
package com.galnorix.man.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnorix.man.R;

public class NewsDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; unbind treats a null value as proof that the
   * bindings were already released.
   */
  private NewsDetailsActivity target;

  /**
   * Kept only so that unbind can remove the click listener placed on the kanPing view.
   */
  private View view2131230974;

  /**
   * Kept only so that unbind can remove the click listener placed on the sendButton view.
   */
  private View view2131231167;

  @UiThread
  public NewsDetailsActivity_ViewBinding(NewsDetailsActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be in its
    // window when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsDetailsActivity_ViewBinding(final NewsDetailsActivity target, View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.textRight = Utils.findRequiredViewAsType(source, R.id.text_right, "field 'textRight'", TextView.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", Toolbar.class);
    target.pingRecycler = Utils.findRequiredViewAsType(source, R.id.ping_recycler, "field 'pingRecycler'", RecyclerView.class);
    View view;
    // Fetched as a plain View first so that one reference can be cast into the field and also
    // stored for removing the listener later.
    view = Utils.findRequiredView(source, R.id.kan_ping, "field 'kanPing' and method 'onViewClicked'");
    target.kanPing = Utils.castView(view, R.id.kan_ping, "field 'kanPing'", TextView.class);
    view2131230974 = view;
    // Both clickable views call the same target.onViewClicked, which has to tell them apart by the
    // view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.xinTuiRecycler = Utils.findRequiredViewAsType(source, R.id.xin_tui_recycler, "field 'xinTuiRecycler'", RecyclerView.class);
    target.editTextPing = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'editTextPing'", EditText.class);
    view = Utils.findRequiredView(source, R.id.send_button, "field 'sendButton' and method 'onViewClicked'");
    target.sendButton = Utils.castView(view, R.id.send_button, "field 'sendButton'", Button.class);
    view2131231167 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.detailsName = Utils.findRequiredViewAsType(source, R.id.details_name, "field 'detailsName'", TextView.class);
    target.dNews = Utils.findRequiredViewAsType(source, R.id.d_news, "field 'dNews'", ImageView.class);
    target.dVideo = Utils.findRequiredViewAsType(source, R.id.d_video, "field 'dVideo'", ImageView.class);
    target.detailsContent = Utils.findRequiredViewAsType(source, R.id.details_content, "field 'detailsContent'", LinearLayout.class);
    target.tvTui = Utils.findRequiredViewAsType(source, R.id.tv_tui, "field 'tvTui'", TextView.class);
    target.nestScrollView = Utils.findRequiredViewAsType(source, R.id.nest_scroll_view, "field 'nestScrollView'", NestedScrollView.class);
    target.adContent = Utils.findRequiredViewAsType(source, R.id.ad_content, "field 'adContent'", TextView.class);
    target.newsPingTi = Utils.findRequiredViewAsType(source, R.id.news_ping_ti, "field 'newsPingTi'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsDetailsActivity target = this.target;
    // A second call finds target null and throws instead of touching views that were already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled so the activity no longer refers to its views after unbinding.
    target.text = null;
    target.textRight = null;
    target.toolBar = null;
    target.pingRecycler = null;
    target.kanPing = null;
    target.xinTuiRecycler = null;
    target.editTextPing = null;
    target.sendButton = null;
    target.detailsName = null;
    target.dNews = null;
    target.dVideo = null;
    target.detailsContent = null;
    target.tvTui = null;
    target.nestScrollView = null;
    target.adContent = null;
    target.newsPingTi = null;

    // Removing the listeners means the views stop holding the anonymous objects that refer to
    // target.
    view2131230974.setOnClickListener(null);
    view2131230974 = null;
    view2131231167.setOnClickListener(null);
    view2131231167 = null;
  }
}
