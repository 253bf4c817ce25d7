/*
 * Binds the review list screen's views into a PingListActivity and wires its send button to
 * onViewClicked. The constructor looks up each view by id under a root view, which is the decor
 * view in the one-argument form. For the send button it also installs a click listener and keeps a
 * reference to the view. unbind() clears every bound field and removes that listener, and it
 * throws if called a second time.
 */
package com.galnorix.man.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

public class PingListActivity_ViewBinding implements Unbinder {
    private PingListActivity target;

    /**
     * Held only so that unbind can detach the click listener installed on it.
     */
    private View sendButtonView;

    @UiThread
    public PingListActivity_ViewBinding(PingListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PingListActivity_ViewBinding(final PingListActivity target, View source) {
        this.target = target;

        View view;
        target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
        target.textRight = Utils.findRequiredViewAsType(source, R.id.text_right, "field 'textRight'", TextView.class);
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", Toolbar.class);
        target.shopPic = Utils.findRequiredViewAsType(source, R.id.shop_pic, "field 'shopPic'", ImageView.class);
        target.shopTitle = Utils.findRequiredViewAsType(source, R.id.shop_title, "field 'shopTitle'", TextView.class);
        target.pingContentRecycler = Utils.findRequiredViewAsType(source, R.id.ping_content_recycler, "field 'pingContentRecycler'", RecyclerView.class);
        target.sendEdit = Utils.findRequiredViewAsType(source, R.id.send_edit, "field 'sendEdit'", EditText.class);
        // The button is looked up once as a plain View so the same instance serves both the typed
        // field and the listener; the description names both uses for the error raised when the
        // view is missing.
        view = Utils.findRequiredView(source, R.id.send_button, "field 'sendButton' and method 'onViewClicked'");
        target.sendButton = Utils.castView(view, R.id.send_button, "field 'sendButton'", Button.class);
        sendButtonView = view;
        // ButterKnife's debouncing listener filters out repeat clicks that arrive in quick
        // succession before it calls doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.sendLinear = Utils.findRequiredViewAsType(source, R.id.send_linear, "field 'sendLinear'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PingListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.text = null;
        target.textRight = null;
        target.toolBar = null;
        target.shopPic = null;
        target.shopTitle = null;
        target.pingContentRecycler = null;
        target.sendEdit = null;
        target.sendButton = null;
        target.sendLinear = null;

        // Removing the listener stops clicks on a still-attached button from calling into the
        // released activity.
        sendButtonView.setOnClickListener(null);
        sendButtonView = null;
    }
}
