/*
 * Lets the user manage saved delivery addresses: change an address's status, delete it, or open
 * the add form. Every onResume clears the shown rows and refetches the list under tag 10 behind a
 * progress dialog, so the screen reflects the server after returning from another screen. The
 * adapter, in mode 2, reports check and delete actions through OnCheckListener. These post under
 * tags 12 and 13, and handler shows the server's msg text for each. A status change is followed by
 * another full reload.
 */
package com.galnorix.man.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.galnorix.man.R;
import com.galnorix.man.adapter.AddressAdapter;
import com.galnorix.man.info.AddressInfo;
import com.galnorix.man.util.Share;
import com.selvovel.lv.yang.utils.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressManagerActivity extends ProActivity {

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
    AddressAdapter adapter;

    @Override
    public int getContextId() {
        return R.layout.address_layout;
    }

    @Override
    public void initAllMembersView(Bundle savedInstanceState) {
        list = new ArrayList<>();
        initTool(toolBar);
        initTextTitle(text, "管理收货地址");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Emptying the list and notifying the old adapter removes stale rows while the new fetch
        // is in flight. On the first resume adapter is still null, since it is built only after a
        // reply.
        list.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        get();
    }

    public void get() {
        // The dialog is dismissed in handler when the tag-10 reply arrives.
        showDialog();
        Info info = new Info();
        info.id = uid;
        String json = gson.toJson(info);
        HttpUtils.getInstance().postJsonWithHeader("https://api.shop.example/App/Member/dlivery", json, 10, token, handler);
    }

    private void initAdapter() {
        addressRecycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AddressAdapter(this, list, R.layout.address_item, 2);
        addressRecycler.setAdapter(adapter);
        adapter.setCheckListener(new AddressAdapter.OnCheckListener() {
            @Override
            public void onCheck(boolean check, AddressInfo addressInfo) {
                // Checking an address sends status 2 and unchecking sends 1, along with the
                // address id and the user id.
                int id = addressInfo.getId();
                int status;
                if (check)
                {
                    status = 2;
                }
                else
                {
                    status = 1;
                }
                DefaultAddressBody body = new DefaultAddressBody();
                body.id = id;
                body.status = status;
                // This uid is read from Share, while get sends the inherited uid field.
                body.uid = Share.getUid(AddressManagerActivity.this);
                String json = gson.toJson(body);
                HttpUtils.getInstance().postJsonWithHeader("https://api.shop.example/App/Member/defaultadd", json, 12, token, handler);
            }

            @Override
            public void onDelete(AddressInfo addressInfo) {
                DeleteAddressBody body = new DeleteAddressBody();
                body.id = addressInfo.getId();
                String json = gson.toJson(body);
                // The delete request sends only the address id.
                HttpUtils.getInstance().postJsonWithHeader("https://api.shop.example/App/Member/deleteaddress", json, 13, token, handler);
            }
        });
    }

    @Override
    public void handler(Message msg) {
        String json = (String) msg.obj;
        switch (msg.what)
        {
            case 10:
                removeDialog();
                try {
                    String result = new JSONObject(json).optString("delivery");
                    if (result != null && !result.equals("null") && !result.equals(""))
                    {
                        // Replaces list with a fresh object instead of filling the old one, which
                        // is why initAdapter then builds a new adapter around it.
                        list = gson.fromJson(result, new TypeToken<List<AddressInfo>>(){}.getType());
                        if (list != null)
                        {
                            initAdapter();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 12:
                try {
                    String msgs = new JSONObject(json).optString("msg");
                    showToastShort(msgs);
                    // Reloads the list whichever message the server returned, so the rows show the
                    // status the server now holds.
                    updateMoRen();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 13:
                try {
                    String shanchu = new JSONObject(json).optString("msg");
                    showToastShort(shanchu);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void updateMoRen() {//更新默认地址
        // adapter is non-null here because tag 12 only follows a check callback, and that callback
        // exists only after initAdapter built the adapter.
        list.clear();
        adapter.notifyDataSetChanged();
        get();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.button)
    public void onViewClicked() {
        // On return, onResume loads the server's list again.
        startActivityForResult(new Intent(this, AddAddressActivity.class), 124);
    }

    private class Info {
        public int id;
    }

    private class DefaultAddressBody {
        int id;
        int status;
        int uid;
    }

    private class DeleteAddressBody {
        int id;
    }
}
