/*
 * Backs an editable cart list of ShopInfo items; each row has a checkbox, minus/plus quantity
 * buttons, a picture, the title and a colour/size label. Checkbox and quantity changes are written
 * straight into the shared list through change and changeNum without notifying the adapter,
 * because the row already shows the new value. getCheckedItem and delete act on that checked
 * state. A payload bind can set a checkbox from a Bundle keyed "bool". Quantity is held between 1
 * and getKcnum.
 */
package com.galnorix.man.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnorix.man.R;
import com.galnorix.man.activity.EditBuyActivity;
import com.galnorix.man.info.ShopInfo;
import com.selvovel.lv.yang.utils.adapter.BaseRecyclerViewAdapter;
import com.selvovel.lv.yang.utils.adapter.BaseViewHolder;
import com.selvovel.lv.yang.utils.utils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class EditAdapter extends BaseRecyclerViewAdapter<ShopInfo> {

    public EditAdapter(Context context, List<ShopInfo> list, int item_layout_id) {
        super(context, list, item_layout_id);
    }

    @Override
    public void getViewHolder(final BaseViewHolder holder, final int position) {
        final CheckBox checkBox = holder.getViewById(R.id.buy_item_check_box);
        final TextView tvJian = holder.getViewById(R.id.edit_jian);
        final TextView tvAdd = holder.getViewById(R.id.edit_add);
        final TextView tvNum = holder.getViewById(R.id.buy_item_num);
        final ImageView imagePic = holder.getViewById(R.id.buy_item_pic);
        final TextView tvName = holder.getViewById(R.id.buy_item_style);
        final TextView tvTitle = holder.getViewById(R.id.buy_item_name);


        // The listener is attached before setChecked. Restoring the model's state below can
        // therefore fire change for this position, which only writes the same value back.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                change(b, position);
            }
        });

        final ShopInfo shopInfo = list.get(position);
        checkBox.setChecked(shopInfo.isChecked());
        tvNum.setText(String.valueOf(shopInfo.getNum()));
        tvTitle.setText(shopInfo.getTitle());
        ImageUtil.getInstance().loadImageNoTransformation(context, imagePic, R.drawable.user_order, "https://shop.example" + shopInfo.getIcon());
        // The label joins the colour title and the size with four spaces.
        tvName.setText(shopInfo.getYstitle() + "    " + shopInfo.getSize());
        tvJian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count is read back from the TextView rather than the model, so it reflects
                // earlier taps on this row. parseInt needs the text to be a plain integer, which
                // holds while only this adapter sets it.
                String info = tvNum.getText().toString();
                int n = Integer.parseInt(info);
                // The count never drops below 1. At 1 the tap still calls changeNum with 1, so the
                // stored quantity stays the same.
                if (n > 1) {
                    n--;
                    tvNum.setText(String.valueOf(n));
                }
                // getAdapterPosition is used instead of the bound position, so the write goes to
                // the row's current index in the list.
                changeNum(holder.getAdapterPosition(), n);
            }
        });

        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String info = tvNum.getText().toString();
                int n = Integer.parseInt(info);
                // The count rises only while stock exceeds it. With getKcnum 5 and a count of 5,
                // the tap shows the low-stock toast instead. The cast requires this adapter to be
                // created with an EditBuyActivity context.
                if (shopInfo.getKcnum() > n) {
                    n++;
                    tvNum.setText(String.valueOf(n));
                    changeNum(holder.getAdapterPosition(), n);
                } else {
                    ((EditBuyActivity) context).showToastShort("库存不足");

                }
            }
        });
    }

    /**
     * Sets num on the item at pos, then removes and re-inserts that same object at the same index,
     * so list size and order are unchanged. No notify is sent, because the row's TextView already
     * shows the new count.
     */
    private void changeNum(int pos, int num) {

        ShopInfo shopInfo = list.get(pos);
        list.remove(pos);
        shopInfo.setNum(num);
        list.add(pos, shopInfo);
    }

    /**
     * Stores the checkbox state on the item at position. As in changeNum, the same object is
     * re-inserted at its index and no notify is sent.
     */
    private void change(boolean b, int position) {
        ShopInfo shopInfo = list.get(position);
        list.remove(position);
        if (b) {
            shopInfo.setChecked(true);
        } else {
            shopInfo.setChecked(false);
        }

        list.add(position, shopInfo);
    }

    @Override
    public void getViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        // Reads only the first payload, which must be a Bundle. The "bool" key sets the checkbox,
        // and the listener attached at full bind then copies the value into the model through
        // change. Other keys are ignored.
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
     * 获取选中状态的item
     *
     * @return List<ShopInfo>
     */
    public List<ShopInfo> getCheckedItem() {
        // Returns a new list of the checked items in list order, or an empty list when none is
        // checked.
        List<ShopInfo> checkList = new ArrayList<>();
        for (ShopInfo t : list) {
            if (t.isChecked()) checkList.add(t);
        }
        return checkList;
    }

    /**
     * 删除选中的item
     */
    public void delete() {
        // Collects the unchecked items into a fresh list and points the adapter's list field at
        // it. Any other holder of the old list object still sees every item.
        List<ShopInfo> noCheckList = new ArrayList<>();

        int len = list.size();

        for (int i = 0; i < len; i++) {
            ShopInfo shop = list.get(i);
            if (!shop.isChecked()) {
                noCheckList.add(shop);
            }
        }
        list = noCheckList;
        notifyDataSetChanged();
    }
}
