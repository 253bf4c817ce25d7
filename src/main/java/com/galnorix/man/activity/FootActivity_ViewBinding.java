/*
 * Connects FootActivity's annotated fields to views in its layout and routes clicks on the
 * right-hand title text to onViewClicked. The constructor looks up each view by id, failing if one
 * is absent, and keeps the clicked view so unbind can detach its listener. unbind clears every
 * field and may run only once.
 */
package com.galnorix.man.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnorix.man.R;

public class FootActivity_ViewBinding implements Unbinder {
  private FootActivity target;

  private View view2131231244;

  @UiThread
  public FootActivity_ViewBinding(FootActivity target) {
    // With only the activity given, its window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FootActivity_ViewBinding(final FootActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.text, "field 'title'", TextView.class);
    // One view serves both as textRight and as the click source, so it is found once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.text_right, "field 'textRight' and method 'onViewClicked'");
    target.textRight = Utils.castView(view, R.id.text_right, "field 'textRight'", TextView.class);
    view2131231244 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", Toolbar.class);
    target.footRecycler = Utils.findRequiredViewAsType(source, R.id.foot_recycler, "field 'footRecycler'", RecyclerView.class);
    target.footContentRecycler = Utils.findRequiredViewAsType(source, R.id.foot_content_recycler, "field 'footContentRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FootActivity target = this.target;
    // A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.textRight = null;
    target.toolBar = null;
    target.footRecycler = null;
    target.footContentRecycler = null;

    view2131231244.setOnClickListener(null);
    view2131231244 = null;
  }
}
