/*
 * Binds the detail screen's header, shop and review views into fields of a PingDetailsActivity and
 * later clears them. The two-argument constructor looks up each view by id under a given root view
 * and stores it on the target. The one-argument form uses the activity window's decor view as that
 * root. unbind() can succeed only once: it nulls the stored target first, so a second call finds
 * it empty and throws.
 */
package com.galnorix.man.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnorix.man.R;

public class PingDetailsActivity_ViewBinding implements Unbinder {
    private PingDetailsActivity target;

    @UiThread
    public PingDetailsActivity_ViewBinding(PingDetailsActivity target) {
        // Searching from the decor view reaches any view in the activity's content, so the layout
        // must already be set when this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PingDetailsActivity_ViewBinding(PingDetailsActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent under source or the view is not of the requested
        // class; the quoted string names the field in that error.
        target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
        target.textRight = Utils.findRequiredViewAsType(source, R.id.text_right, "field 'textRight'", TextView.class);
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", Toolbar.class);
        target.spImagePic = Utils.findRequiredViewAsType(source, R.id.sp_image_pic, "field 'spImagePic'", ImageView.class);
        target.spNick = Utils.findRequiredViewAsType(source, R.id.sp_nick, "field 'spNick'", TextView.class);
        target.spTime = Utils.findRequiredViewAsType(source, R.id.sp_time, "field 'spTime'", TextView.class);
        target.spState = Utils.findRequiredViewAsType(source, R.id.sp_state, "field 'spState'", TextView.class);
        target.spContent = Utils.findRequiredViewAsType(source, R.id.sp_content, "field 'spContent'", TextView.class);
        target.spImage = Utils.findRequiredViewAsType(source, R.id.sp_image, "field 'spImage'", ImageView.class);
        target.shopPic = Utils.findRequiredViewAsType(source, R.id.shop_pic, "field 'shopPic'", ImageView.class);
        target.shopName = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'shopName'", TextView.class);
        target.shopPrize = Utils.findRequiredViewAsType(source, R.id.shop_prize, "field 'shopPrize'", TextView.class);
        target.spPingRecycler = Utils.findRequiredViewAsType(source, R.id.sp_ping_recycler, "field 'spPingRecycler'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PingDetailsActivity target = this.target;
        // Copying the target to a local and nulling the field before the views are cleared is what
        // lets a repeated unbind be detected.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.text = null;
        target.textRight = null;
        target.toolBar = null;
        target.spImagePic = null;
        target.spNick = null;
        target.spTime = null;
        target.spState = null;
        target.spContent = null;
        target.spImage = null;
        target.shopPic = null;
        target.shopName = null;
        target.shopPrize = null;
        target.spPingRecycler = null;
    }
}
