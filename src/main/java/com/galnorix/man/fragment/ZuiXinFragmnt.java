/*
 * Shows a vertical list of Week rows that arrive as a JSON string under the fragment argument
 * "name" and are parsed with Gson into a List<Week>. The nested ZuiAdapter binds each row: an
 * image from icontjg, an optional featured block of up to three ShopInfo slots from louc, and a
 * horizontal inner RecyclerView of the xia shops. Tapping a featured slot or an inner list item
 * starts ShopDetailsActivity with that shop's int id. ButterKnife binds zuiRecycler in
 * onCreateView and clears it in onDestroyView, so the recycler can only be used between those two
 * calls.
 */
package com.galnorix.man.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.reflect.TypeToken;
import com.galnorix.man.R;
import com.galnorix.man.activity.ShopDetailsActivity;
import com.galnorix.man.adapter.MainShopAdapter;
import com.galnorix.man.info.ShopInfo;
import com.galnorix.man.info.Week;
import com.selvovel.lv.yang.utils.adapter.BaseRecyclerViewAdapter;
import com.selvovel.lv.yang.utils.adapter.BaseViewHolder;
import com.selvovel.lv.yang.utils.utils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class ZuiXinFragmnt extends ProFragment {
    @BindView(R.id.zui_recycler)
    RecyclerView zuiRecycler;


    /**
     * Holds the binding made in onCreateView; onDestroyView releases it, and releasing it twice
     * throws.
     */
    Unbinder unbinder;

    @Override
    public int getContentViewId() {
        return R.layout.zui_xin_recycler_layout;
    }

    List<String> list;

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        list = new ArrayList<>();
        String sss = getArguments().getString("name");
        // The anonymous TypeToken subclass keeps the full List<Week> type at runtime, so Gson
        // builds Week and ShopInfo objects instead of generic maps. For example, "[{\"id\":1}]"
        // gives one Week with id 1 and null lists.
        List<Week> weekList = gson.fromJson(sss, new TypeToken<List<Week>>() {
        }.getType());
        // With nested scrolling off, this list does not scroll by itself, so scrolling is left to
        // the enclosing container.
        zuiRecycler.setNestedScrollingEnabled(false);
        zuiRecycler.setLayoutManager(new LinearLayoutManager(activity));
        // zuiRecycler must already be bound here, since it is dereferenced before the adapter is
        // set; each row is inflated from zui_xin_layout.
        zuiRecycler.setAdapter(new ZuiAdapter(activity, weekList, R.layout.zui_xin_layout));
    }

    @Override
    protected void handler(Message msg) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding runs on the root view that the base class returns, which fills zuiRecycler
        // through ZuiXinFragmnt_ViewBinding.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Being static, the adapter keeps no reference to the fragment; it works only with the context
     * and the list handed to its base class.
     */
    private static class ZuiAdapter extends BaseRecyclerViewAdapter<Week> {

        private ZuiAdapter(Context context, List<Week> list, int itemId) {
            super(context, list, itemId);
        }

        /**
         * Binds one Week into a row that may be recycled, so every visibility that one Week can
         * change is set again explicitly for the next.
         */
        @Override
        public void getViewHolder(BaseViewHolder holder, final int position) {
            Week week = list.get(position);
            // This is the row's own inner RecyclerView, found inside the item view, not the
            // fragment's list of the same id.
            RecyclerView zuiRecycler = holder.getViewById(R.id.zui_recycler);
            LinearLayout linearlayout = holder.getViewById(R.id.linearlayout);
            ImageView imageZui1 = holder.getViewById(R.id.image_zui1);
            LinearLayout imageLinear = holder.getViewById(R.id.image_linear);

            ImageView imageAd = holder.getViewById(R.id.image_ad);
            ImageView image1 = holder.getViewById(R.id.image_1);
            ImageView image2 = holder.getViewById(R.id.image_2);
            ImageView image3 = holder.getViewById(R.id.image_3);
            TextView text1 = holder.getViewById(R.id.text1);
            TextView text2 = holder.getViewById(R.id.text2);
            TextView text3 = holder.getViewById(R.id.text3);


            // A new horizontal layout manager and adapter are set on every bind, replacing
            // whatever a recycled row held before.
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            zuiRecycler.setLayoutManager(manager);
            ImageUtil.getInstance().loadImageNoTransformation(context, imageAd, R.drawable.sport, "http://shop-images.example" + week.getIcontjg());

            final String sss = week.getIcontjgg();
            // Without icontjgg the whole featured block is hidden and louc is not read at all.
            if (sss == null || sss.equals("")) {
                linearlayout.setVisibility(View.GONE);
            } else {
                ImageUtil.getInstance().loadImageNoTransformation(context, imageZui1, R.drawable.zui1, "http://shop-images.example" + sss);
                linearlayout.setVisibility(View.VISIBLE);
                // Declared final so the click listeners below can capture it and read the shop ids
                // when tapped.
                final List<ShopInfo> listd = week.getLouc();
                // With one or two entries, the unused slots are hidden, and with none all three.
                // Only the first three entries of louc are ever shown.
                if (listd != null && listd.size() != 0) {
                    // Set back to VISIBLE because a recycled row may have hidden this strip for an
                    // earlier Week with an empty louc.
                    imageLinear.setVisibility(View.VISIBLE);
                    int len = listd.size();
                    if (len == 1) {
                        ShopInfo s1 = listd.get(0);
                        show(s1, image1, text1);
                        image2.setVisibility(View.GONE);
                        image3.setVisibility(View.GONE);
                        text2.setVisibility(View.GONE);
                        text3.setVisibility(View.GONE);
                    } else if (len == 2) {

                        ShopInfo s1 = listd.get(0);
                        ShopInfo s2 = listd.get(1);
                        show(s1, image1, text1);
                        show(s2, image2, text2);
                        image3.setVisibility(View.GONE);
                        text3.setVisibility(View.GONE);
                    } else {
                        ShopInfo s1 = listd.get(0);
                        ShopInfo s2 = listd.get(1);
                        ShopInfo s3 = listd.get(2);
                        show(s1, image1, text1);
                        show(s2, image2, text2);
                        show(s3, image3, text3);
                    }
                    imageAd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    image1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent intent = new Intent(context, ShopDetailsActivity.class);
                            // The shop's int id is passed as the "name" extra; the listener reads
                            // listd when tapped, not when it is bound.
                            intent.putExtra("name", listd.get(0).getId());
                            context.startActivity(intent);

                        }
                    });
                    image2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, ShopDetailsActivity.class);
                            intent.putExtra("name", listd.get(1).getId());
                            context.startActivity(intent);
                        }
                    });
                    image3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, ShopDetailsActivity.class);
                            intent.putExtra("name", listd.get(2).getId());
                            context.startActivity(intent);
                        }
                    });
                } else {
                    imageLinear.setVisibility(View.GONE);
                }
            }

            // The inner list's click callback indexes this same list with its position, so both
            // must stay the same list.
            final List<ShopInfo> list = week.getXia();
            MainShopAdapter shopAdapter = new MainShopAdapter(context, list, R.layout.main_shop_item);
            zuiRecycler.setAdapter(shopAdapter);
            shopAdapter.setItemListener(new OnRecyclerViewItemListener() {
                @Override
                public void onItemClick(View view, int position) {

                    Intent intent = new Intent(context, ShopDetailsActivity.class);
                    intent.putExtra("name", list.get(position).getId());
                    context.startActivity(intent);
                }
            });
            imageZui1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        @Override
        public void getViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {

        }

        /**
         * Loads the shop icon into the image and shows the price with a "￥" prefix, making both
         * visible. For example, preprice "99" gives "￥99", and a null preprice gives "￥null".
         */
        private void show(final ShopInfo shopInfo, ImageView image, TextView textView) {
            Log.i("wwwww", "是否执行");
            ImageUtil.getInstance().loadImageNoTransformation(context, image, R.drawable.pic1, "http://shop-images.example" + shopInfo.getIcon());
            textView.setText("￥" + shopInfo.getPreprice());
            // Both views are made visible again because an earlier bind of this recycled row may
            // have set them GONE.
            image.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
        }


    }
}
