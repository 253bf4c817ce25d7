/*
 * Binds collection entries to rows that show an image, a title and a price prefixed with ￥. The
 * image address is the shop host plus the entry's icon path, with R.drawable.user_order passed as
 * the default image.
 */
package com.galnorix.man.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnorix.man.R;
import com.galnorix.man.info.CollInfo;
import com.selvovel.lv.yang.utils.adapter.BaseRecyclerViewAdapter;
import com.selvovel.lv.yang.utils.adapter.BaseViewHolder;
import com.selvovel.lv.yang.utils.utils.ImageUtil;

import java.util.List;

/**
 * coll_item adapter
 */

public class CollAdapter extends BaseRecyclerViewAdapter<CollInfo> {
    public CollAdapter(Context context, List<CollInfo> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void getViewHolder(BaseViewHolder holder, int position) {
        ImageView pic = holder.getViewById(R.id.coll_item_pic);
        TextView name = holder.getViewById(R.id.coll_item_name);
        TextView state = holder.getViewById(R.id.coll_item_state);
        TextView prize = holder.getViewById(R.id.coll_item_prize);
        CollInfo collInfo = list.get(position);
        ImageUtil.getInstance().loadImageNoTransformation(context, pic, R.drawable.user_order, "https://shop.example" + collInfo.getIcon());
        name.setText(collInfo.getTitle());
        // The state view is hidden on every bind, even though its text is still set to 正常.
        state.setVisibility(View.GONE);
        state.setText("正常");
        prize.setText("￥" + collInfo.getPreprice());
    }

    /**
     * This payload bind leaves the row unchanged.
     */
    @Override
    public void getViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {

    }
}
