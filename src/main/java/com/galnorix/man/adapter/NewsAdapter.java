/*
 * Renders news items whose type chooses the body. Types 1 and 3 get a video block with a cover
 * image and a play button, and type 2 gets a strip of square thumbnails sized from getW(). Tapping
 * play hands the video address to another app through an ACTION_VIEW intent. Tapping the comment
 * count opens ZXPingListActivity with the item id. Toggling the like box posts the item id to the
 * server; the reply reaches the handler as message code 54, and on a 200 code the callback held in
 * callBack updates the displayed like count.
 */
package com.galnorix.man.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.galnorix.man.R;
import com.galnorix.man.activity.ZXPingListActivity;
import com.galnorix.man.info.NewsInfo;
import com.galnorix.man.net.CallBack;
import com.galnorix.man.util.Share;
import com.selvovel.lv.yang.utils.adapter.BaseRecyclerViewAdapter;
import com.selvovel.lv.yang.utils.adapter.BaseViewHolder;
import com.selvovel.lv.yang.utils.utils.HttpUtils;
import com.selvovel.lv.yang.utils.utils.ImageUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsAdapter extends BaseRecyclerViewAdapter<NewsInfo> {
    /**
     * Recreated for each video row that is bound, so it holds only the controller of the most
     * recently bound video.
     */
    private MediaController mediaController;
    /**
     * Callback of the latest like request, invoked by the handler on success; each new request
     * replaces the previous one.
     */
    private CallBack callBack;

    public NewsAdapter(Context context, List<NewsInfo> list, int resId) {
        super(context, list, resId);
    }

    @Override
    public void getViewHolder(BaseViewHolder holder, int position) {
        NewsInfo newsInfo = list.get(position);
        show(holder, newsInfo);
    }

    @Override
    public void getViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        // Only the first payload is read, and it must be a Bundle. Its "name" key carries a
        // replacement NewsInfo that is redrawn in full through show; any other key is ignored.
        Bundle bundle = (Bundle) payloads.get(0);
        for (String key : bundle.keySet()) {
            switch (key) {
                case "name":
                    NewsInfo newsInfo = bundle.getParcelable("name");
                    show(holder, newsInfo);
                    break;
            }
        }
    }

    public void show(BaseViewHolder holder, NewsInfo newsInfo) {
        final CheckBox zan = holder.getViewById(R.id.news_zan);
        TextView ping = holder.getViewById(R.id.news_ping);

        LinearLayout linearLayout = holder.getViewById(R.id.image_linear);
        ImageView imageNews = holder.getViewById(R.id.image_new);
        ImageView imageVideo = holder.getViewById(R.id.image_video);

        TextView tvName = holder.getViewById(R.id.new_name);
        TextView tvContent = holder.getViewById(R.id.new_content);
        TextView tvNum = holder.getViewById(R.id.tv_number);
        tvName.setText(newsInfo.getTitle());
        // This text is later parsed back to an integer in addZan, so it must stay a plain number.
        zan.setText(newsInfo.getFabulous());
        ping.setText(String.valueOf(newsInfo.getRecommend()));
        tvNum.setText(String.valueOf(newsInfo.getClick()));
        /* 初始化新闻种类 */
        int code = newsInfo.getType();
        if (code == 1 || code == 3) {
            imageNews.setVisibility(View.VISIBLE);
            imageVideo.setVisibility(View.VISIBLE);
            // Holders are reused, so the container is cleared first; otherwise a recycled row
            // would keep the previous item's video or thumbnails and add new ones.
            linearLayout.removeAllViews();
            tvContent.setText(newsInfo.getDescription());
            View videoView = LayoutInflater.from(context).inflate(R.layout.video_view_layout, null);
            final VideoView video = videoView.findViewById(R.id.video_view);
            mediaController = new MediaController(video.getContext());

            ImageView imagePlay = videoView.findViewById(R.id.play);
            final ImageView imageBg = videoView.findViewById(R.id.image_bg);
            video.setMediaController(mediaController);
            video.requestFocus();
            mediaController.setMediaPlayer(video);
            /* 设置视频封面 */
            String pic = newsInfo.getIcon();
            // The cover is loaded as a Bitmap so that its pixel size is known before it is
            // displayed.
            ImageUtil.getInstance().loadImageNoTransformationToBitmap(context, R.drawable.bana, "https://shop-api.example" + pic, new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    int imageW = resource.getWidth();
                    int imageH = resource.getHeight();
                    int w = getW();
                    // The height keeps the bitmap's aspect ratio at the width from getW(). For
                    // example, a 640x360 image at width 1080 gives 1080*360/640 = 607 with integer
                    // division.
                    int h = w * imageH / imageW;
                    imageBg.setLayoutParams(new FrameLayout.LayoutParams(w, h));
                    imageBg.setImageBitmap(resource);
                }
            });

            linearLayout.addView(videoView);
            imagePlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    play(video, mediaController, newsInfo);
                }
            });
        } else if (code == 2) {
            /* 展示新闻图片效果 */
            imageNews.setVisibility(View.VISIBLE);
            imageVideo.setVisibility(View.GONE);
            linearLayout.removeAllViews();
            List<NewsInfo.XQ> list = newsInfo.getXq();
            tvContent.setText(newsInfo.getDescription());
            if (list != null && list.size() != 0) {
                int len = list.size();
                for (int i = 0; i < len; i++) {
                    View v = LayoutInflater.from(context).inflate(R.layout.image_layout, null);
                    // Each thumbnail is a square of 30% of getW(); for example, 1000 gives 300
                    // pixels. The wrapper view also gets a 12-pixel left padding.
                    int w = (int) (getW() * 0.3);
                    v.setPadding(12, 0, 0, 0);
                    v.setLayoutParams(new LinearLayout.LayoutParams(w, w));
                    ImageView imageView = v.findViewById(R.id.image);
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(w, w));
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    String icon = list.get(i).getIcontext();
                    // An entry with an empty icon string adds no view. The check calls equals on
                    // the value, so getIcontext must not return null.
                    if (!icon.equals("")) {
                        ImageUtil.getInstance().loadImageNoTransformation(context, imageView, R.drawable.pic1, "https://shop-api.example" + icon);
                        linearLayout.addView(v);
                    }
                }
            }
        }
        zan.setVisibility(View.GONE);
        // Each check change sends a request for the row's adapter position at that moment, so the
        // id is looked up when the user acts, not when the row was bound.
        zan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                zan(holder.getAdapterPosition(), new CallBack() {
                    @Override
                    public void addZan() {
                        // The shown count is parsed and moved by the checked state. Unchecking
                        // never drops below 1: 5 becomes 4, and 1 stays 1.
                        int num = Integer.parseInt(zan.getText().toString());
                        if (b) {
                            num++;
                        } else {
                            if (num > 1) {
                                num--;
                            } else {
                                num = 1;
                            }

                        }
                        zan.setText(String.valueOf(num));
                    }
                });
            }
        });
        ping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ZXPingListActivity.class);
                // The item id is passed under the extra key "name" to the comment list screen.
                intent.putExtra("name", newsInfo.getId());
                context.startActivity(intent);
            }
        });
    }

    private void zan(int position, CallBack callback) {
        this.callBack = callback;
        NewsInfo info = list.get(position);
        int id = info.getId();
        // The body is a one-field JSON object built by concatenation; an id of 17 gives
        // {"newsevaluateid":17}.
        String json = "{\"newsevaluateid\":" + id + "}";
        // 54 is the what code that the handler's switch matches, and Share.getToken supplies the
        // header value.
        HttpUtils.getInstance().postJsonWithHeader("https://shop-api.example/App/Shop/newsevaluateclick", json, 54, Share.getToken(context), handler);
    }

    /**
     * A Handler built with no arguments binds to the looper of the thread that creates the
     * adapter, so replies are handled on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message has its obj cast to String and logged before the what code is checked.
            String str = (String) msg.obj;
            Log.i("wwww","wwwww====="+str);
            switch (msg.what) {
                case 54:
                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        int code = jsonObject.optInt("code");
                        // Only a 200 code triggers the toast and the callback. Other codes and
                        // unparsable bodies leave the count unchanged.
                        if(code==200){
                            Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();
                            callBack.addZan();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    private void play(VideoView video, MediaController mediaController, NewsInfo newsInfo) {
        Intent intent = new Intent(Intent.ACTION_VIEW);//Intent.ACTION_VIEW 使用ACTION_VIEW可以让手机识别数据和数据的MINE类型
        String url = "https://shop-api.example" + newsInfo.getIconvideo();
        Uri uri = Uri.parse(url);
        intent.setDataAndType(uri, "video/*");
        context.startActivity(intent);
    }
}
