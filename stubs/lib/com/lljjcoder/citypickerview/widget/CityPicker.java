/*
 * Where the library slides up a popup window of its own wheel views, show() opens an AlertDialog
 * over three platform NumberPickers; turning a wheel refills the wheels to its right from DATA,
 * and OK passes the matching row's four strings to onSelected.
 */
package com.lljjcoder.citypickerview.widget;

// Stand-in for the 1.x CityPicker of liji.library.dev:citypickerview, which no package registry serves.
// A dialog with three wheels (province, city, district) over a small built-in data set.

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class CityPicker {

    // province, city, district, area code
    private static final String[][] DATA = {
            {"北京市", "北京市", "东城区", "110101"},
            {"北京市", "北京市", "朝阳区", "110105"},
            {"北京市", "北京市", "海淀区", "110108"},
            {"上海市", "上海市", "黄浦区", "310101"},
            {"上海市", "上海市", "浦东新区", "310115"},
            {"广东省", "广州市", "越秀区", "440104"},
            {"广东省", "广州市", "天河区", "440106"},
            {"广东省", "深圳市", "福田区", "440304"},
            {"广东省", "深圳市", "南山区", "440305"},
            {"浙江省", "杭州市", "上城区", "330102"},
            {"浙江省", "杭州市", "西湖区", "330106"},
            {"浙江省", "宁波市", "海曙区", "330203"},
            {"浙江省", "宁波市", "鄞州区", "330212"},
    };

    public interface OnCityItemClickListener {
        void onSelected(String... citySelected);

        void onCancel();
    }

    private Builder builder;
    private OnCityItemClickListener listener;
    private NumberPicker provincePicker, cityPicker, districtPicker;

    private CityPicker(Builder builder) {
        this.builder = builder;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        Context context = builder.context;
        LinearLayout layout = new LinearLayout(context);
        provincePicker = picker(layout);
        cityPicker = picker(layout);
        districtPicker = picker(layout);
        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(cityPicker, 1, null, builder.cityCyclic);
                fill(districtPicker, 2, null, builder.districtCyclic);
            }
        });
        cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(districtPicker, 2, null, builder.districtCyclic);
            }
        });
        fill(provincePicker, 0, builder.province, builder.provinceCyclic);
        fill(cityPicker, 1, builder.city, builder.cityCyclic);
        fill(districtPicker, 2, builder.district, builder.districtCyclic);

        TextView title = new TextView(context);
        title.setText("选择地区");
        title.setTextSize(builder.textSize);
        title.setTextColor(Color.parseColor(builder.titleTextColor));
        title.setPadding(builder.itemPadding, builder.itemPadding, builder.itemPadding, builder.itemPadding);

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setCustomTitle(title)
                .setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.onSelected(row());
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                })
                .create();
        dialog.show();
        // Only the alpha of backgroundPop is used here, as the dialog's dim amount, while the
        // library uses the whole colour as the popup's background; the default 0xa0000000 has
        // alpha 160, so the dim is 160/255, about 0.63.
        dialog.getWindow().setDimAmount(Color.alpha(builder.backgroundPop) / 255f);
    }

    private NumberPicker picker(LinearLayout layout) {
        NumberPicker picker = new NumberPicker(builder.context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setPadding(builder.itemPadding, 0, builder.itemPadding, 0);
        layout.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    // Fills a wheel with the names in column col under the current choice of the wheels to its left.
    private void fill(NumberPicker picker, int col, String selected, boolean cyclic) {
        List<String> names = new ArrayList<>();
        for (String[] row : DATA) {
            if ((col < 1 || row[0].equals(current(provincePicker)))
                    && (col < 2 || row[1].equals(current(cityPicker))) && !names.contains(row[col])) {
                names.add(row[col]);
            }
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.size() - 1);
        picker.setDisplayedValues(names.toArray(new String[0]));
        picker.setValue(Math.max(0, names.indexOf(selected)));
        picker.setWrapSelectorWheel(cyclic);
    }

    private String current(NumberPicker picker) {
        return picker.getDisplayedValues()[picker.getValue()];
    }

    // The chosen province, city, district and code.
    private String[] row() {
        for (String[] row : DATA) {
            if (row[0].equals(current(provincePicker)) && row[1].equals(current(cityPicker))
                    && row[2].equals(current(districtPicker))) {
                return row.clone();
            }
        }
        return null;
    }

    public static class Builder {
        private Context context;
        private int textSize = 18;
        private String titleTextColor = "#000000";
        private int backgroundPop = 0xa0000000;
        private String province, city, district;
        private boolean provinceCyclic = true, cityCyclic = true, districtCyclic = true;
        private int itemPadding = 5;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder textSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder titleTextColor(String titleTextColor) {
            this.titleTextColor = titleTextColor;
            return this;
        }

        public Builder backgroundPop(int backgroundPop) {
            this.backgroundPop = backgroundPop;
            return this;
        }

        public Builder province(String province) {
            this.province = province;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public Builder district(String district) {
            this.district = district;
            return this;
        }

        // NumberPicker sets its own text colour and wheel height, so these two are accepted and unused.
        public Builder textColor(int textColor) {
            return this;
        }

        public Builder provinceCyclic(boolean provinceCyclic) {
            this.provinceCyclic = provinceCyclic;
            return this;
        }

        public Builder cityCyclic(boolean cityCyclic) {
            this.cityCyclic = cityCyclic;
            return this;
        }

        public Builder districtCyclic(boolean districtCyclic) {
            this.districtCyclic = districtCyclic;
            return this;
        }

        public Builder visibleItemsCount(int visibleItemsCount) {
            return this;
        }

        public Builder itemPadding(int itemPadding) {
            this.itemPadding = itemPadding;
            return this;
        }

        public CityPicker build() {
            return new CityPicker(this);
        }
    }
}
