/*
 * Shows a read-only list of ShopInfo items (picture, title, status and price) using the same row
 * view ids as the favourites list, with the status text chosen from getState.
 */
package com.galnorix.man.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnorix.man.R;
import com.galnorix.man.info.ShopInfo;
import com.selvovel.lv.yang.utils.adapter.BaseRecyclerViewAdapter;
import com.selvovel.lv.yang.utils.adapter.BaseViewHolder;
import com.selvovel.lv.yang.utils.utils.ImageUtil;

import java.util.List;

public class FootShopAdapter extends BaseRecyclerViewAdapter<ShopInfo> {
    public FootShopAdapter(Context context, List<ShopInfo> list, int item_layout_id) {
        super(context, list, item_layout_id);
    }

    @Override
    public void getViewHolder(final BaseViewHolder holder, int position) {

        ImageView pic = holder.getViewById(R.id.coll_item_pic);
        TextView tvName = holder.getViewById(R.id.coll_item_name);
        TextView tvState = holder.getViewById(R.id.coll_item_state);
        TextView tvPrize = holder.getViewById(R.id.coll_item_prize);
        ShopInfo shopInfo = list.get(position);
        ImageUtil.getInstance().loadImageNoTransformation(context, pic, R.drawable.user_order, "https://shop.example" + shopInfo.getIcon());
        tvName.setText(shopInfo.getTitle());
        // State 1 shows the "normal" text and state 2 the "expired" text. Any other value leaves
        // the status TextView as it was before this bind.
        int state = shopInfo.getState();
        if (state == 1) {
            tvState.setText("正常");
        } else if (state == 2) {
            tvState.setText("失效");
        }
        // The price is printed exactly as getPreprice returns it, after the yuan sign, with no
        // number formatting.
        tvPrize.setText("￥" + shopInfo.getPreprice());

    }

    @Override
    public void getViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {

    }
}
