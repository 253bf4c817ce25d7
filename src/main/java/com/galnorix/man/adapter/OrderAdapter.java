/*
 * Binds each order to a card holding an inner list of its goods and three action buttons. The
 * return status decides which buttons show, and the order state decides only when no return is
 * under way or done. Each bind builds an OrderShopAdapter for the order's goods and passes both
 * codes to it, so the goods rows show matching labels. Button presses and the inner return action
 * go to one OnOrderListener set from outside, together with the holder's current adapter position.
 */
package com.galnorix.man.adapter;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galnorix.man.R;
import com.galnorix.man.info.OrderInfo;
import com.galnorix.man.info.OrderShop;
import com.selvovel.lv.yang.utils.adapter.BaseRecyclerViewAdapter;
import com.selvovel.lv.yang.utils.adapter.BaseViewHolder;

import java.util.List;

/**
 * 订单适配器
 */
public class OrderAdapter extends BaseRecyclerViewAdapter<OrderInfo> {
    private OnOrderListener listener;

    public OrderAdapter(Context context, List<OrderInfo> list, int resId) {
        super(context, list, resId);
    }

    @Override
    public void getViewHolder(BaseViewHolder holder, int position) {
        RecyclerView recyclerView = holder.getViewById(R.id.order_recycler_view);

        Button btDelete = holder.getViewById(R.id.bt_delete);
        Button btPay = holder.getViewById(R.id.bt_pay);
        Button buttonQrsh = holder.getViewById(R.id.bt_qrsh);

        TextView show = holder.getViewById(R.id.shop_prize);
        final OrderInfo orderInfo = list.get(position);
        // The count and total are shown as the order gives them; the shipping figure is fixed
        // text.
        show.setText("共 " + orderInfo.getNum() + "件商品，合计:  " + orderInfo.getMoney() + "元(含运费 0.00 元)");
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setNestedScrollingEnabled(false);
        // Holders are bound many times, and this check stops a divider from being added again on
        // each bind, which would stack dividers.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        }
        final List<OrderShop> arr = orderInfo.getXia();

        final int code = orderInfo.getState();
        final int tuiCode = orderInfo.getThzt();

        // The confirm-receipt button starts hidden on every bind. Only state 2 with no return
        // shows it, so a reused holder never keeps it from an earlier order.
        buttonQrsh.setVisibility(View.GONE);
        // Return status comes first: 2 (return requested) hides both buttons, and 3 (return done)
        // leaves only delete, whatever the state. Otherwise state 1 shows pay and delete, state 2
        // shows only confirm receipt, and states 3, 7 and any other value show only delete.
        if (tuiCode == 2) {
            /*申请退货中*/
            btPay.setVisibility(View.GONE);
            btDelete.setVisibility(View.GONE);
        } else if (tuiCode == 3) {
            /*退货已完成*/
            btPay.setVisibility(View.GONE);
            btDelete.setVisibility(View.VISIBLE);
        } else {
            switch (code) {
                case 1:
                    /*待付款*/
                    btPay.setVisibility(View.VISIBLE);
                    btDelete.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    /*已付款待收货*/
                    btDelete.setVisibility(View.GONE);
                    btPay.setVisibility(View.GONE);
                    buttonQrsh.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    /*待评价*/
                    btPay.setVisibility(View.GONE);
                    btDelete.setVisibility(View.VISIBLE);
                    break;
                case 7:
                    /*已付款待发货*/
                    btPay.setVisibility(View.GONE);
                    btDelete.setVisibility(View.VISIBLE);
                    break;
                default:
                    /*已完成、已取消*/
                    btPay.setVisibility(View.GONE);
                    btDelete.setVisibility(View.VISIBLE);
                    break;
            }
        }
        // A new inner adapter is built on every bind, so the goods rows always match the current
        // order's list and codes.
        final OrderShopAdapter shopAdapter = new OrderShopAdapter(context, arr, R.layout.order_shop_item, code, tuiCode);
        recyclerView.setAdapter(shopAdapter);
        /*取消订单*/
        btDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The position is read at click time so it stays right after rows above move;
                    // the order id comes from this bind.
                    listener.onDelete(view, holder.getAdapterPosition(), orderInfo.getId());
                }
            }
        });

        shopAdapter.setListener(new OrderShopAdapter.OnTuiListener() {
            @Override
            public void onTui(int code, int shopId) {
                if (listener != null) {
                    // The inner adapter supplies the order state and the goods id, and this call
                    // adds the outer row's position.
                    listener.onTui(holder.getAdapterPosition(), code, shopId);
                }
            }
        });
        /*立即支付*/
        btPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onPay(holder.getAdapterPosition(), code);
                }
            }
        });
        /*确认收货*/
        buttonQrsh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onQrsh(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public void getViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {

    }

    public OnOrderListener getListener() {
        return listener;
    }

    public void setListener(OnOrderListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by whoever owns the list; each of the four calls is skipped while no listener is
     * set.
     */
    public interface OnOrderListener{
        void onDelete(View view, int position, int orderId);

        void onTui(int position, int code, int shopId);

        void onPay(int position, int code);

        void onQrsh(int position);
    }
}
