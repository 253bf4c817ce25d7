/*
 * Backs an editable favourites list of CollInfo items, each row showing picture, title, a fixed
 * status text, price and a checkbox. Checkbox changes are written into the shared list through
 * change. getCheckedItem reads them back, and delete removes checked items in place and then
 * redraws. A payload Bundle keyed "bool" sets a row's checkbox without a full rebind.
 */
package com.galnorix.man.adapter;

import android.content.Context;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnorix.man.R;
import com.galnorix.man.info.CollInfo;
import com.selvovel.lv.yang.utils.adapter.BaseRecyclerViewAdapter;
import com.selvovel.lv.yang.utils.adapter.BaseViewHolder;
import com.selvovel.lv.yang.utils.utils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class EditCollAdapter extends BaseRecyclerViewAdapter<CollInfo> {
    public EditCollAdapter(Context context, List<CollInfo> list, int item_layout_id) {
        super(context, list, item_layout_id);
    }

    @Override
    public void getViewHolder(BaseViewHolder holder, final int position) {
        CheckBox checkBox=holder.getViewById(R.id.edit_coll_check_box);
        final CollInfo collInfo=list.get(position);

        ImageView pic = holder.getViewById(R.id.coll_item_pic);
        TextView tvName = holder.getViewById(R.id.coll_item_name);
        TextView tvState = holder.getViewById(R.id.coll_item_state);
        TextView tvPrize = holder.getViewById(R.id.coll_item_prize);

        ImageUtil.getInstance().loadImageNoTransformation(context, pic, R.drawable.user_order, "https://shop.example" + collInfo.getIcon());
        tvName.setText(collInfo.getTitle());
        // The status always shows the fixed "normal" text; CollInfo's own fields are not consulted
        // for it.
        tvState.setText("正常");
        tvPrize.setText("￥" + collInfo.getPreprice());
        // The listener is cleared before setChecked, so restoring a recycled row's state cannot
        // fire the previous binding's listener and write into that binding's position. The new
        // listener is attached only afterwards.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(collInfo.isChecked());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                change(b,position);
            }
        });

    }

    /**
     * Stores the checked state on the item, then re-inserts the same object at its index. No
     * notify is sent, because the checkbox already shows the state.
     */
    private void change(boolean b ,int position) {
        CollInfo collInfo = list.get(position);
        list.remove(position);
        if (b) {
            collInfo.setChecked(true);
        } else {
            collInfo.setChecked(false);
        }

        list.add(position, collInfo);
    }

    @Override
    public void getViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        // Same contract as the cart adapter: only the first payload is read, and only the "bool"
        // key is used. The listener from the full bind is still attached, so setChecked here also
        // updates the model through change.
        Bundle bundle = (Bundle) payloads.get(0);
        for (String key : bundle.keySet()) {
            switch (key) {
                case "bool":
                    CheckBox checkBox = holder.getViewById(R.id.edit_coll_check_box);
                    checkBox.setChecked(bundle.getBoolean("bool"));
                    break;

            }
        }
    }


    /**
     * 获取选中状态的item
     *
     * @return List<CollInfo>
     */
    public List<CollInfo> getCheckedItem() {
        List<CollInfo> checkList = new ArrayList<>();
        for (CollInfo t : list) {
            if (t.isChecked()) checkList.add(t);
        }
        return checkList;
    }

    /**
     * 删除选中的item
     */
    public void delete() {
        // Removes checked items in place. After each removal, both i and len drop by one so the
        // element that shifted into index i is examined next. Trace [a✓, b✓, c]: a is removed at
        // index 0 and i returns to 0; b, now at index 0, is removed the same way; only c remains.
        // Because the list is mutated in place, anyone holding the same list sees the removal.
        int len = list.size();
        for (int i = 0; i < len; i++) {
            CollInfo collInfo = list.get(i);
            if (collInfo.isChecked()) {
                list.remove(i);
                len--;
                i--;
            }
        }
        notifyDataSetChanged();
    }
}
