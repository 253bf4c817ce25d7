/*
 * Builds the shop home screen from one server request. getMain posts to the index endpoint with
 * message code 20, and handler splits the JSON reply into banners, categories, newest products, an
 * ad with weekly products, and a category string for a child fragment. Each part goes to its own
 * show method, which fills the views ButterKnife bound in onCreateView. The banner pager, the ad
 * and the weekly images share stored state (banList, shopAd, weekList) with their click handlers,
 * so those lists are only filled once the reply has arrived. Clicks open product, list or article
 * screens through intents.
 */
package com.galnorix.man.fragment;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.galnorix.man.R;
import com.galnorix.man.activity.NewsDetailsActivity;
import com.galnorix.man.activity.ShopDetailsActivity;
import com.galnorix.man.activity.ShopListActivity;
import com.galnorix.man.adapter.MainFenAdapter;
import com.galnorix.man.adapter.MainShopAdapter;
import com.galnorix.man.info.BanInfo;
import com.galnorix.man.info.ShopInfo;
import com.selvovel.lv.yang.utils.adapter.BaseRecyclerViewAdapter;
import com.selvovel.lv.yang.utils.utils.HttpUtils;
import com.selvovel.lv.yang.utils.utils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainFragment extends ProFragment {

    /**
     * Banners from the last reply. Page i of the pager, its click, and the labels shown for page i
     * all read entry i.
     */
    public List<BanInfo> banList;

    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.main_f_lin_text)
    TextView mainFLinText;

    @BindView(R.id.text2)
    TextView text2;

    @BindView(R.id.main_linear)
    LinearLayout mainLinear;
    @BindView(R.id.linear_point)
    LinearLayout linearPoint;
    @BindView(R.id.more)
    TextView more;
    @BindView(R.id.day_linear)
    LinearLayout dayLinear;
    @BindView(R.id.day_recycler)
    RecyclerView dayRecycler;
    @BindView(R.id.chao_fragment)
    FrameLayout chaoFragment;
    @BindView(R.id.fen_recycler)
    RecyclerView fenRecycler;
    @BindView(R.id.news_fragment)
    FrameLayout newsFragment;
    @BindView(R.id.image_zui_ad)
    ImageView imageZuiAd;
    @BindView(R.id.m_image_1)
    ImageView mImage1;
    @BindView(R.id.m_prize1)
    TextView mPrize1;
    @BindView(R.id.m_image_2)
    ImageView mImage2;
    @BindView(R.id.m_prize2)
    TextView mPrize2;
    @BindView(R.id.m_image_3)
    ImageView mImage3;
    @BindView(R.id.m_prize3)
    TextView mPrize3;
    @BindView(R.id.main_linear_layout)
    LinearLayout mainLinearLayout;
    View view;


    /**
     * Adapter for the horizontal newest-products row; initHuaAdapter replaces it on each reply.
     */
    MainShopAdapter dayShopAdapter;
    @BindView(R.id.ban_relative)
    RelativeLayout banRelative;
    @BindView(R.id.image_linear)
    LinearLayout imageLinear;

    /**
     * Fragment manager of the host, set in initAllMembersView. initChaoFragment uses it, so that
     * method must not run first.
     */
    FragmentManager manager;

    /**
     * Weekly products from the last reply. onViewClicked reads entries 0 to 2 for the three
     * images, and the field stays null until the reply arrives.
     */
    List<ShopInfo> weekList;
    /**
     * Opens the product list with code 2. The banner path in toWhere opens the same screen with
     * code 3 and two category ids instead.
     */
    @OnClick({R.id.more})

    public void click(View view) {
        switch (view.getId()) {
            case R.id.more:
                Intent intent=new Intent(activity, ShopListActivity.class);
                intent.putExtra("code",2);
                startActivity(intent);
                // Clears Glide's in-memory image cache once the new screen is started; the list
                // item clicks below do the same.
                Glide.get(activity).clearMemory();
                break;
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.main_fragment;
    }


    /**
     * The request goes out first. The news fragment is added to its container at once, while the
     * other child fragment waits for the reply in initChaoFragment.
     */
    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {


        getMain();

        manager = getFragmentManager();
        FragmentTransaction t = manager.beginTransaction();
        MainNewsFragment newsFragment = new MainNewsFragment();
        t.add(R.id.news_fragment,newsFragment);
        t.commit();


    }

    /**
     * Adds a new child fragment into the chao_fragment container and passes it the reply's
     * producttypelc string under the "name" key. Each call adds another fragment rather than
     * replacing one.
     */
    public void initChaoFragment(String str){
        FragmentTransaction transaction = manager.beginTransaction();
        ZuiXinFragmnt fragmnt = new ZuiXinFragmnt();
        Bundle bundle = new Bundle();
        bundle.putString("name",str);
        fragmnt.setArguments(bundle);
        transaction.add(R.id.chao_fragment,fragmnt);
        transaction.commit();
    }
    /**
     * Shows the loading dialog, then posts an empty body with the stored token. The 20 is the
     * message code the reply comes back with, and handler matches on it.
     */
    public void getMain() {
        createDialog();//显示加载动画
        HttpUtils.getInstance().postJsonWithHeader("https://mall.example/App/Index/index","",20, token,handler);
    }

    /**
     * Sets up the newest-products row as a horizontal list. A tap at position p opens product
     * details for entry p of the list passed in, sending its id as "name".
     */
    private void initHuaAdapter(List<ShopInfo> shopList) {
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        dayShopAdapter = new MainShopAdapter(activity,shopList,R.layout.main_shop_item);
        dayRecycler.setLayoutManager(manager);
        dayRecycler.setAdapter(dayShopAdapter);
        dayShopAdapter.setItemListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClick(View view, int p) {
                Intent intent = new Intent(activity, ShopDetailsActivity.class);
                intent.putExtra("name",shopList.get(p).getId());
                activity.startActivity(intent);
                Glide.get(activity).clearMemory();
            }
        });
    }

    /**
     * Only message code 20, the reply to getMain, is handled. The dialog is closed before parsing.
     * Only the JSONObject constructor can raise the caught JSONException, so malformed text shows
     * no section at all. optString gives an empty string for a missing key, and Gson turns each
     * section into the type named by its TypeToken.
     */
    @Override
    protected void handler(Message msg) {
        String str  = (String) msg.obj;
        switch (msg.what){
            case 20:
                removeDialog();
                try {
                    JSONObject json=new JSONObject(str);
                    String ban = json.optString("banner");
                    // This local list shadows the field; showBan copies it into the field.
                    List<BanInfo> banList=gson.fromJson(ban, new TypeToken<List<BanInfo>>() {}.getType());
                    showBan(banList);
                    String tui = json.optString("producttype");
                    List<ShopInfo> tuiList=gson.fromJson(tui, new TypeToken<List<ShopInfo>>() {}.getType());
                    showFen(tuiList);
                    String day = json.optString("productnewest");
                    List<ShopInfo> dayList=gson.fromJson(day, new TypeToken<List<ShopInfo>>() {}.getType());
                    showDay(dayList);
                    String ad = json.optString("ad");
                    // The ad and the weekly list are read separately but shown together, because
                    // showChao only fills the weekly images when the ad has an icon.
                    BanInfo shopAd=gson.fromJson(ad, BanInfo.class);
                    String week = json.optString("productweek");
                    List<ShopInfo> weeekList=gson.fromJson(week, new TypeToken<List<ShopInfo>>() {}.getType());
                    showChao(shopAd,weeekList);
                    String sss = json.optString("producttypelc");
                    initChaoFragment(sss);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
    /**
     * Ad from the last reply. The ad image's click passes it to toWhere, which ignores null.
     */
    BanInfo shopAd;
    /**
     * Stores the ad and the weekly list for the click handlers, then fills up to three weekly
     * slots. With an ad icon, the ad image loads and one slot loads per product. With a list of 2,
     * for example, slots 1 and 2 load, and slot 3's image and price are hidden. An empty or null
     * icon hides the whole block, and a null ad changes nothing.
     */
    private void showChao(BanInfo ad, List<ShopInfo> weeekList) {
        this.shopAd = ad;
        this.weekList = weeekList;

        if (ad != null){
            String icon = ad.getIcon();
            if (icon != null && !icon.equals("")){
                // Image paths in the reply are relative, so each one is prefixed with the server
                // base address. The drawable is the placeholder shown while the image loads.
                ImageUtil.getInstance().loadImageNoTransformation(activity,imageZuiAd,R.drawable.zui1,"https://mall.example"+icon);
                //初始化图片
                int len = weeekList.size();
                if (len == 1){
                    ShopInfo w1 = weeekList.get(0);
                    //加载图片
                    ImageUtil.getInstance().loadImageNoTransformation(activity,mImage1,R.drawable.pic1,"https://mall.example"+w1.getIcon());
                    mPrize1.setText("\uffe5"+w1.getPreprice());
                    mImage2.setVisibility(View.GONE);
                    mImage3.setVisibility(View.GONE);
                    mPrize2.setVisibility(View.GONE);
                    mPrize3.setVisibility(View.GONE);

                }else if (len == 2){
                    ShopInfo w1 = weeekList.get(0);
                    ImageUtil.getInstance().loadImageNoTransformation(activity,mImage1,R.drawable.pic1,"https://mall.example"+w1.getIcon());
                    mPrize1.setText("\uffe5"+w1.getPreprice());

                    ShopInfo w2 = weeekList.get(1);
                    ImageUtil.getInstance().loadImageNoTransformation(activity,mImage2,R.drawable.pic2,"https://mall.example"+w2.getIcon());
                    mPrize2.setText("\uffe5"+w2.getPreprice());

                    mImage3.setVisibility(View.GONE);
                    mPrize3.setVisibility(View.GONE);

                }else if (len == 3){
                    ShopInfo w1 = weeekList.get(0);
                    ImageUtil.getInstance().loadImageNoTransformation(activity,mImage1,R.drawable.pic1,"https://mall.example"+w1.getIcon());
                    mPrize1.setText("\uffe5"+w1.getPreprice());

                    ShopInfo w2 = weeekList.get(1);
                    ImageUtil.getInstance().loadImageNoTransformation(activity,mImage2,R.drawable.pic2,"https://mall.example"+w2.getIcon());
                    mPrize2.setText("\uffe5"+w2.getPreprice());

                    ShopInfo w3 = weeekList.get(2);
                    ImageUtil.getInstance().loadImageNoTransformation(activity,mImage3,R.drawable.pic2,"https://mall.example"+w3.getIcon());
                    mPrize3.setText("\uffe5"+w3.getPreprice());

                }
            }else {
                mainLinearLayout.setVisibility(View.GONE);
            }
        }
    }

    private void showDay(List<ShopInfo> dayList) {
        initHuaAdapter(dayList);
    }

    /**
     * Stores the banners and builds their full image addresses. It then sizes the banner to the
     * screen width, with the height scaled by the bana drawable's aspect ratio. For example, a 750
     * by 300 drawable on a 1080-wide screen gives h = 1080*300/750 = 432.
     */
    private void showBan(List<BanInfo> bList) {
        this.banList=bList;
        List<String> picList =new ArrayList<>();

        for (BanInfo t : banList) {
            picList.add("https://mall.example"+t.getIcon());
        }
        banRelative.setVisibility(View.VISIBLE);
        // Decoded only to read its width and height; the bitmap itself is not shown.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bana);
        int imageW = bitmap.getWidth();//图片的宽
        int imageH = bitmap.getHeight();//图片的高

        int w=getW();//屏幕的宽
       // Multiplying before dividing keeps precision. Dividing first would truncate imageH/imageW
       // to 0 for any image wider than tall. The final integer division drops any fraction.
       int h= w*imageH/imageW;


        banRelative.setLayoutParams(new LinearLayout.LayoutParams(w,h));
        viewPager.setLayoutParams(new RelativeLayout.LayoutParams(w,h));
        initViewPager(picList,viewPager,linearPoint);
        // This relies on the pager holding one page per banner, in banList order, since page i
        // opens banList entry i.
        int l = viewPagerList.size();
        for (int i=0;i<l;i++){
            // Copied into a final local so that each listener keeps its own iteration's index.
            final int finalI=i;
            viewPagerList.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BanInfo banInfo = banList.get(finalI);
                    toWhere(banInfo);
                }
            });
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Dots and labels update on every scroll callback, using the page at the left edge
                // while a drag is in progress.
                bangImageView(linearPoint,position);
                showText(banList.get(position));
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Starts the automatic page rotation once the pages exist.
        initRunnable(viewPager,linearPoint);
    }

    /**
     * Routes a banner or the ad by its type. Type 1 opens product details when the url field holds
     * a bare id. Type 3 opens the article in the news field. Type 2 opens the product list with
     * code 3 and both category ids. A null entry or any other type does nothing.
     */
    private void toWhere(BanInfo banInfo) {
        if (banInfo != null){
            int type = banInfo.getTypexid();
            switch (type){
                case 1:
                    //商品
                    String sss = banInfo.getUrl();
                    if (sss != null && !sss.equals("")){
                        // A value containing a slash is not taken as an id and only shows the
                        // no-info toast. Otherwise the text is parsed as an int, so "42" opens
                        // product 42.
                        if (sss.contains("/")){
                            showShortToast("暂无信息");
                        }else {
                            Intent intent = new Intent(activity, ShopDetailsActivity.class);
                            intent.putExtra("name",Integer.parseInt(sss));
                            startActivity(intent);
                        }
                    }else {
                        showShortToast("暂无信息");
                    }
                    break;
                case 3:
                    //前往文章
                    Intent intent = new Intent(activity, NewsDetailsActivity.class);
                    intent.putExtra("name",banInfo.getNews());
                    startActivity(intent);
                    break;
                case 2:

                    Intent fenIntent = new Intent(activity, ShopListActivity.class);
                    int id1 = banInfo.getCategoryid();
                    int id2 = banInfo.getCategorypid();
                    fenIntent.putExtra("id1",id1);
                    fenIntent.putExtra("id2",id2);
                    fenIntent.putExtra("code",3);
                    startActivity(fenIntent);
                    break;
            }
        }

    }

    /**
     * Schedules a task on the shared handler that moves the pager one page forward every 30
     * seconds and wraps to the first page. For example, with 3 pages and page 2 current,
     * nowIndex+1 = 3 >= 3, so it jumps to page 0. It relies on banList having at least as many
     * entries as the pager has pages.
     */
    @Override
    public void initRunnable(final ViewPager viewPager, final LinearLayout linearLayout) {
        viewpagerRunnable = new Runnable() {
            @Override
            public void run() {
                int nowIndex=viewPager.getCurrentItem();
                int count = viewPager.getAdapter().getCount();
                if(nowIndex+1>=count){
                    viewPager.setCurrentItem(0);
                    bangImageView(linearLayout,0);
                    showText(banList.get(0));
                }else{
                    viewPager.setCurrentItem(nowIndex+1);
                    bangImageView(linearLayout,nowIndex+1);
                    showText(banList.get(nowIndex+1));
                }
                // Reposting at the end of each run keeps the cycle going; the first post below
                // starts it.
                handler.postDelayed(viewpagerRunnable,30000);
            }
        };
        handler.postDelayed(viewpagerRunnable,30000);
    }

    /**
     * Shows the banner's two labels, each hidden when null or empty, and replays the text_in
     * animation. The view null checks matter because the timer can still fire after onDestroyView
     * has unbound the views.
     */
    private void showText(BanInfo banInfo) {
        if (banInfo != null){

            if (mainFLinText != null){
                mainFLinText.setAnimation(AnimationUtils.loadAnimation(activity,R.anim.text_in));
                String text1 = banInfo.getLabel1();
                if (text1 != null && ! text1.equals("")){
                    mainFLinText.setVisibility(View.VISIBLE);
                    mainFLinText.setText(text1);
                }else {
                    mainFLinText.setVisibility(View.GONE);
                }
            }
            if (text2 != null){
                text2.setAnimation(AnimationUtils.loadAnimation(activity,R.anim.text_in));
                String str = banInfo.getLabel2();
                if (str != null && !str.equals("")){
                    text2.setVisibility(View.VISIBLE);
                    text2.setText(str);
                }else {
                    text2.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Categories from the last reply; the grid's click listener reads this list by position.
     */
    List<ShopInfo> shopList;
    /**
     * 显示分类
     */
    private void showFen(List<ShopInfo> shopInfoList) {
        // Sets up a three-column grid with nested scrolling turned off. A tap opens the product
        // list for the tapped category's id, and null entries open nothing.
        shopList = shopInfoList;
         GridLayoutManager layoutManager = new GridLayoutManager(activity,3);
         fenRecycler.setLayoutManager(layoutManager);
        fenRecycler.setNestedScrollingEnabled(false);

        MainFenAdapter adapter = new MainFenAdapter(activity,shopInfoList,R.layout.fen_item);
        fenRecycler.setAdapter(adapter);
        adapter.setItemListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClick(View view, int p) {
                Intent intent = new Intent(activity, ShopListActivity.class);
                ShopInfo info = shopList.get(p);
                if (info != null){
                    intent.putExtra("name",info.getId());
                    startActivity(intent);
                }
                Glide.get(activity).clearMemory();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        //返回一个Unbinder值（进行解绑），注意这里的ButterKnife.bind要写在该方法下，不能写在initAllMembersView(savedInstanceStat)方法里面
        unbinder= ButterKnife.bind(this, rootView);
        return rootView;
    }

    Unbinder unbinder;
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //进行解绑操作
        unbinder.unbind();
    }

    /**
     * Image n opens weekList entry n-1; showChao hides the images beyond a list of one or two, and
     * an image with no entry (no reply yet, or a shorter list) opens nothing. The ad image goes
     * through toWhere instead.
     */
    @OnClick({R.id.image_zui_ad, R.id.m_image_1, R.id.m_image_2, R.id.m_image_3})
    public void onViewClicked(View view) {
        // One intent serves the three weekly images, and each sends its entry's id under "name".
        // The ad branch does not use it.
        Intent intent = new Intent(activity, ShopDetailsActivity.class);
        switch (view.getId()) {
            case R.id.image_zui_ad:
                toWhere(shopAd);
                break;
            case R.id.m_image_1:

                if (weekList != null && weekList.size() > 0){
                    intent.putExtra("name",weekList.get(0).getId());
                    startActivity(intent);
                }
                break;
            case R.id.m_image_2:
                if (weekList != null && weekList.size() > 1){
                    intent.putExtra("name",weekList.get(1).getId());
                    startActivity(intent);
                }
                break;
            case R.id.m_image_3:
                if (weekList != null && weekList.size() > 2){
                    intent.putExtra("name",weekList.get(2).getId());
                    startActivity(intent);
                }
                break;
        }
    }

}
