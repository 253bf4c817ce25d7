/*
 * Shows the signed-in member's profile page: avatar, name, body measurements,
 * cart/collection/footprint counts, order badges and the latest logistics entry. Each onResume
 * calls getUser, which posts the member id under three request tags. handler(Message) switches on
 * the tag, parses the returned string with Gson or JSONObject, and hands the object to show,
 * showCount or showNewWuLiu to fill the views. The newest logistics entry is saved through Share
 * so that a later reply with no trace can still show it. Taps arrive in onViewClicked, which
 * mostly opens other activities; the service-phone tap runs its own request, tag 61, which ends in
 * a call dialog.
 */
package com.galnorix.man.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.galnorix.man.R;
import com.galnorix.man.activity.BuyShopCarActivity;
import com.galnorix.man.activity.CollActivity;
import com.galnorix.man.activity.FootActivity;
import com.galnorix.man.activity.InfoActivity;
import com.galnorix.man.activity.MsgActivity;
import com.galnorix.man.activity.OrderActivity;
import com.galnorix.man.activity.SetActivity;
import com.galnorix.man.info.UserInfo;
import com.galnorix.man.info.WInfo;
import com.galnorix.man.util.Share;
import com.selvovel.lv.yang.utils.utils.HttpUtils;
import com.selvovel.lv.yang.utils.utils.ImageUtil;

import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONException;
import org.json.JSONObject;

public class UserFragment extends ProFragment {

    @BindView(R.id.user_bg)
    ImageView userBg;
    @BindView(R.id.set)
    TextView tvSet;
    @BindView(R.id.user_head)
    ImageView userHead;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.user_msg)
    TextView userMsg;
    @BindView(R.id.gou_num)
    TextView gouNum;
    @BindView(R.id.coll_num)
    TextView collNum;
    @BindView(R.id.zuji_num)
    TextView zujiNum;
    @BindView(R.id.more_order)
    LinearLayout moreOrder;
    @BindView(R.id.dai_fu)
    TextView daiFu;
    @BindView(R.id.dai_fu_num)
    TextView daiFuNum;
    @BindView(R.id.dai_shou)
    TextView daiShou;
    @BindView(R.id.dai_shou_num)
    TextView daiShouNum;
    @BindView(R.id.tui_huo)
    TextView tuiHuo;
    @BindView(R.id.tui_num)
    TextView tuiNum;
    @BindView(R.id.ti1)
    TextView ti1;
    @BindView(R.id.order_time)
    TextView orderTime;
    @BindView(R.id.order_image)
    ImageView orderImage;
    @BindView(R.id.order_yun)
    TextView orderYun;
    @BindView(R.id.order_wuliu)
    TextView orderWuliu;
    @BindView(R.id.tv_phone_kefu)
    TextView tvPhoneKefu;
    @BindView(R.id.tv_LiuYan)
    TextView tvLiuYan;
    @BindView(R.id.frame_fu)
    FrameLayout frameFu;
    @BindView(R.id.frame_shou)
    FrameLayout frameShou;
    @BindView(R.id.frame_tui)
    FrameLayout frameTui;
    @BindView(R.id.gou_che_linear)
    LinearLayout gouCheLinear;
    @BindView(R.id.coll_linear)
    LinearLayout collLinear;
    @BindView(R.id.zu_linear)
    LinearLayout zuLinear;
    @BindView(R.id.order_linear)
    LinearLayout orderLinear;
    /**
     * Set in onCreateView and released in onDestroyView; the bound view fields above are only
     * usable between those two calls.
     */
    Unbinder unbinder;

    /**
     * Last profile stored by show; null until a tag 7 reply with code 200 has been handled, and
     * passed on when the avatar is tapped.
     */
    UserInfo userInfo;


    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {

    }

    @Override
    public int getContentViewId() {
        return R.layout.user_fragment_layout;
    }

    @Override
    public void onResume() {
        // Runs on every resume, not just the first, so all three sources are requested again each
        // time the page becomes visible.
        super.onResume();
        getUser();
    }

    public void getUser() {
        // Gson turns User into a body with its single id field, e.g. {"id":42} for uid 42; the
        // same string is sent in all three posts.
        User user = new User();
        user.id = Share.getUid(activity);
        String json = gson.toJson(user);
        // The numeric argument is the tag handler(Message) switches on: 7 profile, 44 counts, 45
        // logistics. Each case writes its own views, so the result does not depend on which reply
        // is handled first.
        HttpUtils.getInstance().postJsonWithHeader("https://shop.example/App/Member/personal", json, 7, token, handler);
        HttpUtils.getInstance().postJsonWithHeader("https://shop.example/App/Member/goodsreceipt", json, 44, token, handler);
        HttpUtils.getInstance().postJsonWithHeader("https://shop.example/App/Member/zxwul", json, 45, token, handler);
    }


    @Override
    protected void handler(Message msg) {

        // Every case reads msg.obj as the raw response string.
        String str = (String) msg.obj;
        switch (msg.what) {
            case 7:
                try {
                    JSONObject json = new JSONObject(str);
                    // Only code 200 updates the profile; another code, or JSON that fails to
                    // parse, leaves the previous values on screen.
                    if (json.optInt("code") == 200) {
                        String result = json.optString("usermember");
                        // This local shadows the field of the same name; show is what stores it
                        // into the field.
                        UserInfo userInfo = gson.fromJson(result, UserInfo.class);
                        show(userInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 44:
                // The counts sit at the top level of this reply, so the whole body is mapped onto
                // UserInfo; a null or empty body keeps the old counts.
                if (str != null && !str.equals("")) {
                    UserInfo userCount = gson.fromJson(str, UserInfo.class);
                    showCount(userCount);
                }

                break;
            case 45:
                // Any body containing the text "code" anywhere takes the no-trace branch; any
                // other body is parsed as WInfo and the order row is made visible.
                if (!str.contains("code")) {
                    orderLinear.setVisibility(View.VISIBLE);
                    WInfo wInfo = gson.fromJson(str, WInfo.class);
                    showNewWuLiu(wInfo);
                } else {
                    // no current trace: show the last saved logistics entry
                    try {
                        new JSONObject(str).optString("msg");
                        // Reads the time and content pair that showNewWuLiu saved from the last
                        // non-empty trace list.
                        Map<String, String> map = Share.getWuLiu(activity);
                        orderTime.setText(map.get("time"));
                        orderWuliu.setText(map.get("content"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    orderLinear.setVisibility(View.GONE);
                }
                break;
            case 61:
                // Closes the progress dialog opened by getPhone first, so it goes away even when
                // the body fails to parse.
                removeDialog();
                try {
                    String phone = new JSONObject(str).optString("phone");
                    // Only a number accepted by isMobileNum opens the call dialog; anything else
                    // shows a toast saying there is no contact number.
                    if (phone != null && isMobileNum(phone)) {
                        showCall(phone);
                    } else {
                        showShortToast("无联系电话");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Asks for confirmation first; the positive button opens a tel: URI with ACTION_VIEW, and the
     * negative button only dismisses the dialog.
     */
    private void showCall(String phone) {
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("是否拨打电话? \n\t电话号码: " + phone)
                .setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        Uri uri = Uri.parse("tel:" + phone);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(uri);
                        startActivity(intent);

                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                }).show();
    }

    /**
     * Treats the first trace as the newest and keeps only the part of its accept time before the
     * first space, e.g. "D T" shows "D". That pair is saved with Share for the fallback branch in
     * handler. Icon and state are written even when the list is null or empty, which leaves the
     * previous time and text in place.
     */
    private void showNewWuLiu(WInfo wInfo) {
        List<WInfo.W> arr = wInfo.getTraces();
        if (arr != null && !arr.isEmpty()) {
            WInfo.W ww = arr.get(0);
            String[] time = ww.getAcceptTime().split(" ");
            orderTime.setText(time[0]);
            orderWuliu.setText(ww.getAcceptStation());
            Share.saveWuLiu(activity, time[0], ww.getAcceptStation());

        }
        ImageUtil.getInstance().loadImageNoTransformation(this, orderImage, R.drawable.user_order, "https://shop.example" + wInfo.getIcon());
        orderYun.setText(wInfo.getState());
    }

    /**
     * Cart, collection and footprint counts are always written, zero included.
     */
    private void showCount(UserInfo userCount) {

        gouNum.setText(String.valueOf(userCount.getShopping()));
        collNum.setText(String.valueOf(userCount.getProductcollection()));
        zujiNum.setText(String.valueOf(userCount.getFootprint()));

        // The two badges here are hidden at zero, e.g. a payment count of 3 shows "3" and 0 hides
        // the badge.
        int fuNum = userCount.getPayment();
        if (fuNum != 0) {
            daiFuNum.setVisibility(View.VISIBLE);
            daiFuNum.setText(String.valueOf(fuNum));
        } else {
            daiFuNum.setVisibility(View.GONE);
        }
        int shouNum = userCount.getGoodsreceipt();
        if (shouNum != 0) {
            daiShouNum.setText(String.valueOf(shouNum));
            daiShouNum.setVisibility(View.VISIBLE);
        } else {
            daiShouNum.setVisibility(View.GONE);
        }
        // Unlike the two badges above, this count is always written, so 0 shows as "0".
        tuiNum.setText(String.valueOf(userCount.getOrderpayment()));


    }

    /**
     * Stores the profile for the avatar tap, then loads the same icon twice: circle-cropped into
     * the avatar with man_fen3 as placeholder, and uncropped into the background with bg as
     * placeholder.
     */
    private void show(UserInfo userInfo) {
        this.userInfo = userInfo;

        ImageUtil.getInstance().loadImageByTransformation(activity, userHead,
                "https://shop.example" + userInfo.getIcon(), R.drawable.man_fen3, new CropCircleTransformation(activity));
        ImageUtil.getInstance().loadImageNoTransformation(activity, userBg, R.drawable.bg, "https://shop.example" + userInfo.getIcon());
        userName.setText(userInfo.getName());
        String h = userInfo.getHeight();
        String w = userInfo.getWeight();
        String y = userInfo.getThe_waist();

        // equals is called on height, weight and waist, so each must be non-null. With all three
        // empty a placeholder line is shown; otherwise only the non-empty parts appear with label
        // and unit, e.g. height "170", weight "", waist "80" gives "身高:170cm    腰围:80cm".
        if (h.equals("") && w.equals("") && y.equals("")) {
            userMsg.setText("身高:暂无   体重:暂无   腰围:暂无");
        } else {
            String ss = (h.equals("") ? "" : "身高:" + h + "cm    ") + (w.equals("") ? "" : "体重:" + w + "kg    ") + (y.equals("") ? "" : "腰围:" + y + "cm");
            userMsg.setText(ss);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding has to follow super.onCreateView because it needs the inflated root; the
        // Unbinder it returns is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Every bound view field is null after this, so views must not be used until onCreateView
        // binds again.
        unbinder.unbind();
    }

    @OnClick({R.id.set, R.id.user_head, R.id.more_order, R.id.tv_phone_kefu, R.id.tv_LiuYan,
            R.id.frame_fu, R.id.frame_shou, R.id.frame_tui, R.id.coll_linear, R.id.gou_che_linear,
            R.id.zu_linear, R.id.order_linear})
    public void onViewClicked(View view) {
        // All order screens use OrderActivity and choose their list through the "code" extra: 0
        // from more_order, 1 from frame_fu, 2 from frame_shou, 10 from frame_tui.
        switch (view.getId()) {
            case R.id.set:
                startActivity(new Intent(activity, SetActivity.class));
                break;
            case R.id.user_head:
                // Sends the last stored profile under "name"; it is null if no successful profile
                // reply has been handled yet.
                Intent in = new Intent(activity, InfoActivity.class);
                in.putExtra("name", userInfo);
                startActivity(in);
                break;
            case R.id.more_order:
                Intent ee = new Intent(activity, OrderActivity.class);
                ee.putExtra("code", 0);
                startActivity(ee);
                break;
            case R.id.tv_phone_kefu:
                getPhone();
                break;
            case R.id.tv_LiuYan:
                startActivity(new Intent(activity, MsgActivity.class));
                break;
            case R.id.frame_fu:
                Intent intent = new Intent(activity, OrderActivity.class);
                intent.putExtra("code", 1);
                startActivity(intent);
                break;
            case R.id.frame_shou:
                Intent ii = new Intent(activity, OrderActivity.class);
                ii.putExtra("code", 2);
                startActivity(ii);
                break;
            case R.id.frame_tui:
                Intent iii = new Intent(activity, OrderActivity.class);
                iii.putExtra("code", 10);
                startActivity(iii);

                break;
            case R.id.coll_linear:
                startActivity(new Intent(activity, CollActivity.class));
                break;
            case R.id.gou_che_linear:
                startActivity(new Intent(activity, BuyShopCarActivity.class));
                break;
            case R.id.zu_linear:
                startActivity(new Intent(activity, FootActivity.class));
                break;
        }
    }

    /**
     * Shows the progress dialog that the tag 61 case closes, then posts an empty body; only the
     * phone field of the reply is read.
     */
    private void getPhone() {

        createDialog();
        HttpUtils.getInstance().postJsonWithHeader("https://shop.example/App/Member/goodsreceipt", "", 61, token, handler);
    }


    /**
     * Serialized by Gson in getUser to carry the member id; it has no other fields.
     */
    private class User {

        public int id;
    }
}
