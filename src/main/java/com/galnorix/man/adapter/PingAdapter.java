/*
 * Binds comment entries into list rows with a like checkbox, reply label, round avatar, name, text
 * and time. The code given to the constructor picks one of two row modes in show: 1 adds colour
 * and size after the date, and 2 nests the entry's sub-replies in a vertical list through
 * TextAdapter. Full binds call show, while payload binds either call show or change single views.
 * Taps on the like box and the reply label go to an optional OnTextListener set through
 * setOnTextListener, along with the row's adapter position.
 */
package com.galnorix.man.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnorix.man.R;
import com.galnorix.man.info.Info;
import com.galnorix.man.info.PingInfo;
import com.selvovel.lv.yang.utils.adapter.BaseRecyclerViewAdapter;
import com.selvovel.lv.yang.utils.adapter.BaseViewHolder;
import com.selvovel.lv.yang.utils.utils.ImageUtil;
import com.selvovel.lv.yang.utils.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class PingAdapter extends BaseRecyclerViewAdapter<PingInfo> {

    /**
     * Optional callback; while it is null, like and reply taps do nothing.
     */
    private PingAdapter.OnTextListener onTextListener;
    /**
     * Row mode fixed at construction; only 1 and 2 have a branch in show, and any other value
     * leaves the time text and the nested list unset.
     */
    private int code;

    public PingAdapter(Context context, List<PingInfo> list, int layoutId,int code) {
        super(context, list, layoutId);
        this.code=code;
    }

    @Override
    public void getViewHolder(final BaseViewHolder holder, int position) {
        final PingInfo pingInfo = list.get(position);//获取评论信息
        show(holder, pingInfo);//显示评论信息
    }

    @Override
    public void getViewHolder(final BaseViewHolder holder, final int position, List<Object> payloads) {
        // Only the first payload is read and it must be a Bundle, or the cast throws; each key in
        // it triggers its own update, so one Bundle can carry several.
        Bundle bundle = (Bundle) payloads.get(0);
        Set<String> set = bundle.keySet();
        for (String key :
                set) {
            switch (key) {
                case "name":
                    // Key "name" carries a whole PingInfo parcel and rebinds the full row through
                    // show.
                    PingInfo info = bundle.getParcelable("name");
                    show(holder, info);
                    break;
                case "title":
                    TextView tvTitle = holder.getViewById(R.id.ping_hui_content);
                    // Key "title" appends to the current nested-reply text instead of replacing
                    // it, so repeated payloads pile up: "a" followed by "b" shows "a\t\nb".
                    String tt=tvTitle.getText().toString();
                    tvTitle.setText(tt+"\t\n"+bundle.getString("title"));
                    break;
                case "code":
                    // Key "code" only swaps the like count shown on the checkbox; the checked
                    // state is left alone.
                    int num= bundle.getInt("code");
                    CheckBox checkBox= holder.getViewById(R.id.ping_zan);
                    checkBox.setText(String.valueOf(num));
                    break;
            }
        }
    }


    public void show(final BaseViewHolder holder, PingInfo pingInfo) {
        CheckBox checkBox = holder.getViewById(R.id.ping_zan);
        TextView tvPing = holder.getViewById(R.id.ping_hf);
        ImageView imageView = holder.getViewById(R.id.ping_head);
        RecyclerView pingRecycler= holder.getViewById(R.id.ping_content_ping);
        TextView tvErJiText= holder.getViewById(R.id.ping_hui_content);
        //关闭RecyclerView的嵌套滚动
        pingRecycler.setNestedScrollingEnabled(false);
        TextView pingName= holder.getViewById(R.id.ping_name);
        TextView tvTime= holder.getViewById(R.id.ping_time);
        TextView tvContent= holder.getViewById(R.id.ping_content);
        // A reply count of 0 shows the reply label in place of the number.
        tvPing.setText(pingInfo.getReply() == 0 ? "回复" : String.valueOf(pingInfo.getReply()));
        if (code==1){
            List<String> picList = new ArrayList<>();
            int len = picList.size();
            if (len > 0) {
                pingRecycler.setLayoutManager(new GridLayoutManager(context, len));
                pingRecycler.setAdapter(new ImageAdapter(context, picList, R.layout.image_layout, len));
            }
            // A time that contains a dash is shown as it is; anything else must parse as a long,
            // or Long.valueOf throws, and is then formatted as year, month and day.
            String time = pingInfo.getTime();
            String resultTime;
            if (time.contains("-")) {
                resultTime = time;
            } else {
                resultTime = Utils.longToTime(Long.valueOf(time), "yyyy年MM月dd日");
            }
            // Mode 1 puts colour and size on the same line as the date, separated by spaces.
            tvTime.setText(resultTime + "    颜色: " + pingInfo.getAdbg() + "    尺寸: " + pingInfo.getSize());
        }else if (code==2){//二级评论
            // Mode 2 hides the single reply text view and lists the Info items from getXia
            // instead.
            tvErJiText.setVisibility(View.GONE);
            pingRecycler.setLayoutManager(new LinearLayoutManager(context));
            List<Info> pingXiaList = pingInfo.getXia();//获取下级评论的信息
            pingRecycler.setAdapter(new TextAdapter(context,pingXiaList,R.layout.text_item));
            String time = pingInfo.getTime();
            String resultTime;
            if (time.contains("-")) {
                resultTime = time;
            } else {
                resultTime = Utils.longToTime(Long.valueOf(time), "yyyy年MM月dd日");
            }
            tvTime.setText(resultTime);
        }
        checkBox.setText(String.valueOf(pingInfo.getClick()));
        // The avatar path is added to a fixed image host prefix, qq is the placeholder, and the
        // image is cropped to a circle.
        String imageUrl = "http://images.example" + pingInfo.getUsermembericon();//获取头像信息
        ImageUtil.getInstance().loadImageByTransformation(context, imageView, imageUrl, R.drawable.qq, new CropCircleTransformation(context));
        pingName.setText(pingInfo.getUsermembertitle());//获取用户名字
        tvContent.setText(pingInfo.getText());//获取评论信息
        //监听事件，对点赞信息进行监听
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (onTextListener != null) {
                    onTextListener.onZan(holder.getAdapterPosition(), b);
                }
            }
        });
        //监听，对回复信息进行监听
        tvPing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onTextListener != null) {
                    onTextListener.onText(holder.getAdapterPosition());
                }
            }
        });
    }

    public void setOnTextListener(OnTextListener onTextListener) {
        this.onTextListener = onTextListener;
    }

    /**
     * Callback for row actions: onText for a reply tap, onZan with the new checked state of the
     * like box.
     */
    public interface OnTextListener {
        void onText(int position);
        void onZan(int position, boolean isLike);
    }
}
