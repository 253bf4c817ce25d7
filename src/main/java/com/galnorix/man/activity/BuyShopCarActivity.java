/*
 * Shows the signed-in user's shopping cart and two recommended products. Each onResume clears the
 * cart and posts the uid with request code 31. handler() matches that code, fills list from the
 * "shopping" array, totals the price, builds a new adapter over list and switches between the list
 * and the error panel. It then feeds "likeyou" into the two recommendation slots. The select-all
 * box rewrites every item's checked flag and pushes the change through the adapter, while the buy
 * and edit buttons hand the checked items or the whole cart to other activities. list is shared by
 * handler, the adapter and the click handlers.
 */
package com.galnorix.man.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.galnorix.man.R;
import com.galnorix.man.adapter.BuyCarAdapter;
import com.galnorix.man.info.ShopInfo;
import com.galnorix.man.net.Json;
import com.selvovel.lv.yang.utils.adapter.AdapterCallBack;
import com.selvovel.lv.yang.utils.utils.HttpUtils;
import com.selvovel.lv.yang.utils.utils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyShopCarActivity extends ProActivity {
    @BindView(R.id.text)
    TextView title;
    @BindView(R.id.text_right)
    TextView textRight;
    @BindView(R.id.tool_bar)
    Toolbar toolBar;
    @BindView(R.id.buy_car_recycler)
    RecyclerView buyCarRecycler;
    @BindView(R.id.ad_image1)
    ImageView adImage1;
    @BindView(R.id.ad_image2)
    ImageView adImage2;
    @BindView(R.id.buy_check_box)
    CheckBox buyCheckBox;
    @BindView(R.id.buy_prize)
    TextView buyPrize;
    @BindView(R.id.bt_buy)
    Button btBuy;
    @BindView(R.id.error)
    LinearLayout error;
    @BindView(R.id.prize1)
    TextView prize1;
    @BindView(R.id.prize2)
    TextView prize2;
    /**
     * Stays null until a reply yields a non-null cart, which is what chooseOrCancelAll and the buy
     * button test for.
     */
    BuyCarAdapter adapter;
    /**
     * Cart items from the latest reply; the adapter is built over this same instance, and onResume
     * and handler clear it before refilling.
     */
    List<ShopInfo> list;
    /**
     * Recommended products from the last "likeyou" array; the image clicks read its first two
     * entries and the edit button forwards it whole.
     */
    List<ShopInfo> likeList;
    /**
     * Scratch total used only inside showPrize, which resets it to 0 after printing.
     */
    int prizeNum = 0;

    @Override
    public int getContextId() {
        return R.layout.buy_shop_car_layout;
    }

    @Override
    public void initAllMembersView(Bundle savedInstanceState) {
        initTool(toolBar);
        initTextTitle(title, "购物车");
        initRight(textRight, "编辑");
        list = new ArrayList<>();
        buyCarRecycler.setLayoutManager(new LinearLayoutManager(this));
        buyCarRecycler.setNestedScrollingEnabled(false);
        buyCarRecycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // Checking or unchecking the select-all box applies the same state to every cart item.
        buyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                chooseOrCancelAll(isChecked);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every resume, starting from an empty list; handler clears again before
        // filling.
        list.clear();
        getCar();
    }

    /**
     * Posts the uid as JSON with the token header; the 31 passed here is the code handler()
     * switches on to parse the reply.
     */
    public void getCar() {
        Json.User user = new Json.User();
        user.uid = uid;
        String body = gson.toJson(user);
        HttpUtils.getInstance().postJsonWithHeader("https://api.example/App/Member/shopping",
                body, 31, token, handler);
    }

    /**
     * Sets every item's checked flag to isChecked and passes the before and after lists to
     * adapter.update. newList is a new list but holds the same ShopInfo objects, so the flags
     * change on the items in list too. The identity comparison therefore matches each position
     * with itself. Example: checking all in a three-item cart reports three positions, each with
     * payload bool=true.
     */
    private void chooseOrCancelAll(boolean isChecked) {
        // the cart may still be empty, so no adapter exists yet
        if (adapter == null) {
            return;
        }
        List<ShopInfo> newList = new ArrayList<>();
        for (ShopInfo item:list){
            newList.add(item);
        }
        if (isChecked) {
            for (ShopInfo item : newList) {
                item.setChecked(true);
            }
        } else {
            for (ShopInfo item : newList) {
                item.setChecked(false);
            }

        }
        adapter.update(newList, new AdapterCallBack<ShopInfo>(list,newList) {
            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                // True for every equal position, since both lists hold the same objects in the
                // same order.
                return list.get(oldItemPosition) == newList.get(newItemPosition);
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                // Always false, so every position counts as changed and gets the payload below.
                return false;
            }

            @Nullable
            @Override
            public Object getChangePayload(int oldItemPosition, int newItemPosition) {
                // The payload carries only the new checked state, under key "bool".
                ShopInfo info = newList.get(newItemPosition);
                Bundle bundle = new Bundle();
                bundle.putBoolean("bool", info.isChecked());
                return bundle;
            }
        });
    }

    /**
     * Builds a new adapter over list on every successful cart reply, replacing the previous one.
     */
    private void initAdapter() {
        if (list != null) {
            adapter = new BuyCarAdapter(this, list, R.layout.buy_car_item);
            buyCarRecycler.setAdapter(adapter);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void handler(Message msg) {
        String body = (String) msg.obj;
        switch (msg.what) {
            case 31:
                // Cleared again so a reply never appends to items still present from before.
                list.clear();
                try {
                    JSONObject json = new JSONObject(body);
                    String shopList = json.optString("shopping");
                    if (shopList != null && !shopList.equals("null")) {
                        List<ShopInfo> list1 = gson.fromJson(shopList, new TypeToken<List<ShopInfo>>() {
                        }.getType());
                        if (list1 != null) {
                            list.addAll(list1);
                            // The total is computed before the adapter is rebuilt; both read the
                            // freshly filled list.
                            showPrize();
                            initAdapter();
                            error.setVisibility(View.GONE);
                            buyCarRecycler.setVisibility(View.VISIBLE);
                        } else {
                            buyPrize.setText("￥" + String.valueOf(0));
                            error.setVisibility(View.VISIBLE);
                            buyCarRecycler.setVisibility(View.GONE);
                        }
                    } else {
                        error.setVisibility(View.VISIBLE);
                        buyCarRecycler.setVisibility(View.GONE);
                        buyPrize.setText("￥" + String.valueOf(0));
                    }
                    // A null parse leaves the previous recommendation slots as they were.
                    List<ShopInfo> like = gson.fromJson(json.optString("likeyou"), new TypeToken<List<ShopInfo>>() {
                    }.getType());
                    if (like != null) {
                        showLike(like);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    error.setVisibility(View.VISIBLE);
                    buyCarRecycler.setVisibility(View.GONE);
                    buyPrize.setText("￥" + String.valueOf(0));
                }
                break;
        }
    }

    /**
     * Fills at most two slots from the first two recommendations. Math.min caps larger lists at 2,
     * and an empty list hits default and changes nothing. With one item the second image and price
     * are hidden. Icons are relative paths, prefixed with the server host before loading.
     */
    private void showLike(List<ShopInfo> like) {
        likeList = like;
        int len = like.size();
        switch (Math.min(len, 2)) {
            case 1:
                ShopInfo s1 = like.get(0);
                ImageUtil.getInstance().loadImageNoTransformation(this, adImage1, R.drawable.user_order, "https://api.example" + s1.getIcon());
                adImage2.setVisibility(View.GONE);
                prize1.setText("￥" + s1.getPreprice());
                prize2.setVisibility(View.GONE);
                break;
            case 2:
                ShopInfo s11 = like.get(0);
                ShopInfo s2 = like.get(1);
                ImageUtil.getInstance().loadImageNoTransformation(this, adImage1, R.drawable.user_order, "https://api.example" + s11.getIcon());
                ImageUtil.getInstance().loadImageNoTransformation(this, adImage2, R.drawable.user_order, "https://api.example" + s2.getIcon());
                prize1.setText("￥" + s11.getPreprice());
                prize2.setText("￥" + s2.getPreprice());
                break;
            default:
                break;
        }

    }

    /**
     * Sums preprice times quantity over list. preprice is a string that must parse as an integer;
     * otherwise Integer.parseInt throws NumberFormatException. Example: items at "12" x2 and "5"
     * x1 give 29, shown as ￥29.
     */
    private void showPrize() {
        for (ShopInfo item : list) {
            prizeNum = prizeNum + (Integer.parseInt(item.getPreprice()) * item.getNum());
        }
        buyPrize.setText("￥" + String.valueOf(prizeNum));
        // Reset so the next call does not add onto this total.
        prizeNum = 0;
    }

    @OnClick({R.id.ad_image1, R.id.ad_image2, R.id.bt_buy, R.id.text_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ad_image1:
                if (likeList == null || likeList.size() < 1) break;
                Intent intent = new Intent(this, ShopDetailsActivity.class);
                intent.putExtra("name", likeList.get(0).getId());
                startActivity(intent);
                break;
            case R.id.ad_image2:
                if (likeList == null || likeList.size() < 2) break;
                Intent intent1 = new Intent(this, ShopDetailsActivity.class);
                intent1.putExtra("name", likeList.get(1).getId());
                startActivity(intent1);
                break;
            case R.id.bt_buy:
                if (adapter != null) {
                    List<ShopInfo> list1 = adapter.getCheckedItem();
                    if (list1 != null && list1.size() != 0) {
                        Intent gotoBuy = new Intent(this,BuyActivity.class);
                        // The cast requires getCheckedItem to return an ArrayList at runtime;
                        // another List type throws ClassCastException.
                        gotoBuy.putParcelableArrayListExtra("name", (ArrayList<? extends Parcelable>) list1);
                        gotoBuy.putExtra("code",3);
                        startActivity(gotoBuy);
                    } else {
                        showToastShort("请选择结算商品");
                    }
                } else {
                    showToastShort("无商品信息");
                }
                break;
            case R.id.text_right:
                Intent intent2 = new Intent(this, EditBuyActivity.class);
                // list is the ArrayList created in initAllMembersView, so this cast holds.
                intent2.putParcelableArrayListExtra("name", (ArrayList<? extends Parcelable>) list);
                intent2.putParcelableArrayListExtra("title",(ArrayList<? extends Parcelable>) likeList);
                startActivity(intent2);
                break;
        }
    }
}
