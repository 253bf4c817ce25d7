/*
 * Binds the goods of one order, with a status label and an action button chosen from the return
 * code and order state that the order card passes in. Tapping the button opens PingActivity for a
 * result with request code 111 and the goods item. Tapping the return text reports the state and
 * goods id to OnTuiListener. Because the context is cast to Activity for the result call, the
 * adapter must be built with an Activity context.
 */
package com.galnorix.man.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnorix.man.R;
import com.galnorix.man.activity.PingActivity;
import com.galnorix.man.info.OrderShop;
import com.selvovel.lv.yang.utils.adapter.BaseRecyclerViewAdapter;
import com.selvovel.lv.yang.utils.adapter.BaseViewHolder;
import com.selvovel.lv.yang.utils.utils.ImageUtil;

import java.util.List;

/**
 * 这个是订单商品的适配器
 */
public class OrderShopAdapter extends BaseRecyclerViewAdapter<OrderShop> {
    /**
     * The order state, shared by every row and set through setCode; each goods item carries only
     * its own evaluate code.
     */
    private int state;
    private OnTuiListener listener;
    private int tuiCode;

    public OrderShopAdapter(Context context, List<OrderShop> list, int resId, int code, int tuiCode) {
        super(context, list, resId);
        setCode(code);
        this.tuiCode = tuiCode;
    }

    @Override
    public void getViewHolder(BaseViewHolder holder, int position) {
        final OrderShop shopInfo = list.get(position);
        TextView tvState = holder.getViewById(R.id.order_fu_state);
        Button button = holder.getViewById(R.id.bt_pay);
        ImageView imgPic = holder.getViewById(R.id.order_user_pic);
        TextView tvName = holder.getViewById(R.id.order_name);
        TextView tvStype = holder.getViewById(R.id.order_style);
        TextView tvMoney = holder.getViewById(R.id.order_item);
        TextView tvTui = holder.getViewById(R.id.order_tui_huo);

        // Return codes 2 and 3 override the order state: both hide the return text and the button
        // and show a fixed label.
        if (tuiCode == 2) {
            tvState.setText("申请退货中");
            tvTui.setVisibility(View.GONE);
            button.setVisibility(View.GONE);
        } else if (tuiCode == 3) {
            tvState.setText("已退货");
            tvTui.setVisibility(View.GONE);
            button.setVisibility(View.GONE);
        } else {
            // State 1 hides the button and the return text. States 2 and 7 hide only the button,
            // state 5 only sets the label, and state 6 changes nothing.
            if (state == 1) {
                /*未支付:待付款*/
                tvState.setText("待付款");
                button.setVisibility(View.GONE);
                tvState.setVisibility(View.VISIBLE);
                tvTui.setVisibility(View.GONE);
            } else if (state == 2) {
                /*待收货*/
                button.setVisibility(View.GONE);
                tvState.setText("已付款，待收货");
            } else if (state == 3) {
                /*待评价*/
                tvState.setVisibility(View.GONE);
                // In state 3 the evaluate code sets the button text: 1 asks for a first review, 2
                // for a follow-up review, and any other value hides the button.
                int pingCode = shopInfo.getEvaluate();
                if (pingCode == 1) {
                    button.setText("现在评价");
                } else if (pingCode == 2) {
                    button.setText("追加评价");
                } else {
                    button.setVisibility(View.GONE);
                }
            } else if (state == 5) {
                /*交易完成*/
                tvState.setText("交易完成");
            } else if (state == 6) {
                /*已取消*/

            } else if (state == 7) {
                /*已支付待发货*/
                tvState.setText("已付款待发货");
                button.setVisibility(View.GONE);
            }
        }

        ImageUtil.getInstance().loadImageNoTransformation(context, imgPic, R.drawable.user_order, "https://shop-api.example" + shopInfo.getIcon());
        tvName.setText(shopInfo.getTitle());
        // Colour and size are joined into one label with fixed spacing.
        String ys = "颜色:" + shopInfo.getAdbg() + "      尺寸:" + shopInfo.getSize();
        tvStype.setText(ys);
        // The price is formatted by floatToString and shown after a currency sign.
        String mm = "￥ " + floatToString(shopInfo.getPrice());
        tvMoney.setText(mm);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PingActivity.class);
                // The whole goods item travels in the "name" extra, so OrderShop must be
                // Parcelable or Serializable.
                intent.putExtra("name", shopInfo);
                ((Activity) context).startActivityForResult(intent, 111);
            }
        });
        /*退货*/
        tvTui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Reports the order state, not a return code, together with the goods id.
                    listener.onTui(state, shopInfo.getId());
                }
            }
        });
    }

    public void setListener(OnTuiListener listener) {
        this.listener = listener;
    }

    @Override
    public void getViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {

    }

    /**
     * Sets the state that every later bind reads; the constructor calls it with the order code.
     */
    public void setCode(int state) {
        this.state = state;
    }

    public interface OnTuiListener {
        void onTui(int code, int shopId);
    }
}
