/*
 * Shows product tiles with picture and price. Full binds and payload binds both go through show,
 * so a payload bind redraws the row from the ShopInfo carried in its Bundle rather than from the
 * list. code 1, the default, keeps the layout's own sizes; any other value forces both the picture
 * and its container to a square of 48% of getW.
 */
package com.galnorix.man.adapter;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnorix.man.R;
import com.galnorix.man.info.ShopInfo;
import com.selvovel.lv.yang.utils.adapter.BaseRecyclerViewAdapter;
import com.selvovel.lv.yang.utils.adapter.BaseViewHolder;
import com.selvovel.lv.yang.utils.utils.ImageUtil;

import java.util.List;

public class MainShopAdapter extends BaseRecyclerViewAdapter<ShopInfo> {
    private int code=1;
    public MainShopAdapter(Context context, List<ShopInfo> list, int item_layout_id) {
        super(context, list, item_layout_id);
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public void getViewHolder(BaseViewHolder holder, int position) {
        ShopInfo shopInfo=list.get(position);
        show(holder,shopInfo);
    }

    private void show(BaseViewHolder holder,ShopInfo shopInfo){
        ImageView imageView=holder.getViewById(R.id.shop_pic);
        TextView tvPrize=holder.getViewById(R.id.shop_prize);
        RelativeLayout relativeLayout=holder.getViewById(R.id.recyclerview);
        // For example, getW 1000 gives 480×480 for both the picture and the container. These
        // params stay on a recycled view when later binds run with code 1, since that branch does
        // not reset them.
        if(code!=1){
            int n=(int)(getW()*0.48);
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(n, n));
            relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(n,n));
        }

        ImageUtil.getInstance().loadImageNoTransformation(context,imageView,R.drawable.user_order,"https://shop.example"+shopInfo.getIcon());
        tvPrize.setText("￥"+shopInfo.getPreprice());
    }

    @Override
    public void getViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        // Reads only the first payload, which must be a Bundle holding a Parcelable ShopInfo under
        // "name". The list entry at this position is not updated.
        Bundle bundle = (Bundle) payloads.get(0);
        ShopInfo shop= bundle.getParcelable("name");
        show(holder,shop);
    }

}
