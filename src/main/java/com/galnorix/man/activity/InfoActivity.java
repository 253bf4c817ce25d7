/*
 * Shows and edits a user profile. initAllMembersView fills the fields from the UserInfo passed
 * under the "name" extra, adding unit suffixes and blanking placeholder values. send strips those
 * suffixes off again and posts a User object as JSON, with the reply tagged 9. A new avatar takes
 * three steps: the picture selector (request 234), a UCrop crop into the cache directory, then an
 * upload (reply tag 6) whose returned id is kept in picId and sent as icon with the next save. A
 * successful save closes the screen after one second.
 */
package com.galnorix.man.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galnorix.man.R;
import com.galnorix.man.info.UserInfo;
import com.galnorix.man.util.Share;
import com.selvovel.lv.yang.utils.activity.PictureSelectorActivity;
import com.selvovel.lv.yang.utils.utils.HttpUtils;
import com.selvovel.lv.yang.utils.utils.ImageUtil;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class InfoActivity extends ProActivity {
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.tool_bar)
    Toolbar toolBar;
    @BindView(R.id.info_image)
    ImageView infoImage;
    @BindView(R.id.nick)
    EditText nick;
    @BindView(R.id.nick_linear)
    LinearLayout nickLinear;
    @BindView(R.id.sex)
    EditText sex;
    @BindView(R.id.sex_linear)
    LinearLayout sexLinear;
    @BindView(R.id.sg)
    EditText sg;
    @BindView(R.id.sg_linear)
    LinearLayout sgLinear;
    @BindView(R.id.tz)
    EditText tz;
    @BindView(R.id.tz_linear)
    LinearLayout tzLinear;
    @BindView(R.id.yw)
    EditText yw;
    @BindView(R.id.yw_linear)
    LinearLayout ywLinear;
    @BindView(R.id.sr)
    EditText sr;
    @BindView(R.id.sr_linear)
    LinearLayout srLinear;
    @BindView(R.id.head_linear)
    LinearLayout headLinear;
    @BindView(R.id.address_linear)
    LinearLayout addressLinear;
    @BindView(R.id.birthday)
    ImageView imageBirthday;

    @Override
    public int getContextId() {
        return R.layout.info_layout;
    }

    /**
     * pic is the uploaded image path and picId its id, both read from the upload reply; picId
     * stays null until an upload succeeds.
     */
    String pic;
    String picId;

    @Override
    public void initAllMembersView(Bundle savedInstanceState) {
        initTool(toolBar);
        initTextTitle(text, "个人信息");
        UserInfo user = getIntent().getParcelableExtra("name");
        ImageUtil.getInstance().loadImageByTransformation(this, infoImage, "https://shop.example" + user.getIcon(), R.drawable.man_fen3, new CropCircleTransformation(this));
        nick.setText(user.getName());
        // Sex codes "1" and "2" become the two labels, and any other value leaves the field empty;
        // send maps the labels back to the numbers.
        sex.setText(user.getSex().equals("1") ? "男" : user.getSex().equals("2") ? "女" : "");
        String h = user.getHeight();
        String w = user.getWeight();
        String waist = user.getThe_waist();
        // An empty value stays empty rather than showing a bare unit, while height "175" shows as
        // "175cm".
        sg.setText(h.equals("") ? "" : h + "cm");
        tz.setText(w.equals("") ? "" : w + "kg");
        yw.setText(waist.equals("") ? "" : waist + "cm");
        String birthday = user.getBirthday();
        // This fixed date string is shown as an empty field rather than as a birthday.
        sr.setText(birthday.equals("1970-01-01") ? "" : birthday);
        imageBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar cal = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(InfoActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // DatePicker months start at 0, so 1 is added: month index 2 is written as
                        // 3. The parts get no zero padding, so day 5 is written as "5".
                        sr.setText(year + "-" + (month + 1) + "-" + day);
                    }
                }, cal.get(Calendar.YEAR)
                        , cal.get(Calendar.MONTH)
                        , cal.get(Calendar.DAY_OF_MONTH));
                dialog.show();
            }
        });
    }

    @Override
    public void handler(Message msg) {
        String str = (String) msg.obj;
        switch (msg.what) {
            case 6:
                // The progress dialog opened before the upload is closed whether or not the upload
                // succeeded.
                removeDialog();
                if (jsonCode(str)) {
                    // Only a successful reply updates pic and picId, so a failed upload keeps any
                    // earlier image id.
                    pic = jsonDateForName(str, "pic");
                    picId = jsonDateForName(str, "id");
                    ImageUtil.getInstance().loadImageByTransformation(this, infoImage, "https://shop.example" + pic, R.drawable.man_fen3, new CropCircleTransformation(this));
                    showToastShort("图片上传成功");
                }
                break;
            case 9:
                // jsonCode decides success; on failure the screen stays open, so the save can be
                // tried again.
                if (jsonCode(str)) {
                    showToastShort("修改成功");
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1000);
                } else {
                    showToastShort("修改失败");
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.head_linear, R.id.nick_linear, R.id.sex_linear, R.id.sg_linear
            , R.id.tz_linear, R.id.yw_linear, R.id.sr_linear, R.id.address_linear
            , R.id.button_qr})
    public void onViewClicked(View view) {
        // The nick through sr rows have empty cases; their values are typed straight into the
        // EditTexts and read by send.
        switch (view.getId()) {
            case R.id.head_linear:
                Intent intent = new Intent(this, PictureSelectorActivity.class);
                startActivityForResult(intent, 234);
                break;
            case R.id.nick_linear:
                break;
            case R.id.sex_linear:
                break;
            case R.id.sg_linear:
                break;
            case R.id.tz_linear:
                break;
            case R.id.yw_linear:
                break;
            case R.id.sr_linear:
                break;
            case R.id.address_linear:
                Intent intent1 = new Intent(this, AddressManagerActivity.class);
                startActivity(intent1);
                break;
            case R.id.button_qr:
                send();
                break;
        }
    }

    private void send() {
        String n = nick.getText().toString();
        String sexNum = sex.getText().toString();
        String h = sg.getText().toString();
        String tizhong = tz.getText().toString();
        String yaowei = yw.getText().toString();
        String birthday = sr.getText().toString();
        // The token is read from Share at the time of the save and passed with the request.
        String token = Share.getToken(this);
        User user = new User();
        user.id = Share.getUid(this);
        user.name = n;
        // Text other than the two labels leaves sex at 0, the int default.
        if (sexNum.equals("男")) {
            user.sex = 1;
        } else if (sexNum.equals("女")) {
            user.sex = 2;
        }
        // When the unit appears, the last two characters are dropped, so "175cm" becomes "175"; a
        // value typed without the unit is sent as it is.
        if (h.contains("cm")) {
            h = h.substring(0, h.length() - 2);
        }
        user.height = h;
        if (tizhong.contains("kg")) {
            tizhong = tizhong.substring(0, tizhong.length() - 2);
        }
        user.weight = tizhong;
        if (yaowei.contains("cm")) {
            yaowei = yaowei.substring(0, yaowei.length() - 2);
        }
        user.the_waist = yaowei;
        user.birthday = birthday;
        // icon gets the parsed id only after an upload; otherwise it is serialized as 0.
        if (picId != null) {
            user.icon = Integer.parseInt(picId);
        }

        // Gson writes all User fields, private ones included, with their names as keys, so
        // the_waist and icon must keep these spellings.
        String json = gson.toJson(user);
        HttpUtils.getInstance().postJsonWithHeader("https://shop.example/App/Member/personalsubmit", json, 9, token, handler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored; both request codes are checked in turn
        // within this branch.
        if (resultCode == RESULT_OK) {
            if (requestCode == 234) {
                // Only the first selected URI is passed on to the crop step.
                List<Uri> uris = data.getParcelableArrayListExtra(Intent.EXTRA_RETURN_RESULT);
                Uri uri = uris.get(0);
                startCrop(uri);
            }
            if (requestCode == UCrop.REQUEST_CROP) {
                Uri o = UCrop.getOutput(data);
                // A null output means there is no cropped file, so nothing is uploaded and no
                // dialog is shown.
                if (o != null) {
                    showDialog();
                    HttpUtils.getInstance().postImageOneNoProgress("https://shop.example/App/Public/uppicture", o.getPath(), 6, handler);
                }
            }
        }
    }

    private void startCrop(Uri uri) {
        // The current time in milliseconds names the file, so each crop gets its own png in the
        // cache directory.
        Uri destinationUri = Uri.fromFile(new File(getCacheDir(), System.currentTimeMillis() + ".png"));
        UCrop.of(uri, destinationUri)
                .start(this);
    }

    /**
     * The field names form the JSON keys of the save request.
     */
    private class User {
        private int id;
        public String name;
        private int sex;
        private String height;
        private String weight;
        private String the_waist;
        private String birthday;
        private int icon;
    }
}
