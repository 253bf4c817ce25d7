package com.selvovel.lv.yang.utils.net;

import android.os.Handler;

/**
 * Countdown: sends what once a second with arg1 = seconds left, the last one with 0.
 */
public class Time implements Runnable {

    private int seconds;
    private final int what;
    private final Handler handler;

    public Time(int seconds, int what, Handler handler) {
        this.seconds = seconds;
        this.what = what;
        this.handler = handler;
    }

    public void start() {
        handler.post(this);
    }

    @Override
    public void run() {
        handler.obtainMessage(what, seconds, 0).sendToTarget();
        if (seconds-- > 0) {
            handler.postDelayed(this, 1000);
        }
    }

    public void interrupt() {
        handler.removeCallbacks(this);
    }

    public void stop() {
        interrupt();
    }
}
