/*
 * Shows size options as chips that allow only one choice at a time. Each Size keeps its own
 * checked flag, which decides the chip's background and text colour. updateCheck moves the flag to
 * one position and redraws the list. getCheckItem reads the flag back. setCode switches the
 * checked chip to a selector background.
 */
package com.galnorix.man.adapter;

import android.content.Context;
import android.support.v4.app.ActivityCompat;
import android.widget.TextView;

import com.galnorix.man.R;
import com.galnorix.man.info.Size;
import com.selvovel.lv.yang.utils.adapter.BaseRecyclerViewAdapter;
import com.selvovel.lv.yang.utils.adapter.BaseViewHolder;

import java.util.List;

//尺寸的适配器，控制点击显示哪个
public class SizeAdapter extends BaseRecyclerViewAdapter<Size> {

    //为1时选中项使用选择器背景
    private int code = 0;

    public SizeAdapter(Context context, List<Size> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void getViewHolder(BaseViewHolder holder, int position) {
        TextView button = holder.getViewById(R.id.text_check);
        Size info = list.get(position);//获取尺寸信息
        button.setText(info.getSize());//将尺寸信息显示出来
        // Checked chips get the filled shape with light text, and unchecked ones get the outlined
        // shape with the main colour.
        if (info.isCheck()) {
            button.setBackgroundResource(R.drawable.shape_bt_y);
            button.setTextColor(ActivityCompat.getColor(context, R.color.whitesmoke));
        } else {
            button.setBackgroundResource(R.drawable.shape_bt_n);
            button.setTextColor(ActivityCompat.getColor(context, R.color.main_color));
        }
        // In mode 1 the checked chip's background is replaced by the selector drawable after the
        // colours are set, so the text colour stays light.
        if (code == 1 && info.isCheck()) {
            button.setBackgroundResource(R.drawable.shape_bt_selecter);
        }
    }

    @Override
    public void getViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {

    }

    //对尺寸的信息进行选择
    public void updateCheck(int position) {
        // Changes the Size objects in the list itself, so callers holding them see the change; a
        // position outside the range, such as -1, unchecks everything.
        int len = list.size();
        for (int i = 0; i < len; i++) {
            Size info = list.get(i);//得到尺寸信息
            if (i != position) {
                info.setCheck(false);
            } else {
                info.setCheck(true);
            }
        }
        // A full redraw is needed, because both the old and the new checked chips change.
        notifyDataSetChanged();//更新
    }

    /**
     * Does not redraw; the new mode shows on the next bind.
     */
    public void setCode(int code) {
        this.code = code;
    }

    /**
     * 获取选中的尺寸，没有则返回null
     */
    public Size getCheckItem() {
        // Returns the first checked item, or null when none is checked, for example before any
        // updateCheck call.
        Size size = null;
        for (Size s : list) {
            if (s.isCheck()) {
                size = s;
                break;
            }
        }
        return size;
    }
}
