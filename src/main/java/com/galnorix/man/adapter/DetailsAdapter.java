/*
 * Renders tracking entries from WInfo.W as a timeline, each row showing the entry's accept-station
 * text and accept time beside a marker image. Only row 0 gets the o_yuan_y marker and every later
 * row gets o_yuan_n, so the order of the caller's list decides which entry is highlighted.
 */
package com.galnorix.man.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnorix.man.R;
import com.galnorix.man.info.WInfo;
import com.selvovel.lv.yang.utils.adapter.BaseRecyclerViewAdapter;
import com.selvovel.lv.yang.utils.adapter.BaseViewHolder;

import java.util.List;

public class DetailsAdapter extends BaseRecyclerViewAdapter<WInfo.W> {
    public DetailsAdapter(Context context, List<WInfo.W> list, int item_layout_id) {
        super(context, list, item_layout_id);
    }

    @Override
    public void getViewHolder(BaseViewHolder holder, int position) {
        ImageView imageYuan=holder.getViewById(R.id.image_yuan);
        TextView textView=holder.getViewById(R.id.details);
        TextView time=holder.getViewById(R.id.details_time);
        // Both branches set the marker, so a recycled row never keeps row 0's image. The bitmap is
        // decoded from resources again on every bind.
        if(position==0){
            imageYuan.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.o_yuan_y));
        }else {
            imageYuan.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.o_yuan_n));
        }
        WInfo.W w=list.get(position);
        textView.setText(w.getAcceptStation());
        time.setText(w.getAcceptTime());
    }

    @Override
    public void getViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {

    }
}
