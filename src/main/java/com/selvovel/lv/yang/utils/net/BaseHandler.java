/*
 * Handler that keeps a weak reference to a target and, on messages with code 404, notifies a
 * process-wide error listener if one is registered.
 */
package com.selvovel.lv.yang.utils.net;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

public class BaseHandler<T> extends Handler {

    public WeakReference<T> weak;

    public BaseHandler(T t) {
        if (weak == null) {
            weak = new WeakReference<T>(t);
        }
    }

    /**
     * Static, so one listener serves all handlers; setting null turns the callback off.
     */
    private static OnNetError onNetError;
    private static final int ERROR = 404;

    public static void setOnNetError(OnNetError onNetError) {
        BaseHandler.onNetError = onNetError;
    }


    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Log.i("wwwwww", "json====" + msg.obj);

        switch (msg.what) {
            case ERROR:
                if (onNetError != null)
                    onNetError.onError();
                break;
        }
    }
}
