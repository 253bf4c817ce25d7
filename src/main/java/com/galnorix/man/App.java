/*
 * Keeps a process-wide list of activities so they can all be finished at once, and on start
 * installs one network-error callback that shows a short toast.
 */
package com.galnorix.man;

import android.app.Activity;
import android.app.Application;
import android.widget.Toast;

import com.selvovel.lv.yang.utils.net.BaseHandler;
import com.selvovel.lv.yang.utils.net.OnNetError;

import java.util.ArrayList;
import java.util.List;

public class App extends Application {

    /**
     * Static, so it lives as long as the process. Entries stay until clear runs, because nothing
     * here removes a single activity; adding the same one twice makes clear finish it twice.
     */
    private static List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        BaseHandler.setOnNetError(new OnNetError() {
            @Override
            public void onError() {
                Toast.makeText(App.this, "网络连接失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void add(Activity activity) {
        activities.add(activity);
    }

    public static void clear() {
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }
}
