package com.selvovel.lv.yang.utils.net;

public interface OnNetError {
    void onError();
}
