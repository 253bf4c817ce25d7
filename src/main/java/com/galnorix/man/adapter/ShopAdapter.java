/*
 * Shows goods as a grid cell with a square picture, a name and a price. The picture size comes
 * from the screen width given by getW. Payload refreshes do nothing.
 */
package com.galnorix.man.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnorix.man.R;
import com.galnorix.man.info.ShopInfo;
import com.selvovel.lv.yang.utils.adapter.BaseRecyclerViewAdapter;
import com.selvovel.lv.yang.utils.adapter.BaseViewHolder;
import com.selvovel.lv.yang.utils.utils.ImageUtil;

import java.util.List;

//具体的商品的名字，价格
public class ShopAdapter extends BaseRecyclerViewAdapter<ShopInfo> {

    public ShopAdapter(Context context, List<ShopInfo> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void getViewHolder(BaseViewHolder holder, int position) {
        ImageView imageView= holder.getViewById(R.id.shop_pic);
        TextView tvName= holder.getViewById(R.id.shop_name);
        TextView tvPrize= holder.getViewById(R.id.shop_prize);
        // The side is 46% of getW(), truncated: 1080 gives 496 (from 496.8), so two cells plus
        // gaps fit across.
        int w= (int) (getW()*0.46);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(w,w));
        ShopInfo shop=list.get(position);
        // Loads the icon from the fixed image host prefix with pic1 as placeholder and no
        // transformation.
        ImageUtil.getInstance().loadImageNoTransformation(context,imageView, R.drawable.pic1, "http://images.example"+shop.getIcon());
        tvName.setText(shop.getTitle());
        // The price gets a yen sign and a space in front of it.
        tvPrize.setText("￥ "+shop.getPreprice());
    }

    /**
     * Left empty, so payload notifies leave the cell unchanged.
     */
    @Override
    public void getViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {

    }
}
