/*
 * Lets the user remove entries from their saved collection. The collection is fetched with the
 * user's uid under message code 29, and each reply replaces the contents of list; a parsed result
 * rebuilds the adapter with every item unchecked. Delete sends the checked items' scid values
 * joined by commas under code 30, and a reply with code 200 triggers a fresh fetch, so the screen
 * shows what the server returns after each delete. The select-all checkbox flips every item's flag
 * through adapter.update, and the right-hand button just closes the screen.
 */
package com.galnorix.man.activity;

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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.galnorix.man.R;
import com.galnorix.man.adapter.EditCollAdapter;
import com.galnorix.man.info.CollInfo;
import com.galnorix.man.net.Json;
import com.selvovel.lv.yang.utils.adapter.AdapterCallBack;
import com.selvovel.lv.yang.utils.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EditCollActivity extends ProActivity {


    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.tool_bar)
    Toolbar toolBar;
    @BindView(R.id.text_right)
    TextView textRight;
    @BindView(R.id.edit_all_choose)
    CheckBox editAllChoose;
    @BindView(R.id.delete)
    Button delete;
    @BindView(R.id.edit_coll_recycler)
    RecyclerView editCollRecycler;
    EditCollAdapter adapter;
    /**
     * Created once and then cleared and refilled in place by each code-29 reply rather than
     * replaced.
     */
    List<CollInfo> list;

    @Override
    public int getContextId() {
        return R.layout.edit_coll_layout;
    }

    @Override
    public void initAllMembersView(Bundle savedInstanceState) {
        initTool(toolBar);
        initTextTitle(text, "编辑收藏");
        initRight(textRight, "完成");
        list = new ArrayList<>();
        editCollRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Set up once here, because initAdapter may run again after every delete and only swaps
        // the adapter.
        editCollRecycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        getColl();
        editAllChoose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                chooseOrCancelAll(isChecked);
            }
        });
    }

    private void getColl() {
        Json.User user = new Json.User();
        user.uid = uid;
        String json = gson.toJson(user);
        HttpUtils.getInstance().postJsonWithHeader(
                "https://shop.example/App/Member/collection", json, 29, token, handler);
    }


    /**
     * Runs after every successful fetch, so each reload makes a new adapter and clears every
     * item's check; the select-all checkbox itself is not reset.
     */
    public void initAdapter() {
        if (list != null) {
            int len = list.size();
            for (int i = 0; i < len; i++) {
                list.get(i).setChecked(false);
            }
            adapter = new EditCollAdapter(this, list, R.layout.edit_coll_item);
            editCollRecycler.setAdapter(adapter);
        }
    }

    @Override
    public void handler(Message msg) {
        String str = (String) msg.obj;
        switch (msg.what) {
            case 29:
                try {
                    JSONObject json = new JSONObject(str);
                    // A missing key gives an empty string, which gson parses to null and so
                    // reaches the clearing branch below; a JSON null comes back as the text "null"
                    // and is caught here.
                    String coll = json.optString("productcollection");
                    if (coll != null && !coll.equals("null")) {
                        List<CollInfo> collList = gson.fromJson(coll, new TypeToken<List<CollInfo>>() {
                        }.getType());
                        if (collList != null) {
                            // The list is reloaded after a delete, so drop the old entries first
                            list.clear();
                            list.addAll(collList);
                            initAdapter();
                        } else {
                            list.clear();
                            // adapter is null if no collection has ever loaded; otherwise the
                            // cleared list is redrawn empty.
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        list.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 30:
                try {
                    JSONObject json = new JSONObject(str);
                    // A missing code reads as 0 and, like any value other than 200, leaves the
                    // list unchanged.
                    int code = json.optInt("code");
                    if (code == 200) {
                        showToastShort("删除成功");
                        // Reloading instead of removing rows locally keeps the list in step with
                        // the server.
                        getColl();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void chooseOrCancelAll(boolean isChecked) {
        // no adapter until the collection has arrived
        if (adapter == null) {
            return;
        }
        // The copy holds the same objects as list, so the flags set below also change the items in
        // list; only the container is new.
        final List<CollInfo> newList = new ArrayList<>();
        for (CollInfo item : list) {
            newList.add(item);
        }
        if (isChecked) {
            for (CollInfo info : newList) {
                info.setChecked(true);
            }
        } else {
            for (CollInfo info : newList) {
                info.setChecked(false);
            }
        }
        // Rows match by id and every pair counts as changed, so each row is rebound with its new
        // checked state under "bool".
        adapter.update(newList, new AdapterCallBack<CollInfo>(list, newList) {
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
                CollInfo info1 = newList.get(newItemPosition);
                Bundle bundle = new Bundle();
                bundle.putBoolean("bool", info1.isChecked());
                return bundle;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.text_right, R.id.delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.text_right:
                finish();
                break;
            case R.id.delete:
                delete();
                break;
        }
    }

    public void delete() {
        if (adapter == null) {
            return;
        }
        DeleteCollRequest request = new DeleteCollRequest();
        // This local holds only the checked items and hides the field of the same name within this
        // method.
        List<CollInfo> list = adapter.getCheckedItem();
        int len = list.size();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < len; i++) {
            CollInfo collInfo = list.get(i);
            // Example: checked items with scid 3 and 8 give "3,8".
            builder.append(String.valueOf(collInfo.getScid()));
            if (i < len - 1) {
                builder.append(",");
            }
        }

        request.scid = builder.toString();
        String json = gson.toJson(request);
        HttpUtils.getInstance().postJsonWithHeader(
                "https://shop.example/App/Member/deletecollection", json, 30, token, handler);
    }

    private class DeleteCollRequest {
        String scid;

    }
}
