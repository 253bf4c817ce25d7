/*
 * Starts an Alipay payment on a new thread and hands the raw result map back to the caller's
 * handler as a Message. The message carries the given what value, so one handler can tell the
 * reply apart from its other messages.
 */
package com.galnorix.man.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

public class ZfbPay {

    public static void pay(final Activity activity, final String orderInfo, final Handler handler, final int what) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the Alipay flow ends, which is why it runs on this worker
                // thread. true asks the SDK to show its loading screen.
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                // obtainMessage ties the message to handler, so sendMessage delivers the result on
                // that handler's thread.
                Message msg = handler.obtainMessage(what, result);
                handler.sendMessage(msg);
            }
        }).start();
    }
}
