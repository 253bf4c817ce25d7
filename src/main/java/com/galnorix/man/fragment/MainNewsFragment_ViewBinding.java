/*
 * ButterKnife binding for MainNewsFragment: the constructor finds news_recycler in the inflated
 * view and stores it on the fragment, failing if the id is absent or not a RecyclerView, and
 * unbind clears that reference.
 */
package com.galnorix.man.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnorix.man.R;

public class MainNewsFragment_ViewBinding implements Unbinder {
  private MainNewsFragment target;

  @UiThread
  public MainNewsFragment_ViewBinding(MainNewsFragment target, View source) {
    this.target = target;

    target.newsRecycler = Utils.findRequiredViewAsType(source, R.id.news_recycler, "field 'newsRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainNewsFragment target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newsRecycler = null;
  }
}
