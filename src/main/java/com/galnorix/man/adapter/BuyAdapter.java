/*
 * Binds ordered products to rows: an image from the shop host plus the item's icon path, with
 * R.drawable.bana as the default image, the quantity as "X" plus the count, a colour and size
 * line, and the price prefixed with ￥.
 */
package com.galnorix.man.adapter;

import android.content.Context;
import android.support.v4.app.ActivityCompat;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnorix.man.R;
import com.galnorix.man.info.ShopInfo;
import com.selvovel.lv.yang.utils.adapter.BaseRecyclerViewAdapter;
import com.selvovel.lv.yang.utils.adapter.BaseViewHolder;
import com.selvovel.lv.yang.utils.utils.ImageUtil;

import java.util.List;

/**
 * order item adapter
 */

public class BuyAdapter extends BaseRecyclerViewAdapter<ShopInfo> {
    public BuyAdapter(Context context, List<ShopInfo> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void getViewHolder(BaseViewHolder holder, int position) {
        ImageView orderUserPic = holder.getViewById(R.id.order_user_pic);
        TextView orderFuState = holder.getViewById(R.id.order_fu_state);
        TextView orderName = holder.getViewById(R.id.order_name);
        TextView orderStyle = holder.getViewById(R.id.order_style);
        TextView orderItem = holder.getViewById(R.id.order_item);
        ShopInfo shopInfo = list.get(position);
        // The colour is set on every bind, so a recycled row shows pro_bg like any new one.
        orderFuState.setTextColor(ActivityCompat.getColor(context, R.color.pro_bg));
        orderFuState.setText("X" + shopInfo.getNum());
        ImageUtil.getInstance().loadImageNoTransformation(context, orderUserPic, R.drawable.bana, "https://shop.example" + shopInfo.getIcon());
        orderName.setText(shopInfo.getTitle());
        orderStyle.setText("颜色: " + shopInfo.getYstitle() + "   尺寸:" + shopInfo.getSize());
        orderItem.setText("￥" + shopInfo.getPreprice());
    }

    /**
     * This payload bind leaves the row unchanged.
     */
    @Override
    public void getViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {

    }
}
