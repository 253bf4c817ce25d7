package com.selvovel.lv.yang.utils.listviewswipe;

import android.widget.BaseAdapter;

/**
 * 基于 android.widget.BaseAdapter
 * @see BaseAdapter
 */
public abstract class BaseSwipListAdapter extends BaseAdapter {

    /**
     * 是否能拉
     * @param position 位置
     * @return default true
     */
    public boolean getSwipEnableByPosition(int position) {
        // Every row may swipe unless a subclass overrides this per position.
        return true;
    }
}
