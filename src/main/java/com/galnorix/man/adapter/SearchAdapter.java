/*
 * Shows the title of each Info in a one-text row. Only full binds change a row; payload refreshes
 * do nothing.
 */
package com.galnorix.man.adapter;

import android.content.Context;
import android.widget.TextView;

import com.galnorix.man.R;
import com.galnorix.man.info.Info;
import com.selvovel.lv.yang.utils.adapter.BaseRecyclerViewAdapter;
import com.selvovel.lv.yang.utils.adapter.BaseViewHolder;

import java.util.List;

public class SearchAdapter extends BaseRecyclerViewAdapter<Info> {

    public SearchAdapter(Context context, List<Info> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void getViewHolder(BaseViewHolder holder, int position) {
        Info info = list.get(position);
        TextView tvTitle = holder.getViewById(R.id.text_title);
        tvTitle.setText(info.getTitle());
    }

    /**
     * Left empty, so a partial notify with a payload leaves the row's old title in place.
     */
    @Override
    public void getViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {

    }
}
