/*
 * Binds a list of Color entries to swatch cells, each showing the entry's title over a filled
 * circle drawn in the entry's colour code, with a red-framed marker on the checked entry.
 * updateCheck leaves exactly one entry checked and redraws the list. getCheckedItem reads that
 * selection back, so callers select by position and then query by item.
 */
package com.galnorix.man.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import com.galnorix.man.R;
import com.galnorix.man.info.Color;
import com.selvovel.lv.yang.utils.adapter.BaseRecyclerViewAdapter;
import com.selvovel.lv.yang.utils.adapter.BaseViewHolder;
import com.selvovel.lv.yang.utils.utils.Utils;

import java.util.List;

public class ColorAdapter extends BaseRecyclerViewAdapter<Color> {
    private int code=0;

    public ColorAdapter(Context context, List<Color> list, int item_layout_id) {
        super(context, list, item_layout_id);
    }

    @Override
    public void getViewHolder(BaseViewHolder holder, final int position) {
        TextView textView=holder.getViewById(R.id.text_check);
        TextView tvCheck=holder.getViewById(R.id.check_text);

        Color info=list.get(position);
        String  colorName=info.getAdbgtitle();
        if(colorName.equals("")){
            colorName="";
        }
        textView.setText(colorName);

        String color=info.getAdbgcode();
        // A null or empty code falls back to white. Any other value goes to Color.parseColor,
        // which accepts forms such as "#RRGGBB" and "#AARRGGBB" and throws
        // IllegalArgumentException on text it cannot parse. The swatch bitmap is built at 42dp
        // square on every bind.
        if(color!=null&&!color.equals("")){
            textView.setBackground(new BitmapDrawable(createBitmap(Utils.dip2px(context, 42), Utils.dip2px(context, 42), android.graphics.Color.parseColor(color))));
        }else {
            textView.setBackground(new BitmapDrawable(createBitmap(Utils.dip2px(context, 42), Utils.dip2px(context, 42), android.graphics.Color.parseColor("#ffffff"))));
        }

        // The marker is visible only on checked entries. Unchecked cells use GONE, so the marker
        // takes no space and a recycled cell never keeps an earlier marker.
        if(info.isCheck()){
            tvCheck.setBackgroundResource(R.drawable.red_kuang);
            tvCheck.setVisibility(View.VISIBLE);
        }else {
            tvCheck.setVisibility(View.GONE);
        }

    }

    @Override
    public void getViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {

    }

    /**
     * Checks the entry at p, clears every other entry, then redraws the whole list. If p is
     * outside 0..size-1, every entry ends up unchecked.
     */
    public void updateCheck(int p){
        int len=list.size();
        for(int i=0;i<len;i++){
            Color info=list.get(i);
            if(i!=p){
                info.setCheck(false);
            }else {
                info.setCheck(true);
            }
        }

        notifyDataSetChanged();
    }

    public void setCode(int i){
        this.code=i;
    }


    /**
     * Returns the first checked entry in list order, or null when none is checked.
     */
    public Color getCheckedItem() {
        for (Color t : list) {
            if (t.isCheck()) return t;
        }
        return null;
    }

    /**
     * Draws a filled, anti-aliased circle of radius dip2px(20) centred in a transparent ARGB_8888
     * bitmap. With the 42dp side used by getViewHolder, this leaves a thin transparent ring around
     * a 40dp disc. Integer division puts the centre of an odd width one pixel left, for example
     * 63/2 = 31.
     */
    private Bitmap createBitmap(int width, int height, int color) {
        Bitmap bp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bp);
        Paint mPaint=new Paint();
        mPaint.setAntiAlias(true); //抗锯齿
        mPaint.setDither(true);//防抖动
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);//填充

        c.drawCircle(width/2,height/2, Utils.dip2px(context,20f),mPaint);
        return bp;
    }
}
