/*
 * ButterKnife binding for ManFragment: the constructor finds man_find and man_recycler, assigns
 * them to the fragment's fields and attaches a click listener that calls onViewClicked. unbind
 * reverses all of this and throws if called a second time.
 */
package com.galnorix.man.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnorix.man.R;

public class ManFragment_ViewBinding implements Unbinder {
  private ManFragment target;

  private View manFindView;

  @UiThread
  public ManFragment_ViewBinding(final ManFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.man_find, "field 'manFind' and method 'onViewClicked'");
    target.manFind = Utils.castView(view, R.id.man_find, "field 'manFind'", ImageView.class);
    // The raw view is kept so unbind can detach its listener, which would otherwise keep a
    // reference to the fragment.
    manFindView = view;
    // The debouncing listener ignores repeat clicks until its reset runs, so quick repeated taps
    // collapse into one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.manRecycler = Utils.findRequiredViewAsType(source, R.id.man_recycler, "field 'manRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.manFind = null;
    target.manRecycler = null;

    manFindView.setOnClickListener(null);
    manFindView = null;
  }
}
