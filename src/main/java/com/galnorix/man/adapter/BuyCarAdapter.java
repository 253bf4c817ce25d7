/*
 * Shows cart items with a checkbox on each row and keeps each item's checked flag in the adapter's
 * own list, so getCheckedItem can return the selection. A tap on the box reaches change through
 * the listener set in getViewHolder. A "bool" payload sets the box, which reaches change the same
 * way when its state flips.
 */
package com.galnorix.man.adapter;

import android.content.Context;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnorix.man.R;
import com.galnorix.man.info.ShopInfo;
import com.selvovel.lv.yang.utils.adapter.BaseRecyclerViewAdapter;
import com.selvovel.lv.yang.utils.adapter.BaseViewHolder;
import com.selvovel.lv.yang.utils.utils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * buy car adapter
 */

public class BuyCarAdapter extends BaseRecyclerViewAdapter<ShopInfo> {
    public BuyCarAdapter(Context context, List<ShopInfo> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void getViewHolder(BaseViewHolder holder, final int position) {
        CheckBox checkBox = holder.getViewById(R.id.buy_item_check_box);
        ImageView imagePic = holder.getViewById(R.id.buy_item_pic);
        TextView tvName = holder.getViewById(R.id.buy_item_name);
        TextView tvType = holder.getViewById(R.id.buy_item_style);
        TextView tvPrize = holder.getViewById(R.id.buy_item_prize);
        TextView tvNum = holder.getViewById(R.id.buy_item_num);
        ShopInfo info = list.get(position);
        ImageUtil.getInstance().loadImageNoTransformation(context, imagePic, R.drawable.user_order, "https://shop.example" + info.getIcon());
        tvName.setText(info.getTitle());
        tvPrize.setText(info.getPreprice());
        tvNum.setText("X" + info.getNum());
        tvType.setText(info.getYstitle() + "     " + info.getSize());
        // The listener is set before setChecked, so restoring the box also runs change when the
        // state flips; it writes back info's own flag, leaving the list as it was.
        checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // position is the one captured at bind time, not read again when the box is
                // tapped.
                change(isChecked, position);
            }
        });
        checkBox.setChecked(info.isChecked());
    }

    private void change(boolean checked, int position) {
        ShopInfo shopInfo = list.get(position);
        // Removing and reinserting at the same index keeps the order: with [A, B, C], change(true,
        // 1) takes B out, marks it checked and puts it back, giving [A, B, C] with B checked.
        list.remove(position);
        if (checked) {
            shopInfo.setChecked(true);
        } else {
            shopInfo.setChecked(false);
        }
        list.add(position, shopInfo);
    }

    @Override
    public void getViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        Bundle bundle = (Bundle) payloads.get(0);
        for (String key : bundle.keySet()) {
            switch (key) {
                case "bool":
                    CheckBox checkBox = holder.getViewById(R.id.buy_item_check_box);
                    checkBox.setChecked(bundle.getBoolean("bool"));
                    break;
            }
        }
    }

    /**
     * Returns the checked items.
     *
     * @return List<ShopInfo>
     */
    public List<ShopInfo> getCheckedItem() {
        // Returns a new list in display order, empty when nothing is checked.
        List<ShopInfo> checkList = new ArrayList<>();
        for (ShopInfo info : list) {
            if (info.isChecked()) {
                checkList.add(info);
            }
        }
        return checkList;
    }
}
