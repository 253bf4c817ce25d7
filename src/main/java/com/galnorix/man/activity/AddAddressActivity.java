/*
 * Shows a form for entering a delivery address and posts it to the server, either as a new address
 * or as an edit of an existing one. The launching intent chooses the mode. An int extra "code" of
 * 1 means edit, with the address id in the int extra "name". Edit mode first fetches that address
 * and fills the fields through show. Saving posts the form, and on success returns the entered
 * AddressInfo under the "name" extra with RESULT_OK. Each request carries a numeric tag that
 * handler switches on: 14 for the fetch, 11 for add and 15 for edit.
 */
package com.galnorix.man.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lljjcoder.citypickerview.widget.CityPicker;
import com.galnorix.man.R;
import com.galnorix.man.info.AddressInfo;
import com.selvovel.lv.yang.utils.utils.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AddAddressActivity extends ProActivity {

    @BindView(R.id.edit_name)
    EditText editName;
    @BindView(R.id.edittext_phone)
    EditText edittextPhone;
    @BindView(R.id.edit_address)
    EditText editAddress;
    @BindView(R.id.check_box)
    CheckBox checkBox;
    @BindView(R.id.save)
    Button save;
    @BindView(R.id.choose_diqu)
    TextView chooseDiqu;
    @BindView(R.id.choose_jidao)
    TextView chooseJidao;
    @BindView(R.id.tool_bar)
    Toolbar toolBar;
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.text_right)
    TextView textRight;

    /**
     * Status sent with the address and kept in step with the check box: 1 while unchecked, 2 while
     * checked. It starts at 1, so an untouched box sends 1.
     */
    int choose = 1;

    @Override
    public int getContextId() {
        return R.layout.add_address_layout;
    }

    @Override
    public void initAllMembersView(Bundle savedInstanceState) {
        initTool(toolBar);
        initTextTitle(text, "添加收货地址");
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                {
                    choose = 2;
                }
                else
                {
                    choose = 1;
                }
            }
        });
        Intent intent = getIntent();
        // Becomes -1 when the extra is absent. Only 1 selects edit mode; every other value saves
        // as a new address.
        code = intent.getIntExtra("code", -1);
        if (code == 1)
        {
            addressId = intent.getIntExtra("name", -1);
            getAddress();
        }

    }

    /**
     * Posts the address id as JSON together with the login token. The reply reaches handler under
     * tag 14, and only then are the fields filled.
     */
    private void getAddress() {
        AddressIdBody body = new AddressIdBody();
        body.id = addressId;
        String json = gson.toJson(body);
        HttpUtils.getInstance().postJsonWithHeader("https://api.shop.example/App/Member/dliveryedit", json, 14, token, handler);
    }

    /**
     * Reads the four fields and, if all are filled, builds two objects from them. resultAddress is
     * handed back to the caller on success, and AddInfo is the JSON body sent to the server.
     */
    public void add() {//收货地址添加

        String nick = editName.getText().toString();
        String phoneNum = edittextPhone.getText().toString();
        String diqu = chooseDiqu.getText().toString();
        String address = editAddress.getText().toString();
        // Only exactly empty text blocks saving; a field holding just spaces passes.
        if (nick.equals("") || phoneNum.equals("") || diqu.equals("") || address.equals(""))
        {
            showToastShort("请填写资料");
        }
        else
        {
            resultAddress = new AddressInfo();
            resultAddress.setStatus(choose);
            resultAddress.setName(nick);
            resultAddress.setPhone(phoneNum);
            resultAddress.setDetails(address);
            resultAddress.setRegion(diqu);
            AddInfo info = new AddInfo();
            // In edit mode both objects carry the edited address's id. In add mode the body's id
            // holds the user id uid, and resultAddress keeps no id.
            if (code == 1)
            {
                info.id = addressId;
                resultAddress.setId(addressId);
            }
            else
            {
                info.id = uid;
            }
            info.name = nick;
            info.phone = phoneNum;
            info.region = diqu;
            info.details = address;
            info.status = choose;
            String json = gson.toJson(info);
            // Edit mode posts under tag 15 and add mode under tag 11, so handler shows the
            // matching success or failure toast.
            if (code == 1)
            {
                HttpUtils.getInstance().postJsonWithHeader("https://api.shop.example/App/Member/dliveryeditz", json, 15, token, handler);
            }
            else
            {
                HttpUtils.getInstance().postJsonWithHeader("https://api.shop.example/App/Member/dliveryadd", json, 11, token, handler);
            }
        }
    }

    /**
     * Id of the address being edited. It is set only in edit mode, and is -1 if the extra was
     * missing.
     */
    int addressId;
    AddressInfo resultAddress;

    @Override
    public void handler(Message msg) {
        String json = (String) msg.obj;
        switch (msg.what)
        {
            case 11:
                if (jsonCode(json))
                {
                    showToastShort("添加成功！");
                    // Waits one second so the success toast can be seen before the screen closes.
                    // The runnable reads resultAddress, which add set before posting.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent data = new Intent();
                            data.putExtra("name", resultAddress);
                            setResult(RESULT_OK, data);
                            finish();
                        }
                    }, 1000);
                }
                else
                {
                    showToastShort("添加失败");
                }
                break;
            case 14:
                // A null or empty reply, or one without an address, is ignored, leaving the form
                // as it was.
                if (json != null && !json.equals(""))
                {
                    try {
                        // optString gives an empty string when the reply has no delivery key, and
                        // Gson returns null for empty input, so the check below skips it.
                        String result = new JSONObject(json).optString("delivery");
                        AddressInfo addressInfo = gson.fromJson(result, AddressInfo.class);
                        if (addressInfo != null)
                        {
                            show(addressInfo);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 15:
                if (jsonCode(json))
                {
                    showToastShort("修改成功！");
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent data = new Intent();
                            data.putExtra("name", resultAddress);
                            setResult(RESULT_OK, data);
                            finish();
                        }
                    }, 1000);
                }
                else
                {
                    showToastShort("修改失败");
                }
                break;
        }
    }

    int code;

    private void show(AddressInfo addressInfo) {
        editName.setText(addressInfo.getName());
        edittextPhone.setText(addressInfo.getPhone());
        editAddress.setText(addressInfo.getDetails());
        chooseDiqu.setText(addressInfo.getRegion());
        int status = addressInfo.getStatus();
        // Status 1 unchecks the box and any other value checks it, and the box's listener then
        // sets choose. For example, status 2 checks the box and choose becomes 2, so saving
        // without touching the box keeps the fetched status.
        if (status == 1)
        {
            checkBox.setChecked(false);
        }
        else
        {
            checkBox.setChecked(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.save, R.id.choose_jidao, R.id.choose_diqu})
    public void onViewClicked(View view) {
        switch (view.getId())
        {
            case R.id.save:
                add();
                break;
            case R.id.choose_jidao:
                break;
            case R.id.choose_diqu://选择地区
                // Hides the soft keyboard before the picker pops up over the form.
                inputMethodManager.hideSoftInputFromWindow(editAddress.getWindowToken(), 0);
                getCity();
                break;
        }
    }

    /**
     * Opens a three-column region picker that starts at the preset province, city and district.
     * The chosen region is written into chooseDiqu, which add later reads as the region.
     */
    public void getCity() {

        CityPicker cityPicker = new CityPicker.Builder(this)
                .textSize(14)
                .titleTextColor("#000000")
                .backgroundPop(0xa0000000)
                .province("北京市")
                .city("北京市")
                .district("朝阳区")
                .textColor(Color.parseColor("#000000"))
                .provinceCyclic(true)
                .cityCyclic(false)
                .districtCyclic(false)
                .visibleItemsCount(5)
                .itemPadding(10)
                .build();

        cityPicker.show();

        cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
            @Override
            public void onSelected(String... citySelected) {
                // Joins province, city and district with no separator. Picking the presets 北京市,
                // 北京市 and 朝阳区 gives 北京市北京市朝阳区.
                String address = citySelected[0] + citySelected[1] + citySelected[2];

                chooseDiqu.setText(address);
            }

            @Override
            public void onCancel() {
            }
        });

    }

    /**
     * Request body for add and edit. Gson serializes the private fields by name, so these names
     * are the JSON keys the server receives.
     */
    private class AddInfo {
        private String details;//地址
        private int id;
        private String name;//收货人姓名
        private String phone;//收货人电话
        private String region;//所在区域
        private int status;
    }

    private class AddressIdBody {
        public int id;
    }
}
