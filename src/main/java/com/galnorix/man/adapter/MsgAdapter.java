/*
 * Binds Info messages to a row that holds two alternative blocks; the item's type picks which
 * block is shown. The chosen block is filled with the formatted time, the title text and a
 * circle-cropped picture.
 */
package com.galnorix.man.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnorix.man.R;
import com.galnorix.man.info.Info;
import com.selvovel.lv.yang.utils.adapter.BaseRecyclerViewAdapter;
import com.selvovel.lv.yang.utils.adapter.BaseViewHolder;
import com.selvovel.lv.yang.utils.utils.ImageUtil;
import com.selvovel.lv.yang.utils.utils.Utils;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class MsgAdapter extends BaseRecyclerViewAdapter<Info> {
    public MsgAdapter(Context context, List<Info> list, int resId) {
        super(context, list, resId);
    }

    @Override
    public void getViewHolder(BaseViewHolder holder, int position) {
        LinearLayout linear1 = holder.getViewById(R.id.user_linear_1);
        LinearLayout linear2 = holder.getViewById(R.id.user_linear_2);
        TextView tv1Time = holder.getViewById(R.id.user1_time);
        TextView tv2Time = holder.getViewById(R.id.user2_time);
        TextView tv1Content = holder.getViewById(R.id.user1_content);
        TextView tv2Content = holder.getViewById(R.id.user2_content);
        ImageView image1 = holder.getViewById(R.id.user_head);
        ImageView image2 = holder.getViewById(R.id.img_pt);
        Info info = list.get(position);
        int type = info.getType();
        // Type 1 shows the first block and hides the second, and type 2 does the reverse. Any
        // other type changes no visibility or text, so a reused row keeps what the previous item
        // set.
        if (type == 1) {
            linear2.setVisibility(View.GONE);
            linear1.setVisibility(View.VISIBLE);
            // The stored time is formatted with a year-month-day pattern that uses Chinese unit
            // characters.
            tv1Time.setText(Utils.longToTime(info.getTime(), "yyyy年MM月dd日"));
            tv1Content.setText(info.getTitle());
            // The picture path is appended to a fixed host prefix, so getPic must hold a path;
            // R.drawable.qq goes in as the resource argument.
            ImageUtil.getInstance().loadImageByTransformation(context, image1, "https://shop-api.example" + info.getPic(), R.drawable.qq, new CropCircleTransformation(context));
        } else if (type == 2) {
            linear1.setVisibility(View.GONE);
            linear2.setVisibility(View.VISIBLE);
            tv2Time.setText(Utils.longToTime(info.getTime(), "yyyy年MM月dd日"));
            tv2Content.setText(info.getTitle());
            ImageUtil.getInstance().loadImageByTransformation(context, image2, "https://shop-api.example" + info.getPic(), R.drawable.qq, new CropCircleTransformation(context));
        }
    }

    @Override
    public void getViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {

    }
}
