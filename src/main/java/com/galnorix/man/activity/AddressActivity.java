/*
 * Lists the user's delivery addresses so one can be picked and returned to the caller. get posts
 * the user id under tag 10, and handler parses the delivery array from the reply into list and
 * builds the adapter around it. Tapping a row finishes with that AddressInfo under the "name"
 * extra and RESULT_OK. The add button opens AddAddressActivity with request code 333, and a
 * successful return reloads the list.
 */
package com.galnorix.man.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.galnorix.man.R;
import com.galnorix.man.adapter.AddressAdapter;
import com.galnorix.man.info.AddressInfo;
import com.selvovel.lv.yang.utils.adapter.BaseRecyclerViewAdapter;
import com.selvovel.lv.yang.utils.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressActivity extends ProActivity {

    @BindView(R.id.address_recycler)
    RecyclerView addressRecycler;
    @BindView(R.id.button)
    Button button;
    @BindView(R.id.tool_bar)
    Toolbar toolBar;
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.text_right)
    TextView textRight;

    List<AddressInfo> list;

    @Override
    public int getContextId() {
        return R.layout.address_layout;
    }

    @Override
    public void initAllMembersView(Bundle savedInstanceState) {
        list = new ArrayList<>();
        initTool(toolBar);
        initTextTitle(text, "选择收货地址");
        initRight(textRight, "");
        get();
    }

    public void get() {
        Info info = new Info();
        info.id = uid;
        String json = gson.toJson(info);
        HttpUtils.getInstance().postJsonWithHeader("https://api.shop.example/App/Member/dlivery", json, 10, token, handler);
    }

    AddressAdapter adapter;

    private void initAdapter() {
        addressRecycler.setLayoutManager(new LinearLayoutManager(this));
        // initAdapter runs again on every reload, so the divider is added only the first time
        // instead of stacking one per reload.
        if (addressRecycler.getItemDecorationCount() == 0) {
            addressRecycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        }
        // Mode 1 is the selection list. The adapter shares this list object, so the positions
        // passed to onItemClick index the same data.
        adapter = new AddressAdapter(this, list, R.layout.address_item, 1);
        addressRecycler.setAdapter(adapter);
        adapter.setItemListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                AddressInfo addressInfo = list.get(position);
                Intent data = new Intent();
                data.putExtra("name", addressInfo);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    public void handler(Message msg) {
        String json = (String) msg.obj;
        switch (msg.what)
        {
            case 10:
                try {
                    String result = new JSONObject(json).optString("delivery");
                    Log.i("wwwwww", "===结果===" +  result);
                    // optString returns an empty string for a missing key and the text "null" for
                    // a JSON null. Both mean there is nothing to show, and the old rows stay.
                    if (result != null && !result.equals("null") && !result.equals(""))
                    {
                        List<AddressInfo> arr = gson.fromJson(result, new TypeToken<List<AddressInfo>>(){}.getType());
                        // a reload replaces the previously shown addresses
                        list.clear();
                        list.addAll(arr);
                        if (list != null)
                        {
                            initAdapter();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.text_right)
    public void onViewClicked() {
        // Opened with startActivity, so returning from the manager triggers no reload here.
        startActivity(new Intent(this, AddressManagerActivity.class));
    }

    @OnClick(R.id.button)
    public void onClicked() {
        // 333 is the request code that onActivityResult checks before reloading.
        startActivityForResult(new Intent(this, AddAddressActivity.class), 333);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 333 && resultCode == RESULT_OK)
        {
            get();
        }
    }

    private class Info {
        public int id;
    }
}
