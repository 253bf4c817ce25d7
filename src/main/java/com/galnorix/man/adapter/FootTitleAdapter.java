/*
 * Binds FootInfo entries to tab-like text buttons, with one checked at a time via updateCheck. The
 * checked button gets the shape_bt_y background and whitesmoke text; the others get shape_bt_n and
 * main_color text. After setCode(1), the checked button's background becomes shape_bt_selecter.
 * setCode does not redraw, so it takes effect on the next bind.
 */
package com.galnorix.man.adapter;

import android.content.Context;
import android.support.v4.app.ActivityCompat;
import android.widget.TextView;

import com.galnorix.man.R;
import com.galnorix.man.info.FootInfo;
import com.selvovel.lv.yang.utils.adapter.BaseRecyclerViewAdapter;
import com.selvovel.lv.yang.utils.adapter.BaseViewHolder;

import java.util.List;

public class FootTitleAdapter extends BaseRecyclerViewAdapter<FootInfo> {
    private int code=0;

    public FootTitleAdapter(Context context, List<FootInfo> list, int item_layout_id) {
        super(context, list, item_layout_id);
    }

    @Override
    public void getViewHolder(BaseViewHolder holder, final int position) {

        TextView button=holder.getViewById(R.id.text_check);

        FootInfo info=list.get(position);

        // The label prefers getTitle. A null or empty title falls back to getP_type2title.
        String title=info.getTitle();
        if(title!=null&&!title.equals("")){
            button.setText(title);
        }else {
            button.setText(info.getP_type2title());
        }

        if(info.isCheck()){
            button.setBackgroundResource(R.drawable.shape_bt_y);
            button.setTextColor(ActivityCompat.getColor(context, R.color.whitesmoke));
        }else {
            button.setBackgroundResource(R.drawable.shape_bt_n);
            button.setTextColor(ActivityCompat.getColor(context, R.color.main_color));
        }

        // This runs after the checked/unchecked styling, so with code 1 it replaces only the
        // checked button's background; its text colour stays whitesmoke.
        if(code==1){
            if(info.isCheck()){

                button.setBackgroundResource(R.drawable.shape_bt_selecter);
            }
        }

    }

    @Override
    public void getViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {

    }

    /**
     * Checks the entry at p, clears every other entry and redraws the list. A p out of range
     * leaves every entry unchecked.
     */
    public void updateCheck(int p){
        int len=list.size();
        for(int i=0;i<len;i++){
            FootInfo info=list.get(i);
            if(i!=p){
                info.setCheck(false);
            }else {
                info.setCheck(true);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Does not notify; the new code applies when rows are next bound, for example after
     * updateCheck.
     */
    public void setCode(int i){
        this.code=i;
    }
}
