/*
 * Lets the user rate and review a purchased item, passed as an OrderShop in the intent under
 * "name". Each of the three rating bars updates its own label as it moves. Pictures returned from
 * PictureSelectorActivity are listed in the grid and uploaded with one request each. The id from
 * each successful upload is appended to sp. Tapping the right toolbar text runs send, which checks
 * the input and posts a P as JSON. handler routes upload replies by code 6 and the submit reply by
 * code 43.
 */
package com.galnorix.man.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galnorix.man.R;
import com.galnorix.man.adapter.AddPicAdapter;
import com.galnorix.man.info.OrderShop;
import com.selvovel.lv.yang.utils.activity.PictureSelectorActivity;
import com.selvovel.lv.yang.utils.utils.HttpUtils;
import com.selvovel.lv.yang.utils.utils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PingActivity extends ProActivity {


    @BindView(R.id.text)
    TextView title;
    @BindView(R.id.tool_bar)
    Toolbar toolBar;
    @BindView(R.id.ping_pic)
    ImageView pingPic;
    @BindView(R.id.ping_shop_name)
    TextView pingShopName;
    @BindView(R.id.ping_shop_style)
    TextView pingShopStyle;
    @BindView(R.id.ms_rating)
    RatingBar msRating;
    @BindView(R.id.wuliu_rating)
    RatingBar wuliuRating;
    @BindView(R.id.td_rating)
    RatingBar tdRating;
    @BindView(R.id.et_ping)
    EditText etPing;
    @BindView(R.id.ping_grid_view)
    GridView pingGridView;
    @BindView(R.id.ping_check_box)
    CheckBox pingCheckBox;
    @BindView(R.id.text_right)
    TextView textRight;
    @BindView(R.id.ms_title)
    TextView msTitle;
    @BindView(R.id.wl_title)
    TextView wlTitle;
    @BindView(R.id.fw_text)
    TextView fwText;
    AddPicAdapter addPicAdapter;
    /**
     * Local paths of picked pictures, shown by addPicAdapter. Its size also tells handler when
     * every upload has replied.
     */
    List<String> list;
    /**
     * Item id taken from OrderShop in showShop and sent as order_productid.
     */
    int shopId;
    String picId;
    /**
     * Ids of uploaded pictures, each followed by a comma, e.g. "17,18,". The string is sent as
     * icon.
     */
    StringBuilder sp = new StringBuilder();
    /**
     * Count of upload replies received, whether they succeeded or not. It is compared with
     * list.size() to close the dialog.
     */
    int picNum = 0;
    OrderShop orderShop;

    @Override
    public int getContextId() {
        return R.layout.ping_layout;
    }

    @Override
    public void initAllMembersView(Bundle savedInstanceState) {
        initTool(toolBar);
        initTextTitle(title, "评价");
        initRight(textRight, "发布");
        orderShop = getIntent().getParcelableExtra("name");
        showShop(orderShop);
        list = new ArrayList<>();
        addPicAdapter = new AddPicAdapter(this, list);
        pingGridView.setAdapter(addPicAdapter);
        pingGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a tap at index list.size(), one past the last picture, opens the picker.
                // With 2 pictures that is position 2, and taps on the pictures themselves do
                // nothing.
                if (position == list.size()) {
                    Intent intent = new Intent(PingActivity.this, PictureSelectorActivity.class);
                    // Request code 123 is matched in onActivityResult.
                    startActivityForResult(intent, 123);
                }
            }
        });
        msRating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                // The thresholds are 4.5 and up for the first label, 3.0 up to below 4.5 for the
                // second, and below 3.0, including 0, for the third. For example, 3.5 gives the
                // second label. The other two bars use the same bands.
                if (v >= 4.5) {
                    msTitle.setText("非常好");
                } else if (v >= 3.0f && v < 4.5) {
                    msTitle.setText("一般");
                } else {
                    msTitle.setText("非常差");
                }
            }
        });
        wuliuRating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                if (v >= 4.5) {
                    wlTitle.setText("非常好");
                } else if (v >= 3.0f && v < 4.5) {
                    wlTitle.setText("一般");
                } else {
                    wlTitle.setText("非常差");
                }
            }
        });
        tdRating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                if (v >= 4.5) {
                    fwText.setText("非常好");
                } else if (v >= 3.0f && v < 4.5) {
                    fwText.setText("一般");
                } else {
                    fwText.setText("非常差");
                }
            }
        });
        pingCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
        // Submitting happens only through this tap.
        textRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    /**
     * Reads the three ratings, the text and the checkbox, validates them, and posts the review
     * with code 43.
     */
    private void send() {
        float msNum = msRating.getRating();
        float wlNum = wuliuRating.getRating();
        float fwNum = tdRating.getRating();
        String txt = etPing.getText().toString();
        // If any bar is still at 0 the review is refused, so all three must be rated.
        if (msNum == 0 || wlNum == 0 || fwNum == 0) {
            showToastShort("请评分");
            return;
        }
        // Only an exactly empty string is refused; text made only of spaces passes.
        if (txt.equals("")) {
            showToastShort("写点什么吧");
            return;
        }
        P p = new P();
        p.describes = msNum;
        p.logistics = wlNum;
        p.service = fwNum;
        p.text = txt;
        // icon receives sp as it stands: trailing comma included, "" when no upload has succeeded,
        // and only ids whose replies have already arrived.
        p.icon = sp.toString();
        boolean isc = pingCheckBox.isChecked();
        // The checkbox state is sent as 1 for checked and 0 for unchecked.
        if (isc) {
            p.anonymous = 1;
        } else {
            p.anonymous = 0;
        }
        p.order_productid = shopId;
        p.uid = uid;
        String s = gson.toJson(p);
        HttpUtils.getInstance().postJsonWithHeader("https://shop.example/App/Member/evaluateadd", s, 43, token, handler);
    }

    private void showShop(OrderShop orderShop) {
        // shopId is set here, before any picture or submit logic runs. The intent must carry an
        // OrderShop, because it is used without a null check.
        shopId = orderShop.getId();
        ImageUtil.getInstance().loadImageNoTransformation(this, pingPic, R.drawable.user_order, "https://shop.example" + orderShop.getIcon());
        pingShopName.setText(orderShop.getTitle());
        // The style line joins adbg and size with four spaces.
        pingShopStyle.setText(orderShop.getAdbg() + "    " + orderShop.getSize());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void handler(Message msg) {
        String date = (String) msg.obj;
        switch (msg.what) {
            // Every upload reply counts toward picNum, even when jsonCode reports failure. Only
            // successful replies add an id to sp.
            case 6:
                picNum++;
                boolean isS = jsonCode(date);
                if (isS) {
                    picId = jsonDateForName(date, "id");
                    sp.append(picId);
                    sp.append(",");
                }
                // Both counts grow for the life of the screen, so later batches still close the
                // dialog. After batches of 3 and then 2 pictures, it closes when picNum reaches 5.
                if (picNum == list.size()) {
                    removeDialog();
                }
                break;
            case 43:
                try {
                    JSONObject jsonObject = new JSONObject(date);
                    // optInt returns 0 when "code" is absent, so a reply without it counts as a
                    // failure.
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        showToastShort("评论成功");
                    } else {
                        showToastShort("评论失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToastShort("评论失败");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the list and the uploads untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 123:
                    // The picker returns Uris under EXTRA_RETURN_RESULT. Only each Uri's path
                    // string is stored and uploaded.
                    List<Uri> uris = data.getParcelableArrayListExtra(Intent.EXTRA_RETURN_RESULT);
                    for (Uri uri : uris) {
                        list.add(uri.getPath());
                    }
                    addPicAdapter.notifyDataSetChanged();
                    // Paths are added and the grid is refreshed before any upload starts. Each Uri
                    // gets its own showDialog call and its own request tagged 6.
                    for (Uri uri : uris) {
                        showDialog();
                        HttpUtils.getInstance().postImageOneNoProgress("https://shop.example/App/Public/uppicture", uri.getPath(), 6, handler);
                    }
                    break;
            }
        }
    }

    /**
     * Gson reads these private fields by reflection, and their names become the JSON keys of the
     * submit body.
     */
    public class P {
        private int uid, order_productid, anonymous;
        private String text, icon;
        private float describes, logistics, service;
    }
}
