package com.selvovel.lv.yang.utils.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;

public class TextUtils {

    private static TextUtils instance;

    public static synchronized TextUtils getInstance() {
        if (instance == null) {
            instance = new TextUtils();
        }
        return instance;
    }

    /**
     * Underlines [start, end) of text. The code gives style no meaning; it is not used.
     */
    public void setLine(Context context, SpannableString text, int start, int end, int style) {
        text.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
