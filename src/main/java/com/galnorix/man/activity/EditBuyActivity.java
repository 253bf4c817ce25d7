/*
 * Shows a cart edit screen: the cart items and up to two recommended items arrive as parcelable
 * lists in the launching intent, and the cart items go into an EditAdapter whose checked rows
 * drive two server calls. The delete button sends the checked items' gwid values joined by commas
 * under message code 32, and a success reply removes them through adapter.delete(). The right-hand
 * title button sends each checked item's gwid and num under code 33 and closes the screen a second
 * after success. The select-all checkbox flips every item's checked flag and pushes the change
 * through adapter.update.
 */
package com.galnorix.man.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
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

import com.galnorix.man.R;
import com.galnorix.man.adapter.EditAdapter;
import com.galnorix.man.info.ShopInfo;
import com.selvovel.lv.yang.utils.adapter.AdapterCallBack;
import com.selvovel.lv.yang.utils.utils.HttpUtils;
import com.selvovel.lv.yang.utils.utils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class EditBuyActivity extends ProActivity {


    @BindView(R.id.text)
    TextView title;
    @BindView(R.id.tool_bar)
    Toolbar toolBar;
    @BindView(R.id.text_right)
    TextView textRight;
    @BindView(R.id.edit_all_choose)
    CheckBox editAllChoose;
    @BindView(R.id.delete)
    Button delete;
    @BindView(R.id.edit_buy_recycler)
    RecyclerView editBuyRecycler;
    @BindView(R.id.ad_image1)
    ImageView adImage1;
    @BindView(R.id.prize1)
    TextView prize1;
    @BindView(R.id.ad_image2)
    ImageView adImage2;
    @BindView(R.id.prize2)
    TextView prize2;
    @BindView(R.id.error)
    LinearLayout error;
    /**
     * Parallel arrays filled by editShopNum, where index i of editShopId and of editShopNum belong
     * to the same checked item; both are rebuilt on every submit.
     */
    int[] editShopNum;
    /**
     * Cart items from the intent extra "name"; when this is null or empty no adapter is built,
     * which deleteShop and chooseOrCancelAll check for.
     */
    List<ShopInfo> list;
    /**
     * Recommended items from the intent extra "title"; only the first two are shown and clickable.
     */
    List<ShopInfo> likeList;
    int[] editShopId;
    EditAdapter adapter;


    @Override
    public int getContextId() {
        return R.layout.edit_buy_layout;
    }

    @Override
    public void initAllMembersView(Bundle savedInstanceState) {
        initTool(toolBar);
        initTextTitle(title, "编辑");
        initRight(textRight, "完成");
        editBuyRecycler.setLayoutManager(new LinearLayoutManager(this));
        Intent intent = getIntent();
        // Either extra may be absent and come back null; both null cases are handled below.
        list = intent.getParcelableArrayListExtra("name");
        likeList = intent.getParcelableArrayListExtra("title");
        // Runs before the empty check so recommendations still show when the cart is empty.
        showLike(likeList);
        if (list != null && list.size() != 0) {
            initAdapter();
            editBuyRecycler.setVisibility(View.VISIBLE);
        } else {
            // With no cart items the error view replaces the list and adapter stays null.
            error.setVisibility(View.VISIBLE);
            editBuyRecycler.setVisibility(View.GONE);
        }
        editAllChoose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                chooseOrCancelAll(isChecked);
            }
        });

    }


    private void initAdapter() {
        editBuyRecycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        adapter = new EditAdapter(this, list, R.layout.edit_item);
        editBuyRecycler.setAdapter(adapter);
    }

    private void showLike(List<ShopInfo> likeList1) {
        this.likeList = likeList1;
        int len = likeList1 == null ? 0 : likeList1.size();
        // Clamping to 2 means three or more items show just the first two, and 0 (null or empty)
        // matches no case, so both slots keep their layout state. Example: five items take case 2,
        // one item takes case 1 and hides the second image and price.
        switch (Math.min(len, 2)) {
            case 1:
                ShopInfo shop = likeList1.get(0);
                // The item's icon path is appended to the shop host to form the image URL, with
                // R.drawable.user_order passed as the placeholder.
                ImageUtil.getInstance().loadImageNoTransformation(this, adImage1, R.drawable.user_order, "https://shop.example" + shop.getIcon());
                adImage2.setVisibility(View.GONE);
                prize1.setText("￥" + shop.getPreprice());
                prize2.setVisibility(View.GONE);
                break;
            case 2:
                ShopInfo shop1 = likeList1.get(0);
                ShopInfo shop2 = likeList1.get(1);
                ImageUtil.getInstance().loadImageNoTransformation(this, adImage1, R.drawable.user_order, "https://shop.example" + shop1.getIcon());
                ImageUtil.getInstance().loadImageNoTransformation(this, adImage2, R.drawable.user_order, "https://shop.example" + shop2.getIcon());
                prize1.setText("￥" + shop1.getPreprice());
                prize2.setText("￥" + shop2.getPreprice());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void handler(Message msg) {
        // Each reply carries the response body as a String in obj; codes 32 and 33 match the ones
        // passed to postJsonWithHeader below.
        String str = (String) msg.obj;
        switch (msg.what) {
            case 32:
                if (jsonCode(str)) {
                    showToastShort("删除成功");
                    // Rows are removed locally only after jsonCode accepts the reply, so a failed
                    // request leaves the list as it was.
                    adapter.delete();
                }
                break;
            case 33:
                if (jsonCode(str)) {
                    showToastShort("修改成功");
                    // The screen closes one second after the toast rather than at once, posted on
                    // the handler field.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1000);
                }
                break;
        }
    }

    @OnClick({R.id.text_right, R.id.delete, R.id.ad_image1, R.id.ad_image2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.text_right:
                editShopNum();
                break;
            case R.id.delete:
                deleteShop();
                break;
            case R.id.ad_image1:
                // A tap on a slot that showed no item does nothing: the first image needs at least
                // one recommendation, the second at least two.
                if (likeList == null || likeList.size() < 1) break;
                Intent intent_1 = new Intent(this, ShopDetailsActivity.class);
                // The detail screen receives the item id under the key "name".
                intent_1.putExtra("name", likeList.get(0).getId());
                startActivity(intent_1);
                break;
            case R.id.ad_image2:
                if (likeList == null || likeList.size() < 2) break;
                Intent intent_2 = new Intent(this, ShopDetailsActivity.class);
                intent_2.putExtra("name", likeList.get(1).getId());
                startActivity(intent_2);
                break;
        }
    }


    private void deleteShop() {
        // an empty cart has no adapter
        if (adapter == null) {
            return;
        }
        // Example: checked items with gwid 7, 12 and 30 build "7,12,30"; a comma follows every
        // item but the last.
        List<ShopInfo> arr = adapter.getCheckedItem();
         StringBuilder build = new StringBuilder();
        int len = arr.size();
        for (int i = 0; i < len; i++) {
            ShopInfo item = arr.get(i);
            build.append(item.getGwid());
            if (i < len - 1) {
                build.append(",");
            }
        }
        // gson writes this as an object with a single gwid string field.
        DeleteShopRequest request = new DeleteShopRequest();
        request.gwid = build.toString();
        String json = gson.toJson(request);
        HttpUtils.getInstance().postJsonWithHeader
                ("https://shop.example/App/Member/deleteshopping", json, 32, token, handler);
    }

    public void editShopNum() {
        // A missing or empty cart has nothing to save, so the done button just closes the screen.
        if (list == null || list.size() == 0) {
            finish();
        } else {
            // adapter is set here, because a non-empty list is exactly the case in which
            // initAdapter ran.
            List<ShopInfo> arr = adapter.getCheckedItem();
            int len = arr.size();
            if (len != 0) {
                // Example: two checked items (gwid 5, num 2) and (gwid 9, num 1) give gwid [5, 9]
                // and num [2, 1], sent as two JSON arrays.
                editShopId = new int[len];
                editShopNum = new int[len];
                for (int i = 0; i < len; i++) {
                    ShopInfo s = arr.get(i);
                    editShopId[i] = s.getGwid();
                    editShopNum[i] = s.getNum();
                }
                EditShopNumRequest request = new EditShopNumRequest();
                request.gwid = editShopId;
                request.num = editShopNum;
                String json = gson.toJson(request);
                HttpUtils.getInstance().postJsonWithHeader
                        ("https://shop.example/App/Member/shoppingoperation", json, 33, token, handler);
            } else {
                // With nothing checked a toast asks for a selection and no request is made.
                showToastShort("请选择商品");
            }
        }

    }


    private void chooseOrCancelAll(boolean isChecked) {

        // an empty cart has no adapter
        if (adapter == null) {
            return;
        }
        // The copy holds the same item objects as list, so setting checked here also changes the
        // items in list; only the container is new.
        final List<ShopInfo> newList = new ArrayList<>();
        for (ShopInfo item : list) {
            newList.add(item);
        }
        if (isChecked) {
            for (ShopInfo info : newList) {
                info.setChecked(true);
            }
        } else {
            for (ShopInfo info : newList) {
                info.setChecked(false);
            }
        }
        // The callback matches rows by id and reports every pair as changed, so each row is
        // rebound; getChangePayload passes the new checked state under "bool".
        adapter.update(newList, new AdapterCallBack<ShopInfo>(list, newList) {
            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                return list.get(oldItemPosition).getId() == newList.get(newItemPosition).getId();
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                return false;
            }

            @Nullable
            @Override
            public Object getChangePayload(int oldItemPosition, int newItemPosition) {
                ShopInfo info1 = newList.get(newItemPosition);
                Bundle bundle = new Bundle();
                bundle.putBoolean("bool", info1.isChecked());
                return bundle;
            }
        });
    }

    /**
     * gson writes the two arrays as JSON arrays named gwid and num, equal in length as built in
     * editShopNum.
     */
    private class EditShopNumRequest {
        int[] gwid;
        int[] num;
    }

    private class DeleteShopRequest {
        String gwid;
    }
}
