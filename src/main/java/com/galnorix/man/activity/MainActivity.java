/*
 * Hosts four fragments behind a bottom navigation bar and guards the fourth tab with a login
 * check. initView builds the fragment list, hands it to initData, shows index 1 and selects the
 * matching tab, and then the selection listener maps each menu id to a list index. Opening the
 * fourth tab with no stored uid starts LoginActivity for request 456. onActivityResult then
 * selects the user tab on success, or goes back to the second tab on cancel. Two back presses
 * within three seconds clear App and end the process.
 */
package com.galnorix.man.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.galnorix.man.App;
import com.galnorix.man.R;
import com.galnorix.man.fragment.MainFragment;
import com.galnorix.man.fragment.ManFragment;
import com.galnorix.man.fragment.NewsFragment;
import com.galnorix.man.fragment.ProFragment;
import com.galnorix.man.fragment.UserFragment;
import com.galnorix.man.util.Share;
import com.galnorix.man.view.BottomNavigationViewHelper;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends ProActivity {

    BottomNavigationView bottomNavigationView;
    List<ProFragment> fragmentList;

    Fragment indexFragment;
    FragmentTransaction transaction;
    FragmentManager manager;

    @Override
    public int getContextId() {
        return R.layout.activity_main;
    }

    @Override
    public void initAllMembersView(Bundle savedInstanceState) {
        App.add(this);
        initView();
    }

    @Override
    public void handler(Message msg) {
        String obj = (String) msg.obj;
        int what = msg.what;
    }

    public void initView() {
        manager = getFragmentManager();
        fragmentList = new ArrayList<>();
        bottomNavigationView = findViewById(R.id.bottom_view);
        BottomNavigationViewHelper.disableShiftMode(bottomNavigationView);
        // The order of this list defines the indexes passed to toFragment: 0 NewsFragment, 1
        // MainFragment, 2 ManFragment, 3 UserFragment. The menu ids main1 to main4 map to the same
        // positions.
        fragmentList.add(new NewsFragment());
        fragmentList.add(new MainFragment());
        fragmentList.add(new ManFragment());
        fragmentList.add(new UserFragment());

        initData(manager, fragmentList);
        showFirstFragment(manager, R.id.frame_layout, 1);

        // main2 is selected before the listener is attached, so the bar matches fragment 1 without
        // triggering a switch.
        bottomNavigationView.setSelectedItemId(R.id.main2);
        bottomNavigationView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        int itemId = item.getItemId();
                        item.setChecked(true);
                        switch (itemId) {
                            case R.id.main1:
                                toFragment(manager, 0, R.id.frame_layout);
                                break;
                            case R.id.main2:
                                toFragment(manager, 1, R.id.frame_layout);
                                break;
                            case R.id.main3:
                                toFragment(manager, 2, R.id.frame_layout);
                                break;
                            case R.id.main4:
                                int uid = Share.getUid(MainActivity.this);
                                // A uid of 0 means no stored login: LoginActivity opens with
                                // request code 456 and the user fragment is not shown.
                                if (uid == 0) {
                                    Intent in = new Intent(MainActivity.this, LoginActivity.class);
                                    startActivityForResult(in, 456);
                                    return false;
                                }
                                toFragment(manager, 3, R.id.frame_layout);
                                break;
                        }
                        return false;
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 456 is handled here. RESULT_OK re-selects main4, whose listener now finds a
        // uid and shows fragment 3. RESULT_CANCELED, for example after back is pressed in
        // LoginActivity, selects main2 again.
        if (requestCode == 456) {
            if (resultCode == RESULT_OK) {
                //显示用户的fragment
                bottomNavigationView.setSelectedItemId(R.id.main4);
            } else if (resultCode == RESULT_CANCELED) {
                //取消后回到默认的fragment
                bottomNavigationView.setSelectedItemId(R.id.main2);
            }
        }
    }

    /**
     * 切换到指定的fragment
     */
    public void toFragment(Fragment fragment, FragmentTransaction transaction) {
        // Hides the current indexFragment, then shows the target if it is already added or adds it
        // to frame_layout otherwise, and commits. The target then becomes the current fragment.
        if (fragment.isAdded()) {
            transaction.hide(indexFragment).show(fragment).commit();
        } else {
            transaction.hide(indexFragment)
                    .add(R.id.frame_layout, fragment)
                    .commit();
        }
        indexFragment = fragment;
    }

    /**
     * oldTime starts at 0, so the first back press is always more than time (3000 ms) after it and
     * only shows the hint.
     */
    long oldTime = 0;
    long time = 3000;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            //执行双击判断语句。
            long newTime = System.currentTimeMillis();

            // Example: a press at 10000 ms shows the hint and sets oldTime to 10000. A press at
            // 12000 ms is 2000 ms later, not over 3000, so the app exits. A press at 14000 ms
            // instead would be 4000 ms later and would show the hint again.
            if (newTime - oldTime > time) {
                showToastShort("再按一次退出程序");
                oldTime = newTime;
            } else {
                //退出程序
                App.clear();
                System.exit(0);

            }
            return true;//消费掉事件
        }
        return super.onKeyDown(keyCode, event);
    }
}
