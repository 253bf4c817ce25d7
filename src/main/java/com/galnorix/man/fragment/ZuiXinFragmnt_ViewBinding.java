/*
 * Connects ZuiXinFragmnt's zuiRecycler field to the view with id zui_recycler inside the given
 * root, and clears it on unbind. ButterKnife.bind finds this class by the target's class name plus
 * "_ViewBinding".
 */
package com.galnorix.man.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnorix.man.R;

public class ZuiXinFragmnt_ViewBinding implements Unbinder {
  private ZuiXinFragmnt target;

  @UiThread
  public ZuiXinFragmnt_ViewBinding(ZuiXinFragmnt target, View source) {
    this.target = target;

    target.zuiRecycler = Utils.findRequiredViewAsType(source, R.id.zui_recycler, "field 'zuiRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZuiXinFragmnt target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the check above and throw.
    this.target = null;

    target.zuiRecycler = null;
  }
}
