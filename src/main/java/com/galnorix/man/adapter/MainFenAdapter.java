/*
 * Shows category entries as circular thumbnails with titles. Each image is a square 30% of getW(),
 * loaded from the fixed host prefix plus getIcontj through a CropCircleTransformation, with
 * main_fen2 passed as the drawable.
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

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class MainFenAdapter extends BaseRecyclerViewAdapter<ShopInfo> {
    public MainFenAdapter(Context context, List<ShopInfo> list, int item_layout_id) {
        super(context, list, item_layout_id);
    }

    @Override
    public void getViewHolder(BaseViewHolder holder, int position) {
        ShopInfo shopInfo=list.get(position);

        ImageView imageView=holder.getViewById(R.id.image1);
        int w=getW();
        // The cast truncates; for example, getW 1080 gives a 324px square.
        int n=(int)(w*0.3);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(n, n));

        TextView textView=holder.getViewById(R.id.title1);
        // This adapter uses getIcontj for the path, where the other ShopInfo adapters use getIcon.
        ImageUtil.getInstance().loadImageByTransformation(context,imageView,"https://shop.example"+shopInfo.getIcontj(),R.drawable.main_fen2,new CropCircleTransformation(context));
        textView.setText(shopInfo.getTitle());
    }

    @Override
    public void getViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {

    }
}
