/*
 * Shows one product's details and lets the user favourite it, add it to the cart or start a
 * purchase. Setup requests the product and its first review, and handler then fills the header,
 * ratings, colour and size pickers, detail images and review preview from the replies. The inline
 * pickers and the bottom popup pickers read the same colour list and colour-to-size map, and a
 * click in either moves the checked item in both. shopNum holds the stock of the size now chosen
 * and caps the popup quantity. showPop records in code whether the popup's confirm button adds to
 * the cart (1) or opens checkout (2).
 */
package com.galnorix.man.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.galnorix.man.R;
import com.galnorix.man.adapter.ColorAdapter;
import com.galnorix.man.adapter.SizeAdapter;
import com.galnorix.man.info.Color;
import com.galnorix.man.info.PingInfo;
import com.galnorix.man.info.ShopInfo;
import com.galnorix.man.info.Size;
import com.galnorix.man.net.Json;
import com.galnorix.man.util.Share;
import com.selvovel.lv.yang.utils.adapter.BaseRecyclerViewAdapter;
import com.selvovel.lv.yang.utils.utils.HttpUtils;
import com.selvovel.lv.yang.utils.utils.ImageUtil;
import com.selvovel.lv.yang.utils.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopDetailsActivity extends ProActivity {

    @BindView(R.id.tool_bar)
    Toolbar toolBar;
    @BindView(R.id.nest_scroll_view)
    NestedScrollView nestScrollView;
    @BindView(R.id.shop_view_pager)
    ViewPager shopViewPager;
    @BindView(R.id.shop_linear)
    LinearLayout shopLinear;
    @BindView(R.id.prize)
    TextView prize;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.sall_num)
    TextView sallNum;
    @BindView(R.id.coll_num)
    TextView collNum;
    @BindView(R.id.sheji_name)
    TextView shejiName;
    @BindView(R.id.pingpai_name)
    TextView pingpaiName;
    @BindView(R.id.cz_name)
    TextView czName;
    @BindView(R.id.cd_name)
    TextView cdName;
    @BindView(R.id.coll)
    CheckBox coll;
    @BindView(R.id.yan_recycler)
    RecyclerView yanRecycler;
    @BindView(R.id.cm_recycler)
    RecyclerView cmRecycler;
    @BindView(R.id.ping_head)
    ImageView pingHead;
    @BindView(R.id.ping_name)
    TextView pingName;
    @BindView(R.id.ping_zan)
    TextView pingZan;
    @BindView(R.id.ping_hf)
    TextView pingHf;
    @BindView(R.id.ping_time)
    TextView pingTime;
    @BindView(R.id.ping_content)
    TextView pingContent;
    @BindView(R.id.ping_content_ping)
    RecyclerView pingContentPing;
    @BindView(R.id.ping_hui_content)
    TextView pingHuiContent;
    @BindView(R.id.ping_linear)
    RelativeLayout pingLinear;
    @BindView(R.id.ping_ti_shi)
    TextView pingTiShi;
    @BindView(R.id.details_linear_layout)
    LinearLayout detailsLinearLayout;
    @BindView(R.id.m_fen)
    TextView mFen;
    @BindView(R.id.wuliu_fen)
    TextView wuliuFen;
    @BindView(R.id.fw_fen)
    TextView fwFen;
    @BindView(R.id.m_image)
    ImageView mImage;
    @BindView(R.id.wuliu_image)
    ImageView wuliuImage;
    @BindView(R.id.fw_image)
    ImageView fwImage;
    @BindView(R.id.buy)
    TextView buy;
    @BindView(R.id.add_gou)
    TextView addGou;
    @BindView(R.id.kan_all_ping)
    Button kanAllPing;
    @BindView(R.id.content_view)
    LinearLayout contentView;
    @BindView(R.id.line_include)
    View includeView;
    @BindView(R.id.image_right)
    ImageView imageRight;
    @BindView(R.id.ping_item_linear)
    LinearLayout pingItemLinear;
    @BindView(R.id.cd)
    TextView cd;
    @BindView(R.id.cz)
    TextView cz;
    @BindView(R.id.s)
    TextView s;
    @BindView(R.id.p)
    TextView p;

    /**
     * Product id read from the launching intent's "name" extra, or -1 when that extra is absent;
     * every request in this class sends it as productid.
     */
    int shopId;
    /**
     * Set only after a successful add-to-cart reply, after which the cart button shows a toast
     * instead of reopening the popup.
     */
    boolean isAddGou = false;
    PopupWindow pop;
    View popView;

    /**
     * Inflates the popup content and looks up its controls before returning the page layout, so
     * popView and its child views exist before any reply handler writes to popItemName or
     * popItemNum.
     */
    @Override
    public int getContextId() {
        popView = getLayoutInflater().inflate(R.layout.pop_layout, null);
        initPopView();
        return R.layout.shop_details_layout;
    }

    ImageView popItemPic;
    TextView popItemName;
    TextView popItemPrize;
    TextView popItemNum;
    RecyclerView popYanRecycler;
    RecyclerView popCmRecycler;
    TextView popJian;
    TextView popAdd;
    TextView popNum;
    Button button;
    ImageView imageViewDelete;
    /**
     * Popup mode chosen by showPop: 1 makes the confirm button add to the cart, 2 makes it open
     * BuyActivity; any other value makes the button do nothing for a logged-in user.
     */
    int code;

    private void initPopView() {
        popItemPic = popView.findViewById(R.id.pop_item_pic);
        popItemName = popView.findViewById(R.id.pop_item_name);
        popItemPrize = popView.findViewById(R.id.pop_item_prize);
        popItemNum = popView.findViewById(R.id.pop_item_num);
        popYanRecycler = popView.findViewById(R.id.pop_yan_recycler);
        popCmRecycler = popView.findViewById(R.id.pop_cm_recycler);
        popJian = popView.findViewById(R.id.pop_jian);
        popAdd = popView.findViewById(R.id.pop_add);
        popNum = popView.findViewById(R.id.pop_num);
        button = popView.findViewById(R.id.pop_button);
        imageViewDelete = popView.findViewById(R.id.image_delete);
        // Decrements the quantity but never below 1; for example 3 becomes 2, and 1 stays 1.
        // Integer.parseInt throws if popNum does not hold an integer.
        popJian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int num = Integer.parseInt(popNum.getText().toString());
                if(num > 1) {
                    num--;
                }
                popNum.setText(String.valueOf(num));
            }
        });
        // Increments only while the quantity is below shopNum, the stock of the selected size;
        // with shopNum 5, a quantity of 4 becomes 5, and a quantity of 5 stays 5 and shows the
        // out-of-stock toast.
        popAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int num = Integer.parseInt(popNum.getText().toString());
                if(num < shopNum) {
                    num++;
                }else {
                    showToastShort("库存不足");
                }
                popNum.setText(String.valueOf(num));
            }
        });

        imageViewDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.dismiss();
            }
        });

        // The user id is read again on every press, so logging in after the popup opened is seen;
        // 0 counts as not logged in and opens LoginActivity instead.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uid = Share.getUid(ShopDetailsActivity.this);
                if(uid != 0) {
                    if (code == 1) {
                        pop.dismiss();
                        ad.notifyDataSetChanged();
                        addGouShop();
                    } else if(code == 2){
                        pop.dismiss();
                        // Both a checked colour and a checked size are needed for a purchase; the
                        // chosen colour, size, product info and quantity go to BuyActivity as
                        // extras, together with a fixed code extra of 1.
                        Color color = popAdapter.getCheckedItem();
                        Size size = popAd.getCheckItem();
                        if(color != null && size != null) {
                            Intent intent = new Intent(ShopDetailsActivity.this, BuyActivity.class);
                            intent.putExtra("color", color);
                            intent.putExtra("size", size);
                            intent.putExtra("name", shopInfo);
                            intent.putExtra("num", Integer.parseInt(popNum.getText().toString()));
                            intent.putExtra("code", 1);
                            startActivity(intent);
                        }else {
                            showToastShort("请选择颜色和尺寸");
                        }
                    }
                }else {
                    startActivity(new Intent(ShopDetailsActivity.this, LoginActivity.class));
                }
            }
        });
    }

    /**
     * Posts one cart entry built from the product id, the popup quantity, the checked size's id as
     * the specification id and the stored user id, tagged 27 so handler reads the reply. The
     * button stays unclickable until that reply arrives, which blocks a second post for the same
     * tap sequence; without a checked size nothing is sent.
     */
    private void addGouShop() {
        popAdapter.getCheckedItem();
        Size size = popAd.getCheckItem();
        if(size != null) {
            Log.i("wwwwww", "==尺寸大小===" + size.getSize() + "=====" + size.getId());
            Json.AddShop s = new Json.AddShop();
            s.productid = shopId;
            s.num = Integer.parseInt(popNum.getText().toString());
            s.specificationsid = size.getId();
            s.uid = Share.getUid(ShopDetailsActivity.this);
            String json = gson.toJson(s);
            HttpUtils.getInstance().postJsonWithHeader("https://shop.example/App/Shop/shopping", json, 27, token, handler);
            button.setClickable(false);
        }else {
            showToastShort("请选择颜色和尺寸");
        }
    }

    /**
     * The collections must be created here before initData, because the colour reply appends to
     * colorList and fills sizeList and would fail on null fields.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initAllMembersView(Bundle savedInstanceState) {
        imageRight.setVisibility(View.INVISIBLE);
        initTool(toolBar);
        sizeList = new HashMap<>();
        colorList = new ArrayList<>();
        picList = new ArrayList<>();
        pingZan.setVisibility(View.GONE);
        pingHf.setVisibility(View.GONE);
        shopId = getIntent().getIntExtra("name", -1);
        // Checked-state changes only call collShop once isFirst is true. The touch listener sets
        // it on the first real touch, so the setChecked call in showShopInfo that shows the saved
        // favourite state sends no request before the user has touched the box.
        coll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (isFirst) {
                    if (uid != 0) {
                        collShop();
                    } else {
                        startActivity(new Intent(ShopDetailsActivity.this, LoginActivity.class));
                    }
                }
            }
        });
        coll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                isFirst = true;
                return false;
            }
        });
        initData();
    }

    /**
     * Sends the product id and user id, tagged 26; the reply only produces a toast when its code
     * is 200.
     */
    private void collShop() {
        ShopRequest s = new ShopRequest();
        s.productid = shopId;
        s.uid = uid;
        String json = gson.toJson(s);
        HttpUtils.getInstance().postJsonWithHeader("https://shop.example/App/Shop/collection", json, 26, token, handler);
    }

    /**
     * Requests the full product record, tagged 25; handler uses the bhy_product object for the
     * header, colours and detail images.
     */
    public void getShopDetails() {
        ShopRequest s = new ShopRequest();
        s.productid = shopId;
        s.uid = uid;
        String json = gson.toJson(s);
        HttpUtils.getInstance().postJsonWithHeader("https://shop.example/App/Shop/index", json, 25, token, handler);
    }

    /**
     * Asks for page 1 with a limit of 1, so only a single review comes back for the preview block,
     * tagged 46.
     */
    public void getShopPing() {
        PingQueryRequest s = new PingQueryRequest();
        s.productid = shopId;
        s.page = 1;
        s.limit = 1;
        String json = gson.toJson(s);
        HttpUtils.getInstance().postJsonWithHeader("https://shop.example/App/Shop/evaluateeq", json, 46, token, handler);
    }

    /**
     * Shows the loading dialog and starts both requests; the product reply removes the dialog.
     */
    public void initData() {
        showDialog();
        getShopDetails();
        getShopPing();
    }

    /**
     * Pickers for the inline and popup colour lists; both are built over the same colorList, so a
     * colour's checked flag is shared between them.
     */
    ColorAdapter adapter;
    ColorAdapter popAdapter;
    List<Color> colorList;
    /**
     * Maps each colour's adbg value to its sizes. HashMap.put keeps only the last list when two
     * colours share an adbg value.
     */
    Map<String, List<Size>> sizeList;
    List<String> picList;

    /**
     * Builds both colour pickers and shows the sizes of the first colour. For example, if the
     * first colour's adbg maps to sizes with stocks 8 and 3, shopNum becomes 8, the popup shows
     * that stock and both size pickers are built for that list. A missing or empty list gives
     * shopNum 0.
     */
    public void initColor() {
        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        manager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        yanRecycler.setLayoutManager(manager1);
        adapter = new ColorAdapter(this, colorList, R.layout.color_layout);
        yanRecycler.setAdapter(adapter);
        LinearLayoutManager m = new LinearLayoutManager(this);
        m.setOrientation(LinearLayoutManager.HORIZONTAL);
        popYanRecycler.setLayoutManager(m);
        popAdapter = new ColorAdapter(this, colorList, R.layout.color_layout);
        popYanRecycler.setAdapter(popAdapter);
        if (colorList != null && colorList.size() != 0) {
            String ss = colorList.get(0).getAdbg();
            if(sizeList != null) {
                List<Size> sList = sizeList.get(ss);
                shopNum = sList == null || sList.size() == 0 ? 0 : sList.get(0).getNum();
                String numStr = "( 库存:" + String.valueOf(shopNum) + " 件)";
                popItemNum.setText(numStr);
                initSize(sList);
            }

        }
        // A click on either colour list checks position p in both adapters, then rebuilds both
        // size pickers from that colour's sizes so they stay in step; it does nothing more if no
        // size adapter exists yet.
        adapter.setItemListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClick(View view, int p) {
                adapter.updateCheck(p);
                popAdapter.updateCheck(p);
                String color = colorList.get(p).getAdbg();
                List<Size> ss = sizeList.get(color);
                if(ad != null) {
                    initSize(ss);
                }
            }
        });
        popAdapter.setItemListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClick(View view, int p) {
                adapter.updateCheck(p);
                popAdapter.updateCheck(p);
                String color = colorList.get(p).getAdbg();
                List<Size> ss = sizeList.get(color);
                if(popAd != null) {
                    initSize(ss);
                }
            }
        });
    }

    public void initPopColor() {
        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        manager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        popYanRecycler.setLayoutManager(manager1);
        popAdapter = new ColorAdapter(this, colorList, R.layout.color_layout);
        popYanRecycler.setAdapter(popAdapter);
        if (colorList != null) {
            String ss;
            Color c = chooseCheck(colorList);
            if(c != null) {
                ss = c.getAdbg();
            }else {
                ss = colorList.get(0).getAdbg();
            }
            List<Size> sList = sizeList.get(ss);
            shopNum = sList == null || sList.size() == 0 ? 0 : sList.get(0).getNum();
            String sss = "( 库存:" + String.valueOf(shopNum) + " 件)";
            popItemNum.setText(sss);
            initPopSize(sList);
        }
        popAdapter.setItemListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClick(View view, int p) {
                popAdapter.updateCheck(p);
                String color = colorList.get(p).getAdbg();
                List<Size> ss = sizeList.get(color);
                int len = ss.size();
                for (int i = 0; i < len; i++) {
                    Size size = ss.get(i);
                    if(i == 0) {
                        size.setCheck(true);
                    }else {
                        size.setCheck(false);
                    }
                }
                popAd.updateInfo(ss);
            }
        });
    }

    private Color chooseCheck(List<Color> colorList) {
        Color c = null;
        for (Color color : colorList) {
            if(color.isCheck()) {
                c = color;
                break;
            }
        }
        return c;
    }

    /**
     * Size pickers for the inline and popup lists; initSize replaces both each time a colour is
     * chosen, dropping the previous checked size.
     */
    SizeAdapter ad;
    SizeAdapter popAd;
    /**
     * Both adapters share one size list. A click in either checks the same position in both and
     * sets shopNum to that size's stock; for example picking a size with num 3 shows a stock of 3
     * and lets the quantity rise to 3 at most.
     */
    private void initSize(final List<Size> sizeList) {
        LinearLayoutManager m2 = new LinearLayoutManager(this);
        m2.setOrientation(LinearLayoutManager.HORIZONTAL);
        cmRecycler.setLayoutManager(m2);
        ad = new SizeAdapter(this, sizeList, R.layout.text_layout);
        cmRecycler.setAdapter(ad);
        LinearLayoutManager mmm = new LinearLayoutManager(this);
        mmm.setOrientation(LinearLayoutManager.HORIZONTAL);
        popCmRecycler.setLayoutManager(mmm);
        popAd = new SizeAdapter(this, sizeList, R.layout.text_layout);
        popCmRecycler.setAdapter(popAd);
        ad.setItemListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClick(View view, int p) {
                ad.updateCheck(p);
                popAd.updateCheck(p);
                shopNum = sizeList.get(p).getNum();
                String s = "( 库存:" + String.valueOf(shopNum) + " 件)";
                popItemNum.setText(s);
            }
        });
        popAd.setItemListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClick(View view, int p) {
                ad.updateCheck(p);
                popAd.updateCheck(p);
                shopNum = sizeList.get(p).getNum();
                String ss = "( 库存:" + String.valueOf(shopNum) + " 件)";
                popItemNum.setText(ss);
            }
        });
    }

    private void initPopSize(final List<Size> sizeList) {
        LinearLayoutManager m2 = new LinearLayoutManager(this);
        m2.setOrientation(LinearLayoutManager.HORIZONTAL);
        popCmRecycler.setLayoutManager(m2);
        popAd = new SizeAdapter(this, sizeList, R.layout.text_layout);
        popCmRecycler.setAdapter(popAd);
        popAd.setItemListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClick(View view, int p) {
                popAd.updateCheck(p);
                shopNum = sizeList.get(p).getNum();
                String ku = "( 库存" + String.valueOf(shopNum) + " 件)";
                popItemNum.setText(ku);
            }
        });
    }

    /**
     * Stock of the size now selected, set by the colour and size pickers and read by the popup's
     * add button.
     */
    int shopNum;

    /**
     * Replies are dispatched by the tag passed with each request; a JSONException in any branch is
     * only printed, and views filled so far keep their state.
     */
    @Override
    public void handler(Message msg) {
        String str = (String) msg.obj;
        JSONObject json;
        switch (msg.what) {
            case 25: {
                // Either reply can arrive first, so both the product branch and the review branch
                // make the content visible.
                if (contentView.getVisibility() == View.GONE) {
                    contentView.setVisibility(View.VISIBLE);
                }
                removeDialog();
                try {
                    nestScrollView.setVisibility(View.VISIBLE);
                    json = new JSONObject(str);
                    // The same bhy_product object is read twice: once with Gson into ShopInfo,
                    // once as a JSONObject to pull out the adbg colour array and the details array
                    // as raw strings.
                    ShopInfo shop = gson.fromJson(json.optString("bhy_product"), ShopInfo.class);
                    showShopInfo(shop);
                    JSONObject j = json.optJSONObject("bhy_product");
                    String color = j.optString("adbg");
                    showColor(color);
                    String detail = j.optString("details");
                    showDetail(detail);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            case 26: {
                try {
                    json = new JSONObject(str);
                    if (json.optInt("code") == 200) {
                        showToastShort(json.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            // Every outcome, including a parse error, makes the button clickable again after
            // addGouShop disabled it; only code 200 marks the item as already in the cart.
            case 27: {
                try {
                    json = new JSONObject(str);
                    if (json.optInt("code") == 200) {
                        showToastShort(json.optString("msg"));
                        isAddGou = true;
                        button.setClickable(true);
                    } else {
                        button.setClickable(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    button.setClickable(true);
                }
                break;
            }
            case 46:
                if (contentView.getVisibility() == View.GONE) {
                    contentView.setVisibility(View.VISIBLE);
                }
                try {
                    json = new JSONObject(str);
                    // optString returns an empty string when evaluate is missing, so an empty
                    // value skips showPing and the review block keeps its layout state.
                    String result = json.optString("evaluate");
                    if (result != null && !result.equals("")) {
                        ArrayList<PingInfo> list = gson.fromJson(result, new TypeToken<List<PingInfo>>() {
                        }.getType());
                        showPing(list);
                    }
                    String shopResult = json.optString("product");
                    // The product object from the review reply is kept to be handed to the full
                    // review list screen.
                    pingShopInfo = gson.fromJson(shopResult, ShopInfo.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    ArrayList<PingInfo> pingList;
    PingInfo ping;
    ShopInfo pingShopInfo;

    /**
     * Shows the first review in the list, or hides the whole review section, its divider and the
     * view-all button when the list is null or empty. A time containing a dash is shown as given;
     * any other value is parsed as a long and formatted with the year-month-day pattern, and
     * Long.valueOf throws on a non-numeric value.
     */
    private void showPing(ArrayList<PingInfo> list) {
        pingList = list;
        if (list != null && list.size() != 0) {
            ping = list.get(0);
            ImageUtil.getInstance().loadImageNoTransformation(this, pingHead, R.drawable.main_fen2, "https://shop.example" + ping.getUsermembericon());
            pingName.setText(ping.getUsermembertitle());
            String time = ping.getTime();
            String resultTime;
            if (time.contains("-")) {
                resultTime = time;
            } else {
                resultTime = Utils.longToTime(Long.valueOf(time), "yyyy年MM月dd日");
            }
            pingTime.setText(resultTime + "    颜色: " + ping.getAdbg() + "    尺寸: " + ping.getSize());
            pingContent.setText(ping.getText());
        } else {
            kanAllPing.setVisibility(View.GONE);
            pingLinear.setVisibility(View.GONE);
            pingTiShi.setVisibility(View.GONE);
            pingItemLinear.setVisibility(View.GONE);
            includeView.setVisibility(View.GONE);
        }
    }

    /**
     * Each entry of the details array becomes one inflated row with a caption and an image whose
     * path is appended to the image host; every call appends rows to what is already in the
     * layout.
     */
    private void showDetail(String detail) {
        List<ShopInfo> picList = gson.fromJson(detail, new TypeToken<List<ShopInfo>>() {
        }.getType());
        if (picList != null && picList.size() != 0) {
            for (ShopInfo t : picList) {
                View view = getLayoutInflater().inflate(R.layout.content_item, null);
                TextView tvName = view.findViewById(R.id.content_text);
                ImageView ivImage = view.findViewById(R.id.content_image);
                tvName.setText(t.getDescription());
                ImageUtil.getInstance().loadImageNoTransformationWithW(this, ivImage, 0, "https://shop.example" + t.getDescriptionicon());
                detailsLinearLayout.addView(view);
            }
        }
    }

    /**
     * Keeps only colours whose adbgtitle is non-null and non-empty, then records each kept
     * colour's size list under its adbg key. initColor runs even when the array is null, building
     * empty pickers over the existing list.
     */
    private void showColor(String color) {
        Log.i("wwwww", "颜色数据====" + color);
        List<Color> arr = gson.fromJson(color, new TypeToken<List<Color>>() {
        }.getType());
        if (arr != null) {
            for (Color cc : arr) {
                String cStr = cc.getAdbgtitle();
                if(cStr != null && !cStr.equals("")) {
                    colorList.add(cc);
                }
            }
            if (colorList != null && colorList.size() != 0) {
                for (Color t : colorList) {
                    List<Size> s = t.getSize();
                    sizeList.put(t.getAdbg(), s);
                }
            }
        }
        initColor();
    }

    ShopInfo shopInfo;
    /**
     * Fills the header from the product. getIcon is used for the pager image unless it is empty,
     * then getIcons; the pager height is two thirds of the width, so a width of 1080 gives 720. A
     * rating of "false" or empty is shown as 5. collectionuid "1" shows the product as not
     * favourited and "2" as favourited; any other value leaves the box as it is.
     */
    private void showShopInfo(ShopInfo shop) {
        shopInfo = shop;
        List<String> pageList = new ArrayList<>();
        String iconStr = shop.getIcon();
        if (iconStr.equals("")) {
            iconStr = shop.getIcons();
        }
        pageList.add("https://shop.example" + iconStr);
        int w = getW();
        int h = w * 2 / 3;
        shopViewPager.setLayoutParams(new RelativeLayout.LayoutParams(w, h));
        initViewPager(pageList, shopViewPager, shopLinear);
        prize.setText("￥" + shop.getPreprice());
        name.setText(shop.getTitle());
        sallNum.setText("销量: " + shop.getSale());
        collNum.setText("收藏: " + shop.getCollection() + "人");
        String msFen = shop.getDescribepj();
        String wlFen = shop.getLogisticspj();
        String f = shop.getServicepj();
        mFen.setText(msFen.equals("false") || msFen.equals("") ? "5" : msFen);
        wuliuFen.setText(wlFen.equals("false") || wlFen.equals("") ? "5" : wlFen);
        fwFen.setText(f.equals("false") || f.equals("") ? "5" : f);
        shejiName.setText(shop.getDesigner());
        pingpaiName.setText(shop.getBrand());
        czName.setText(shop.getMaterial());
        cdName.setText(shop.getSourse());
        String collCode = shop.getCollectionuid();
        if (collCode.equals("1")) {
            coll.setChecked(false);
        } else if (collCode.equals("2")) {
            coll.setChecked(true);
        }
        popItemName.setText(shop.getTitle());
        ImageUtil.getInstance().loadImageNoTransformation(this, popItemPic, R.drawable.user_order, "https://shop.example" + shop.getIcon());
        popItemPrize.setText("￥" + shop.getPreprice());
    }

    /**
     * ButterKnife.bind fills the annotated view fields from the content view; they stay null until
     * it runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * The review detail branch reads ping, which showPing sets only when a review exists; when
     * none exists the clickable review block is hidden.
     */
    @OnClick({R.id.kan_all_ping, R.id.ping_linear, R.id.add_gou, R.id.buy, R.id.image_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.kan_all_ping: {
                //看全部评论
                Intent intent = new Intent(this, PingListActivity.class);
                intent.putExtra("name", pingShopInfo);
                intent.putExtra("title", shopId);
                startActivity(intent);
                break;
            }
            case R.id.ping_linear: {
                //评论详情
                Intent in = new Intent(this, PingDetailsActivity.class);
                in.putExtra("name", ping.getId());
                startActivity(in);
                break;
            }
            case R.id.buy:
                showPop(2);
                break;
            case R.id.add_gou:
                // Once isAddGou is set, the cart button only shows the already-in-cart toast and
                // no longer opens the popup.
                if(!isAddGou) {
                    showPop(1);
                }else {
                    showToastShort("已加入购物车");
                }
                break;
            case R.id.image_right:
                Share.showShare(this, "https://shop.example/Home/index/index");
                break;
        }
    }

    /**
     * Each call creates a new PopupWindow around the same popView, as wide as the screen and two
     * thirds as tall; a height of 1920 gives 1280. The background drawable together with outside
     * touch lets a tap outside close it. The window behind is dimmed to 0.6 alpha while it is
     * shown, and the dismiss listener restores 1.0.
     */
    private void showPop(int c) {
        popAdapter.notifyDataSetChanged();
        code = c;
        pop = new PopupWindow(popView, getW(), getH()*2/3);
        pop.setOutsideTouchable(true);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setAnimationStyle(R.style.pop_style);
        setAlpha(0.6f);
        pop.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                pop.dismiss();
                setAlpha(1.0f);
            }
        });
    }

    /**
     * Gson serialises these fields under their own names, productid and uid, as the request body.
     */
    private class ShopRequest {
        int productid;
        int uid;
    }

    /**
     * Paging parameters for the review request; getShopPing sets page 1 and limit 1.
     */
    private class PingQueryRequest {
        int productid;
        int page;
        int limit;
    }

    /**
     * Becomes true on the first touch of the favourite box and is never reset in this class; it
     * keeps checked-state changes made from code before that touch from sending a favourite
     * request.
     */
    boolean isFirst = false;
}
