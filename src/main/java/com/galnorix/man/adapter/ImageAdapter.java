/*
 * Shows image URLs in cells sized from getW() and the column count num fixed at construction. Each
 * URL is loaded as given, with pic2 passed as the drawable.
 */
package com.galnorix.man.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galnorix.man.R;
import com.selvovel.lv.yang.utils.adapter.BaseRecyclerViewAdapter;
import com.selvovel.lv.yang.utils.adapter.BaseViewHolder;
import com.selvovel.lv.yang.utils.utils.ImageUtil;

import java.util.List;

public class ImageAdapter extends BaseRecyclerViewAdapter<String> {
    private int num=0;
    public ImageAdapter(Context context, List<String> list, int item_layout_id,int num) {
        super(context, list, item_layout_id);
        this.num=num;
    }

    @Override
    public void getViewHolder(BaseViewHolder holder, int position) {
        ImageView imageView=holder.getViewById(R.id.image);
        int w=0;
        int h=0;
        // num 1 gives full getW width with natural height, num 2 a square of 46% of getW, and num
        // 3 a square of 33%. For example, getW 1080 with num 2 gives 496×496, since 496.8 is
        // truncated. Any other num leaves the size at 0×0.
        switch (num) {
            case 1:
                w=getW();
                h=ViewGroup.LayoutParams.WRAP_CONTENT;
                break;
            case 2:
                w=(int)(getW()*0.46);
                h=w;
                break;
            case 3:
                w=(int)(getW()*0.33);
                h=w;
                break;
        }
        // LinearLayout.LayoutParams requires that the image's parent in the item layout is a
        // LinearLayout.
        imageView.setLayoutParams(new LinearLayout.LayoutParams(w, h));

        // The 4px padding on each side sits inside the computed cell size, shrinking the drawn
        // image.
        imageView.setPadding(4,4,4,4);

        ImageUtil.getInstance().loadImageNoTransformation(context,imageView,R.drawable.pic2,list.get(position));
    }

    @Override
    public void getViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {

    }
}
