/*
 * Shows goods in a list row with a picture, name, price and collection count. Full binds and
 * payload binds with a "shop" key both go through show, which loads the picture and sets all the
 * texts. The picture width is tied to the screen width from getW.
 */
package com.galnorix.man.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnorix.man.R;
import com.galnorix.man.info.ShopInfo;
import com.selvovel.lv.yang.utils.adapter.BaseRecyclerViewAdapter;
import com.selvovel.lv.yang.utils.adapter.BaseViewHolder;
import com.selvovel.lv.yang.utils.utils.ImageUtil;

import java.util.List;
import java.util.Set;

public class ShopListAdapter extends BaseRecyclerViewAdapter<ShopInfo> {

    public ShopListAdapter(Context context, List<ShopInfo> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void getViewHolder(BaseViewHolder holder, int position) {
        ShopInfo shopInfo = list.get(position);
        show(holder, shopInfo);
    }

    @Override
    //局部刷新，更新商品信息
    public void getViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        // Only the first payload is read and it must be a Bundle; the only key handled is "shop",
        // and any other key is skipped.
        Bundle bundle = (Bundle) payloads.get(0);
        Set<String> set = bundle.keySet();
        for (String key :
                set) {
            switch (key) {
                case "shop":
                    // Carries a whole ShopInfo parcel, and the row is rebound from it.
                    ShopInfo shopInfo = bundle.getParcelable("shop");
                    show(holder, shopInfo);
                    break;
            }
        }
    }

    //商品列表中展示的信息
    public void show(BaseViewHolder holder, ShopInfo shopInfo) {
        ImageView imageView = holder.getViewById(R.id.shop_list_item);
        TextView tvName = holder.getViewById(R.id.shop_list_name);
        TextView tvPrize = holder.getViewById(R.id.shop_list_prize);
        TextView tvColl= holder.getViewById(R.id.shop_list_num);
        // Width is 46% of getW(), truncated; 720 gives 331.
        int w = (int) (getW() * 0.46);
        // Uses the width-aware loader, with user_order as placeholder, and the icon path added to
        // the fixed image host prefix.
        ImageUtil.getInstance().loadImageNoTransformationWithW(context, imageView, R.drawable.user_order, "http://images.example"+shopInfo.getIcon());
        // Only the width is fixed; height wraps the content, so the picture's own aspect ratio
        // decides the row height.
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT));
        tvName.setText(shopInfo.getTitle());
        tvPrize.setText("￥" + shopInfo.getPreprice());
        // Shows the collection count as a plain number.
        tvColl.setText(String.valueOf(shopInfo.getCollection()));
    }
}
