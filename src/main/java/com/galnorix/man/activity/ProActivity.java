/*
 * Base screen that subclasses fill in through three hooks: a layout id, a setup step and a message
 * callback. onCreate sets the layout, binds the views, loads the saved token and uid, and makes a
 * handler that forwards replies to handler(Message); the setup step runs after all of that.
 * Network helpers post their replies to that handler, and jsonCode and jsonDateForName read the
 * JSON bodies. The fragment switcher needs initData, then showFirstFragment, before any toFragment
 * call, because those three share the fragment list and the fragment now showing.
 */
package com.galnorix.man.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.galnorix.man.fragment.ProFragment;
import com.galnorix.man.util.Share;
import com.google.gson.Gson;
import com.selvovel.lv.yang.utils.net.BaseHandler;
import com.selvovel.lv.yang.utils.net.Time;
import com.selvovel.lv.yang.utils.utils.HttpUtils;
import com.selvovel.lv.yang.utils.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Locale;

public abstract class ProActivity extends AppCompatActivity {

    protected Gson gson;
    protected String token;
    protected int uid;
    protected Handler handler;
    protected InputMethodManager inputMethodManager;
    protected Time time;

    /**
     * Made on the first showDialog and reused after that, so repeated calls show the same dialog.
     */
    private ProgressDialog dialog;
    private List<ProFragment> fragments;
    /**
     * The fragment now visible. toFragment hides it, so showFirstFragment must set it first.
     */
    private ProFragment showing;

    public abstract int getContextId();

    public abstract void initAllMembersView(Bundle savedInstanceState);

    public abstract void handler(Message msg);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must exist before ButterKnife binds them. initAllMembersView runs last, so the
        // subclass sees every field set above.
        setContentView(getContextId());
        ButterKnife.bind(this);
        gson = new Gson();
        token = Share.getToken(this);
        uid = Share.getUid(this);
        handler = new ProHandler(this);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        initAllMembersView(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on each resume, so later requests use a token or uid that was saved while
        // this screen was paused.
        token = Share.getToken(this);
        uid = Share.getUid(this);
    }

    private static class ProHandler extends BaseHandler<ProActivity> {

        ProHandler(ProActivity activity) {
            super(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The reference that BaseHandler holds can be empty once the activity is gone; the
            // message is then dropped.
            ProActivity activity = weak.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    /**
     * The reply {code, message, token} arrives in handler(Message) as what 2.
     */
    protected void getToken() {
        // Sends an empty body with the current token as header. The 2 is the what value that the
        // reply carries back to handler.
        HttpUtils.getInstance().postJsonWithHeader("https://shop.example/App/Public/token", "", 2, token, handler);
    }

    public void showToastShort(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    protected void showDialog() {
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setMessage("加载中...");
        }
        dialog.show();
    }

    protected void removeDialog() {
        // Does nothing if showDialog never ran.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    protected void initTool(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    protected void initTextTitle(TextView title, String text) {
        title.setText(text);
    }

    protected void initRight(TextView right, String text) {
        right.setText(text);
        right.setVisibility(View.VISIBLE);
    }

    protected boolean jsonCode(String json) {
        if (json == null) {
            return false;
        }
        try {
            // True only when code is 200. {"code":200} gives true; a missing code reads as 0 and
            // gives false; text that is not a JSON object throws and gives false.
            return new JSONObject(json).optInt("code") == 200;
        } catch (JSONException e) {
            return false;
        }
    }

    protected String jsonDateForName(String json, String key) {
        if (json == null) {
            return "";
        }
        try {
            // A missing key gives the empty string, and so does null or unparsable input, so
            // callers never get null.
            return new JSONObject(json).optString(key);
        } catch (JSONException e) {
            return "";
        }
    }

    protected boolean isMobileNum(String phone) {
        // Needs a non-null string. The number must be eleven digits: a leading 1, then 3 to 9.
        // "13812345678" matches, but "12812345678" and "1381234567" do not.
        return phone.matches("^1[3-9]\\d{9}$");
    }

    protected boolean isVisBottom(RecyclerView recyclerView) {
        // Assumes a LinearLayoutManager. With 20 items, the result is true only if item 19 is the
        // last visible one and scrolling has stopped. An empty list gives false.
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        return manager.getChildCount() > 0
                && manager.findLastVisibleItemPosition() == manager.getItemCount() - 1
                && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE;
    }

    protected boolean checkApkExist(Context context, String packageName) {
        try {
            // Flags 0 only ask whether the package is installed; a missing package throws and maps
            // to false.
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    protected int getW() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    protected int getH() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    protected void setAlpha(float alpha) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // 1 is opaque and 0 is transparent, and the value applies to the whole window.
        params.alpha = alpha;
        getWindow().setAttributes(params);
    }

    protected String m2(float value) {
        // Locale.CHINA keeps the dot as the decimal separator: 3.456f gives "3.46" and 2f gives
        // "2.00".
        return String.format(Locale.CHINA, "%.2f", value);
    }

    protected int getVersion() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Falls back to 0 if the lookup fails.
            return 0;
        }
    }

    /**
     * One page per image url, with a dot per page in dots that follows the current page.
     */
    protected void initViewPager(List<String> imageUrls, ViewPager pager, final LinearLayout dots) {
        ProFragment.pages(this, imageUrls, pager, dots);
        // pages already highlights dot 0. This listener moves the highlight on each later page
        // change, whether from a swipe or from code.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ProFragment.bangImageView(dots, position);
            }
        });
    }

    /**
     * Narrows the tab indicator: each tab view gets the margins, and the indicator spans the tab view.
     */
    protected void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        // Relies on the TabLayout's first child being the LinearLayout strip of tab views, and on
        // each tab having LinearLayout params. The margins are converted from dip to pixels and
        // assigned, so calling this again replaces them rather than adding to them.
        LinearLayout strip = (LinearLayout) tabs.getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab.getLayoutParams();
            params.leftMargin = Utils.dip2px(this, leftDip);
            params.rightMargin = Utils.dip2px(this, rightDip);
            tab.setLayoutParams(params);
        }
    }

    protected void initData(FragmentManager manager, List<ProFragment> fragments) {
        // Only the list is kept; showFirstFragment and toFragment index into it.
        this.fragments = fragments;
    }

    protected void showFirstFragment(FragmentManager manager, int containerId, int index) {
        showing = fragments.get(index);
        // Adds without hiding anything, so it is meant only for the first fragment.
        manager.beginTransaction().add(containerId, showing).commit();
    }

    protected void toFragment(FragmentManager manager, int index, int containerId) {
        ProFragment fragment = fragments.get(index);
        // Hides the current fragment and shows the target in one transaction. A fragment that was
        // added once stays added, so returning to it shows it again with its view and state,
        // instead of creating it anew.
        FragmentTransaction transaction = manager.beginTransaction().hide(showing);
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(containerId, fragment);
        }
        transaction.commit();
        showing = fragment;
    }
}
