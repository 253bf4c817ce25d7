/*
 * Binds second-level replies (PingSon) into the same row layout that PingAdapter uses, filling in
 * avatar, name, time, text and like count. It hides the reply label, the nested reply text and the
 * nested list, because these replies have no children. Full binds and payload binds both go
 * through show. The constructor's code argument is not stored and has no effect.
 */
package com.galnorix.man.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnorix.man.R;
import com.galnorix.man.info.PingInfo;
import com.selvovel.lv.yang.utils.adapter.BaseRecyclerViewAdapter;
import com.selvovel.lv.yang.utils.adapter.BaseViewHolder;
import com.selvovel.lv.yang.utils.utils.ImageUtil;
import com.selvovel.lv.yang.utils.utils.Utils;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

//二级评论的适配器
public class PingSonAdapter extends BaseRecyclerViewAdapter<PingInfo.PingSon> {

    public PingSonAdapter(Context context, List<PingInfo.PingSon> list, int layoutId,int code) {
        super(context, list, layoutId);
    }

    @Override
    public void getViewHolder(BaseViewHolder holder, int position) {
        // Full bind: takes the reply at this position and fills the whole row.
        PingInfo.PingSon son = list.get(position);
        show(holder,son);
    }

    private void show(BaseViewHolder holder, PingInfo.PingSon son) {
        ImageView image= holder.getViewById(R.id.ping_head);
        // Avatar URL is the fixed image host prefix plus the icon path, with pic1 as placeholder
        // and a circle crop.
        ImageUtil.getInstance().loadImageByTransformation(context,image, "http://images.example"+son.getIcon(),R.drawable.pic1,new CropCircleTransformation(context));
        TextView tvName= holder.getViewById(R.id.ping_name);
        // An empty name falls back to the phone number; a null name throws here.
        tvName.setText(son.getName().equals("")?son.getPhone():son.getName());
        TextView tvTime= holder.getViewById(R.id.ping_time);
        // Time arrives as a number and goes through the one-argument Utils.longToTime, unlike the
        // date pattern used in PingAdapter.
        tvTime.setText(Utils.longToTime(son.getTime()));
        TextView tvContent= holder.getViewById(R.id.ping_content);
        tvContent.setText(son.getText());
        CheckBox pingZan= holder.getViewById(R.id.ping_zan);
        pingZan.setText(String.valueOf(son.getClick()));
        TextView tvHui= holder.getViewById(R.id.ping_hf);
        // The shared layout's reply views are hidden on every bind so that a recycled row never
        // shows them.
        tvHui.setVisibility(View.GONE);
        TextView hui= holder.getViewById(R.id.ping_hui_content);
        hui.setVisibility(View.GONE);
        RecyclerView recyclerView= holder.getViewById(R.id.ping_content_ping);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void getViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        // Only the first payload is read, as a Bundle holding a PingSon under "name"; other keys
        // are ignored, and a missing key passes null to show.
        Bundle bundle= (Bundle) payloads.get(0);
        PingInfo.PingSon son= bundle.getParcelable("name");
        show(holder,son);
    }
}
