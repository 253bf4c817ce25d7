/*
 * Lists Info entries as a name line made from the uid and a colon, followed by a value line with
 * the text. PingAdapter uses it for nested replies in mode 2. Payload refreshes do nothing.
 */
package com.galnorix.man.adapter;

import android.content.Context;
import android.widget.TextView;

import com.galnorix.man.R;
import com.galnorix.man.info.Info;
import com.selvovel.lv.yang.utils.adapter.BaseRecyclerViewAdapter;
import com.selvovel.lv.yang.utils.adapter.BaseViewHolder;

import java.util.List;

public class TextAdapter extends BaseRecyclerViewAdapter<Info> {

    public TextAdapter(Context context, List<Info> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void getViewHolder(BaseViewHolder holder, int position) {
        Info info = list.get(position);//获取信息
        TextView tvName = holder.getViewById(R.id.text_name);//对名字进行控制
        TextView tvVaiues = holder.getViewById(R.id.text_values);//对text进行控制
        // String concatenation adds the colon, so a uid of 12 shows "12:".
        tvName.setText(info.getUid() + ":");
        tvVaiues.setText(info.getText());
    }

    /**
     * Left empty, so payload notifies leave the row as it was.
     */
    @Override
    public void getViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {

    }
}
