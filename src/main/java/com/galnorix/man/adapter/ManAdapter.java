/*
 * Shows products as square thumbnails with titles. Each image is 30% of getW() with 8px padding,
 * loaded from the fixed host prefix plus getIcon, with qq passed as the drawable.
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

public class ManAdapter extends BaseRecyclerViewAdapter<ShopInfo> {
    public ManAdapter(Context context, List<ShopInfo> list, int item_layout_id) {
        super(context, list, item_layout_id);
    }

    @Override
    public void getViewHolder(BaseViewHolder holder, int position) {
        ShopInfo shop=list.get(position);
        ImageView imageView=holder.getViewById(R.id.man_pic);
        TextView textView=holder.getViewById(R.id.man_name);
        int w=getW();
        // The cast truncates; for example, getW 720 gives a 216px square, and the 8px padding on
        // each side comes out of that.
        int n=(int)(w*0.3);
        imageView.setPadding(8,8,8,8);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(n, n));
        ImageUtil.getInstance().loadImageNoTransformation(context,imageView,R.drawable.qq,"https://shop.example"+shop.getIcon());
        textView.setText(shop.getTitle());
    }

    @Override
    public void getViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {

    }


}
