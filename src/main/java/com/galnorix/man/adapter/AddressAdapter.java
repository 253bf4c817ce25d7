/*
 * Binds addresses to rows in two modes chosen by code: 1 hides the R.id.linear layout and shows
 * the separator only on the first row, while 2 uses the checkbox to mark the default address,
 * which is status 2. Full and payload binds both go through show, which also wires the edit,
 * delete and checkbox taps. Delete and check events reach the owner through OnCheckListener.
 */
package com.galnorix.man.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnorix.man.R;
import com.galnorix.man.activity.AddAddressActivity;
import com.galnorix.man.info.AddressInfo;
import com.selvovel.lv.yang.utils.adapter.BaseRecyclerViewAdapter;
import com.selvovel.lv.yang.utils.adapter.BaseViewHolder;

import java.util.List;

/**
 * address adapter
 */

public class AddressAdapter extends BaseRecyclerViewAdapter<AddressInfo> {
    private OnCheckListener checkListener;
    /**
     * Reassigned on every bind, so it refers to the separator of the row bound last.
     */
    private View viewLine;
    /**
     * Display mode from the constructor: 1 or 2 as described in show.
     */
    private int code;

    public AddressAdapter(Context context, List<AddressInfo> list, int layout, int code) {
        super(context, list, layout);
        this.code = code;
    }

    @Override
    public void getViewHolder(final BaseViewHolder holder, final int position) {
        AddressInfo addressInfo = list.get(position);
        show(holder, position, addressInfo);

    }

    @Override
    public void getViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        // Only the first payload is read, and its "name" entry carries the replacement AddressInfo
        // to draw.
        Bundle bundle = (Bundle) payloads.get(0);
        for (String key : bundle.keySet()) {
            switch (key) {
                case "name":
                    AddressInfo info = bundle.getParcelable("name");
                    show(holder, position, info);
                    break;
            }
        }
    }

    private void show(final BaseViewHolder holder, int position, AddressInfo addressInfo) {
        LinearLayout linearLayout = holder.getViewById(R.id.linear);
        final CheckBox checkBox = holder.getViewById(R.id.address_check_box);
        TextView tvEdit = holder.getViewById(R.id.address_edit);
        TextView tvDelete = holder.getViewById(R.id.address_delete);
        viewLine = holder.getViewById(R.id.view);
        TextView textName = holder.getViewById(R.id.address_name);
        TextView tvPhone = holder.getViewById(R.id.address_phone);
        TextView tvAddress = holder.getViewById(R.id.address_address);
        textName.setText("收货人: " + addressInfo.getName());
        tvPhone.setText(addressInfo.getPhone());
        tvAddress.setText(addressInfo.getRegion() + addressInfo.getDetails());
        if (code == 1) {
            linearLayout.setVisibility(View.GONE);
            if (position == 0) {
                viewLine.setVisibility(View.VISIBLE);
            } else {
                viewLine.setVisibility(View.GONE);
            }
        }
        // Detaching the old listener first keeps setChecked on a recycled row from reporting a
        // change for the address it showed before.
        checkBox.setOnCheckedChangeListener(null);
        if (code == 2) {
            if (addressInfo.getStatus() == 2) {
                checkBox.setChecked(true);
                checkBox.setText("默认地址");
                checkBox.setTextColor(ActivityCompat.getColor(context, R.color.buy_color));
            } else {
                checkBox.setChecked(false);
                checkBox.setText("设为默认地址");
                checkBox.setTextColor(ActivityCompat.getColor(context, R.color.black));
            }
        }
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AddAddressActivity.class);
                // getAdapterPosition is read at tap time so the id matches the row's current place
                // after deletions; the edit screen opens in mode 1 under request code 121.
                intent.putExtra("name", list.get(holder.getAdapterPosition()).getId());
                intent.putExtra("code", 1);
                ((Activity) context).startActivityForResult(intent, 121);
            }
        });
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the item before it is taken out of the list; the row then
                // disappears at once through a full refresh.
                if (checkListener != null) {
                    checkListener.onDelete(list.get(holder.getAdapterPosition()));
                }
                list.remove(holder.getAdapterPosition());
                notifyDataSetChanged();
            }
        });
        checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only this row's look changes; another row still marked default keeps its look
                // until it is bound again.
                if (isChecked) {
                    checkBox.setChecked(true);
                    checkBox.setText("默认地址");
                    checkBox.setTextColor(ActivityCompat.getColor(context, R.color.buy_color));
                } else {
                    checkBox.setText("设为默认地址");
                    checkBox.setTextColor(ActivityCompat.getColor(context, R.color.black));
                }
                if (checkListener != null) {
                    checkListener.onCheck(isChecked, list.get(holder.getAdapterPosition()));
                }
            }
        });

    }

    public void setCheckListener(OnCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    public interface OnCheckListener {
        void onCheck(boolean b, AddressInfo info);

        void onDelete(AddressInfo info);
    }
}
