/*
 * Shows one news article with its comments and recommended products. initAllMembersView reads the
 * article id from the intent and sends two POST requests, and their replies come back to handler
 * keyed by message code: 23 fills the article body through showNews and the product grid, and 49
 * fills the first two comments. Posting a comment (50) or a reply (51) reloads those comments
 * through showPing, while a like (54) raises one comment's count in place through updateZan.
 * addPing and huiFu read newsInfo, and updateZan reads position, so these actions depend on
 * earlier responses or taps having arrived.
 */
package com.galnorix.man.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.reflect.TypeToken;
import com.galnorix.man.R;
import com.galnorix.man.adapter.PingAdapter;
import com.galnorix.man.adapter.ShopAdapter;
import com.galnorix.man.info.NewsInfo;
import com.galnorix.man.info.PingInfo;
import com.galnorix.man.info.ShopInfo;
import com.galnorix.man.util.Share;
import com.selvovel.lv.yang.utils.adapter.AdapterCallBack;
import com.selvovel.lv.yang.utils.adapter.BaseRecyclerViewAdapter;
import com.selvovel.lv.yang.utils.utils.HttpUtils;
import com.selvovel.lv.yang.utils.utils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * gson, token, uid, handler, showDialog, removeDialog and showToastShort are not declared here, so
 * they come from ProActivity or one of its ancestors.
 */
public class NewsDetailsActivity extends ProActivity {

    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.tool_bar)
    Toolbar toolBar;
    @BindView(R.id.details_name)
    TextView detailsName;
    @BindView(R.id.ad_content)
    TextView adContent;
    @BindView(R.id.d_news)
    ImageView dNews;
    @BindView(R.id.d_video)
    ImageView dVideo;
    @BindView(R.id.details_content)
    LinearLayout detailsContent;
    @BindView(R.id.news_ping_ti)
    TextView newsPingTi;
    @BindView(R.id.ping_recycler)
    RecyclerView pingRecycler;
    @BindView(R.id.kan_ping)
    TextView kanPing;
    @BindView(R.id.xin_tui_recycler)
    RecyclerView xinTuiRecycler;
    @BindView(R.id.tv_tui)
    TextView tvTui;
    @BindView(R.id.nest_scroll_view)
    NestedScrollView nestScrollView;
    @BindView(R.id.edit_text)
    EditText editTextPing;
    @BindView(R.id.send_button)
    Button sendButton;
    /**
     * Backs the comment adapter, because it is passed to the PingAdapter constructor, and serves
     * as the old list in the diff callbacks.
     */
    List<PingInfo> pingList;
    /**
     * After each comment load it holds the same PingInfo objects as pingList, so a change made to
     * an item here is also seen through pingList. It is the new list in the diffs.
     */
    List<PingInfo> newPingList;
    List<ShopInfo> shopList;
    PingAdapter adapter;
    /**
     * Article id from the intent extra "name", or -1 when the extra is absent. It is reused for
     * comment reloads and for opening the full comment list.
     */
    int newsId;
    /**
     * Set only by showNews. addPing and huiFu read its id, so they need the details response to
     * have arrived first.
     */
    NewsInfo newsInfo;
    @BindView(R.id.text_right)
    TextView textRight;
    /**
     * True until the user first touches the scroll view. While it is true, every scroll change is
     * undone.
     */
    boolean isLoad = true;
    /**
     * Index of the comment whose like was last tapped. updateZan reads it when the like response
     * returns.
     */
    int position;

    @Override
    public int getContextId() {
        // Layout that ProActivity inflates for this screen.
        return R.layout.news_detail_layout;
    }

    @Override
    public void initAllMembersView(Bundle savedInstanceState) {
        initTool(toolBar);
        initTextTitle(text, "详情");
        pingList = new ArrayList<>();
        newPingList = new ArrayList<>();
        shopList = new ArrayList<>();
        // With nested scrolling off, both lists scroll as part of the NestedScrollView rather than
        // on their own.
        pingRecycler.setNestedScrollingEnabled(false);
        xinTuiRecycler.setNestedScrollingEnabled(false);
        pingRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Products are shown in two columns.
        xinTuiRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        Intent intent = getIntent();
        newsId = intent.getIntExtra("name", -1);
        getNewsDetails(newsId);
        getZxPing(newsId);
        // The progress dialog is removed only in the case 23 branch, once the article response is
        // handled.
        showDialog();
        nestScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch gives scrolling over to the user. Returning false leaves the event
                // unconsumed, so the scroll view still handles it.
                isLoad = false;
                return false;
            }
        });
        nestScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Before the first touch, scrolls caused by views being added as responses arrive
                // are reset, so the page stays at its top.
                if (isLoad) {
                    nestScrollView.scrollTo(0, 0);
                }
            }
        });
    }

    public void getZxPing(int id) {
        // Requests only page 1 with a limit of 2, so the screen previews two comments. The full
        // list opens from kan_ping.
        PingListRequest list = new PingListRequest();
        list.newsid = id;
        list.page = 1;
        list.limit = 2;
        // Gson turns the field names newsid, page and limit into the JSON keys. The response is
        // delivered to handler with code 49.
        String json = gson.toJson(list);

        //获取评论列表
        HttpUtils.getInstance().postJsonWithHeader("https://app-server.example/App/Shop/newsevaluate", json, 49, token, handler);
    }

    public void initPingAdapter() {
        // A new adapter is built on every comment load, over the refilled pingList.
        adapter = new PingAdapter(this, pingList, R.layout.ping_item, 2);
        pingRecycler.setAdapter(adapter);
        adapter.setOnTextListener(new PingAdapter.OnTextListener() {
            @Override
            public void onText(int pos) {
                int uid = Share.getUid(NewsDetailsActivity.this);
                // A uid of 0 from Share counts as logged out, so the login screen opens instead of
                // the reply dialog.
                if (uid != 0) {
                    showHuiFu(pingList.get(pos));
                } else {
                    startActivity(new Intent(NewsDetailsActivity.this, LoginActivity.class));
                }

            }

            @Override
            public void onZan(int pos, boolean is) {
                // Kept so that updateZan can find the same comment when the asynchronous like
                // response arrives.
                position = pos;
                //点击点赞
                pingInfo = pingList.get(pos);
                int id = pingInfo.getId();
                // The body is built by hand. For example, a comment id of 7 gives
                // {"newsevaluateid":7}.
                String json = "{\"newsevaluateid\":" + id + "}";
                // This call reads the token from Share, while the other requests use the inherited
                // token field.
                HttpUtils.getInstance().postJsonWithHeader("https://app-server.example/App/Shop/newsevaluateclick", json, 54, Share.getToken(NewsDetailsActivity.this), handler);
            }
        });
    }

    //显示回复窗口
    private void showHuiFu(final PingInfo pingInfo) {
        // The entered text is read only when the positive button is pressed. Cancel does nothing
        // beyond the dialog's own dismissal.
        AlertDialog.Builder build = new AlertDialog.Builder(this);
        View vv = getLayoutInflater().inflate(R.layout.edit_layout, null);
        final EditText ed = vv.findViewById(R.id.edit);
        build.setView(vv)
                .setPositiveButton("回复", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String str = ed.getText().toString();
                        huiFu(pingInfo, str);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();
    }

    //回复 回复请求参数
    public class Hf {
        /**
         * Gson uses these field names as the JSON keys. pid carries the id of the comment being
         * replied to.
         */
        int newsid;
        int uid;
        String text;
        int pid;
    }

    private void huiFu(PingInfo pingInfo, String str) {
        // Stores the current uid in the inherited field, which is then copied into the request.
        uid = Share.getUid(this);
        // Only the exact empty string is rejected, so text made only of spaces is still sent.
        if (!str.equals("")) {
            Hf add = new Hf();
            add.newsid = newsInfo.getId();
            add.uid = uid;
            add.text = str;
            add.pid = pingInfo.getId();
            // The request goes to newsevaluatehf, and its response returns with code 51.
            String json = gson.toJson(add);

            //回复评论
            HttpUtils.getInstance().postJsonWithHeader("https://app-server.example/App/Shop/newsevaluatehf", json, 51, token, handler);
        } else {
            showToastShort("写点什么吧!");
        }

    }

    public void initShopAdapter() {
        // The list is null when Gson parses an empty "product" string. In that case, or when it is
        // empty, the product heading and grid are hidden.
        if (shopList != null && shopList.size() != 0) {
            ShopAdapter adapter = new ShopAdapter(this, shopList, R.layout.shop_item);
            xinTuiRecycler.setAdapter(adapter);
            adapter.setItemListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemListener() {
                @Override
                public void onItemClick(View view, int pos) {
                    Intent intent = new Intent(NewsDetailsActivity.this, ShopDetailsActivity.class);
                    // The product id is passed under "name", the same extra key this screen reads
                    // for its own id.
                    intent.putExtra("name", shopList.get(pos).getId());
                    startActivity(intent);
                }
            });
        } else {
            xinTuiRecycler.setVisibility(View.GONE);
            tvTui.setVisibility(View.GONE);
        }
    }

    //请求新闻信息
    public void getNewsDetails(int newsId) {
        //创建请求对象
        NewsDetailsRequest n = new NewsDetailsRequest();
        //设置新闻文章id
        n.id = newsId;
        //解析对象
        String json = gson.toJson(n);

        //请求新闻文章详情
        HttpUtils.getInstance().postJsonWithHeader("https://app-server.example/App/news/details", json, 23, token, handler);
    }

    //请求的对象
    private class NewsDetailsRequest {
        /**
         * Serialized as {"id":n}. The reply returns with code 23.
         */
        int id;
    }

    public void setKanPing(int num) {
        // For example, a count of 12 shows 查看全部评论( 12 ).
        kanPing.setText("查看全部评论( " + num + " )");
    }

    @Override
    public void handler(Message msg) {
        // Each response is expected to carry its body as a String in msg.obj, with msg.what naming
        // the request that produced it.
        String str = (String) msg.obj;
        JSONObject jsonObject;
        switch (msg.what) {
            //请求新闻数据详情 回调
            case 23:
                removeDialog();
                try {
                    jsonObject = new JSONObject(str);
                    // optString returns an empty string when the key is missing, and the parsed
                    // result then goes to showNews.
                    String news = jsonObject.optString("news");
                    NewsInfo info = gson.fromJson(news, NewsInfo.class);
                    showNews(info);
                    String shop = jsonObject.optString("product");
                    // Replaces shopList with the parsed list before initShopAdapter reads it.
                    shopList = gson.fromJson(shop, new TypeToken<List<ShopInfo>>() {
                    }.getType());
                    initShopAdapter();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            //获取文章评论 回调
            case 49:
                // An empty or missing body leaves the comment section as it was.
                if (str == null || str.equals("")) {
                    return;
                }
                try {
                    jsonObject = new JSONObject(str);
                    String list = jsonObject.optString("newsevaluate");
                    // The total count from the server feeds the "view all" label, even though only
                    // two comments are loaded.
                    int i = jsonObject.optInt("count");
                    setKanPing(i);//显示查看全部评论
                    // When there is no comment array, the heading, the "view all" link and the
                    // list are all hidden.
                    if (list == null || list.equals("")) {
                        newsPingTi.setVisibility(View.GONE);
                        kanPing.setVisibility(View.GONE);
                        pingRecycler.setVisibility(View.GONE);
                        return;
                    }
                    List<PingInfo> pl = gson.fromJson(list, new TypeToken<List<PingInfo>>() {
                    }.getType());
                    if (pl != null) {
                        // a reload replaces the shown comments instead of appending duplicates
                        pingList.clear();
                        newPingList.clear();
                        pingList.addAll(pl);
                        newPingList.addAll(pl);
                        // The lists are refilled before the adapter is rebuilt, so the new adapter
                        // starts on the fresh data.
                        initPingAdapter();
                        newsPingTi.setVisibility(View.VISIBLE);
                        kanPing.setVisibility(View.VISIBLE);
                        pingRecycler.setVisibility(View.VISIBLE);
                    } else {
                        newsPingTi.setVisibility(View.GONE);
                        kanPing.setVisibility(View.GONE);
                        pingRecycler.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            //评论成功
            case 50:
                try {
                    jsonObject = new JSONObject(str);
                    int code = jsonObject.optInt("code");
                    // Only a code of 200 shows the toast and reloads the first page of comments.
                    // Any other code is ignored silently.
                    if (code == 200) {
                        showToastShort("发布评论成功");
                        showPing();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // 回复评论
            case 51:
                try {
                    jsonObject = new JSONObject(str);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        Toast.makeText(this, "回复成功", Toast.LENGTH_SHORT).show();
                        // After a reply the preview is fetched again, so updated comments replace
                        // the old ones.
                        showPing();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            //点赞
            case 54:
                try {
                    jsonObject = new JSONObject(str);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        Toast.makeText(this, "点赞成功", Toast.LENGTH_SHORT).show();
                        // The like count is raised locally rather than by reloading the list.
                        updateZan();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void updateZan() {
        // Because both lists share this object, a click count of 5 becomes 6 in both pingList and
        // newPingList before the diff runs.
        PingInfo pingInfo = newPingList.get(position);
        pingInfo.setClick(pingInfo.getClick() + 1);
        adapter.update(newPingList, new AdapterCallBack<PingInfo>(pingList, newPingList) {
            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                // Items are matched by comment id.
                return oldList.get(oldItemPosition).getId() == newList.get(newItemPosition).getId();
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                // Returning false reports every matched item as changed, so each one gets a
                // payload.
                return false;
            }

            @Nullable
            @Override
            public Object getChangePayload(int oldItemPosition, int newItemPosition) {
                Bundle bundle = new Bundle();
                // The payload carries the current click count under "code", for example 6 after
                // the like above.
                bundle.putInt("code", newList.get(newItemPosition).getClick());
                return bundle;
            }
        });
    }

    //显示新闻数据
    private void showNews(final NewsInfo info) {
        // Making the title focusable and the content container not focusable keeps focus off the
        // inserted children. The images below are also made non-focusable.
        detailsName.setFocusable(true);
        detailsContent.setFocusable(false);
        newsInfo = info;
        detailsName.setText(info.getTitle());
        adContent.setText(info.getDescription());
        List<NewsInfo.XQ> l = info.getXq();
        int code = info.getType();
        //判断文档类型
        if (code == 1) {
            dNews.setVisibility(View.VISIBLE);
            dVideo.setVisibility(View.VISIBLE);
        } else if (code == 2) {
            dNews.setVisibility(View.VISIBLE);
        } else if (code == 3) {
            dVideo.setVisibility(View.VISIBLE);
        }
        //根据文档类型设置新闻数据
        if (code == 1) {
            if (l != null) {
                // Each XQ entry adds one block with an optional paragraph and an image, in list
                // order.
                for (int i = 0, len = l.size(); i < len; i++) {
                    final NewsInfo.XQ x = l.get(i);
                    View contentView = getLayoutInflater().inflate(R.layout.content_item, null);
                    TextView tvName = contentView.findViewById(R.id.content_text);
                    ImageView imageView = contentView.findViewById(R.id.content_image);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setAdjustViewBounds(true);
                    imageView.setFocusable(false);
                    String content = x.getContent();
                    // The paragraph is shown only when the content is non-empty. Otherwise its
                    // text view is hidden, leaving only the image.
                    if (!content.equals("")) {
                        tvName.setVisibility(View.VISIBLE);
                        tvName.setText(content);
                    } else {
                        tvName.setVisibility(View.GONE);
                    }
                    // The image path from the server is appended to the base address, and
                    // R.drawable.bana is passed to the loader along with it.
                    ImageUtil.getInstance().loadImageNoTransformation(this, imageView, R.drawable.bana, "https://app-server.example" + x.getIcontext());
                    detailsContent.addView(contentView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //点击图片查看
                            Intent intent = new Intent(NewsDetailsActivity.this, ShowImageActivity.class);
                            // The full URL is passed under "name" so that ShowImageActivity can
                            // display the image.
                            intent.putExtra("name", "https://app-server.example" + x.getIcontext());
                            startActivity(intent);
                        }
                    });
                }
            }
            // For type 1, the video block is appended after all the paragraphs.
            View v = getLayoutInflater().inflate(R.layout.video_view_layout, null);
            FrameLayout layout = v.findViewById(R.id.video_bg);
            ImageView imgPlay = v.findViewById(R.id.play);
            final ImageView imageBg = v.findViewById(R.id.image_bg);
            imageBg.setFocusable(false);
            // The cover image is loaded as a Bitmap and set in the callback, once loading
            // finishes.
            ImageUtil.getInstance().loadImageNoTransformationToBitmap(this, R.drawable.bana, "https://app-server.example" + info.getIcon(), new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    imageBg.setImageBitmap(resource);
                }
            });
            detailsContent.addView(v);
            imgPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse("https://app-server.example" + info.getIconvideo());
                    it.setDataAndType(uri, "video/*");
                    //跳转到调用系统播放器进行视频播放
                    startActivity(it);
                }
            });
        } else if (code == 2) {
            // Type 2 builds the same paragraph and image blocks as type 1, but adds no video
            // block.
            if (l != null) {
                for (int i = 0, len = l.size(); i < len; i++) {
                    final NewsInfo.XQ x = l.get(i);
                    View contentView = getLayoutInflater().inflate(R.layout.content_item, null);
                    TextView tvName = contentView.findViewById(R.id.content_text);
                    ImageView imageView = contentView.findViewById(R.id.content_image);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setAdjustViewBounds(true);
                    imageView.setFocusable(false);
                    String content = x.getContent();
                    if (!content.equals("")) {
                        tvName.setVisibility(View.VISIBLE);
                        tvName.setText(content);
                    } else {
                        tvName.setVisibility(View.GONE);
                    }
                    ImageUtil.getInstance().loadImageNoTransformation(this, imageView, R.drawable.bana, "https://app-server.example" + x.getIcontext());
                    detailsContent.addView(contentView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(NewsDetailsActivity.this, ShowImageActivity.class);
                            intent.putExtra("name", "https://app-server.example" + x.getIcontext());
                            startActivity(intent);
                        }
                    });
                }
            }
        } else if (code == 3) {
            // Type 3 adds only the video block, built the same way as in type 1.
            View v = getLayoutInflater().inflate(R.layout.video_view_layout, null);
            FrameLayout layout = v.findViewById(R.id.video_bg);
            ImageView imgPlay = v.findViewById(R.id.play);
            final ImageView imageBg = v.findViewById(R.id.image_bg);
            imageBg.setFocusable(false);
            ImageUtil.getInstance().loadImageNoTransformationToBitmap(this, R.drawable.bana, "https://app-server.example" + info.getIcon(), new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    imageBg.setImageBitmap(resource);
                }
            });
            detailsContent.addView(v);
            imgPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse("https://app-server.example" + info.getIconvideo());
                    it.setDataAndType(uri, "video/*");
                    //跳转到调用系统播放器进行视频播放
                    startActivity(it);
                }
            });
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife looks views up in the content view that has already been set, then fills the
        // @BindView fields and wires onViewClicked.
        ButterKnife.bind(this);
    }


    @OnClick({R.id.kan_ping, R.id.send_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.kan_ping:
                Intent intent = new Intent(this, ZXPingListActivity.class);
                // Passes the article id under "name" to the full comment list.
                intent.putExtra("name", newsId);
                startActivity(intent);
                break;
            case R.id.send_button:
                // Stores the uid in the inherited field, and 0 sends the user to login.
                uid = Share.getUid(this);
                if (uid != 0) {
                    String content = editTextPing.getText().toString();
                    // Empty input is ignored without a message, unlike a reply, which shows a
                    // toast.
                    if (!content.equals("")) {
                        addPing(content);
                    }
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
        }
    }


    /**
     * Set by addPing to the last text sent as a comment.
     */
    String contents = null;
    /**
     * Set by the like listener to the comment that was tapped.
     */
    PingInfo pingInfo;

    public class Add {
        /**
         * Same shape as Hf but without pid, so the request is a top-level comment on the article.
         */
        int newsid;
        int uid;
        String text;
    }

    private void addPing(String content) {
        contents = content;
        Add add = new Add();
        add.newsid = newsInfo.getId();
        add.uid = Share.getUid(this);
        add.text = content;
        String json = gson.toJson(add);

        // Uses the same endpoint as a reply but with code 50, so the response goes to the
        // comment-success branch.
        HttpUtils.getInstance().postJsonWithHeader("https://app-server.example/App/Shop/newsevaluatehf", json, 50, token, handler);
    }

    public void showPing() {
        // Fetches page 1 again, which replaces the two comments shown.
        getZxPing(newsId);
    }

    public void upDate() {
        // Runs a diff from pingList to newPingList that matches items by id and never reports
        // equal contents.
        adapter.update(newPingList, new AdapterCallBack<PingInfo>(pingList, newPingList) {
            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                return pingList.get(oldItemPosition).getId() == newPingList.get(newItemPosition).getId();
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                return false;
            }

            @Nullable
            @Override
            public Object getChangePayload(int oldItemPosition, int newItemPosition) {
                Bundle bundle = new Bundle();
                // A Parcelable payload of the new item is added only when the ids at the two
                // positions differ.
                if (pingList.get(oldItemPosition).getId() != newPingList.get(newItemPosition).getId()) {
                    bundle.putParcelable("name", newList.get(newItemPosition));
                }
                // When the bundle is empty, null is returned instead, so no payload is delivered.
                if (bundle.size() == 0) bundle = null;
                return bundle;
            }
        });
    }

    private class PingListRequest {
        /**
         * Serialized as newsid, page and limit, matching the values set in getZxPing.
         */
        int newsid;
        int page;
        int limit;
    }
}
