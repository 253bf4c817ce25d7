/*
 * Generic RecyclerView adapter that inflates one layout for every row and sends binding to two
 * abstract getViewHolder methods. A single optional click listener reports taps with the row's
 * current position. The list field is shared and changed in place by the update methods, which
 * either diff through an AdapterCallBack or notify a full change.
 */
package com.selvovel.lv.yang.utils.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected Context context;
    public List<T> list;
    private int layoutId;
    private OnRecyclerViewItemListener itemListener;

    public BaseRecyclerViewAdapter(Context context, List<T> list, int layoutId) {
        this.context = context;
        this.list = list;
        this.layoutId = layoutId;
    }

    /**
     * Full bind. The payload variant below is called only when onBindViewHolder receives payloads.
     */
    public abstract void getViewHolder(BaseViewHolder holder, int position);

    public abstract void getViewHolder(BaseViewHolder holder, int position, List<Object> payloads);

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
        // Set once per holder. The position is read at tap time, so it stays right after moves; it
        // can be RecyclerView.NO_POSITION (-1) for a row being removed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemListener != null) {
                    itemListener.onItemClick(view, holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        getViewHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full rebind; otherwise the subclass can update only the
        // parts named in payloads.
        if (payloads.isEmpty()) {
            getViewHolder(holder, position);
        } else {
            getViewHolder(holder, position, payloads);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    public void setItemListener(OnRecyclerViewItemListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Diffs on a worker thread, then refills list in place and dispatches on the main thread.
     */
    public void update(List<T> newList, final AdapterCallBack<T> callBack) {
        // A copy is taken now, so changes the caller makes to newList during the diff are not
        // applied.
        final List<T> items = new ArrayList<>(newList);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                // Runs off the main thread using the callback's lists. The callback's new list
                // should match newList, since the diff result is applied to the adapter as if it
                // did.
                final DiffUtil.DiffResult result = DiffUtil.calculateDiff(callBack);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // Refilled in place on the main thread, just before dispatch, so the list
                        // the RecyclerView reads always matches the notified changes. The list
                        // must be mutable.
                        list.clear();
                        list.addAll(items);
                        result.dispatchUpdatesTo(BaseRecyclerViewAdapter.this);
                    }
                });
            }
        }.start();
    }

    public void updateNoAsync(List<T> newList, AdapterCallBack<T> callBack) {
        // Same steps as update, but the diff runs on the calling thread.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(callBack);
        // Copied before the clear, so passing the adapter's own list still works; otherwise clear
        // would empty it first.
        List<T> items = new ArrayList<>(newList);
        list.clear();
        list.addAll(items);
        result.dispatchUpdatesTo(this);
    }

    public void updateInfo(List<T> newList) {
        // The copy lets newList be the adapter's own list without being wiped by clear.
        List<T> items = new ArrayList<>(newList);
        list.clear();
        list.addAll(items);
        notifyDataSetChanged();
    }

    public void updateInfoNoClear(List<T> more) {
        // Appends without copying or diffing; every row is then redrawn.
        list.addAll(more);
        notifyDataSetChanged();
    }

    protected int getW() {
        // Full screen width in pixels, for subclasses that size rows from it.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    protected String floatToString(float value) {
        // Always two decimals with a dot, for example 12.5f gives "12.50".
        return String.format(Locale.CHINA, "%.2f", value);
    }

    public interface OnRecyclerViewItemListener {
        void onItemClick(View view, int position);
    }
}
