/*
 * Base DiffUtil callback holding the old and new lists; subclasses add the item and content
 * comparisons. BaseRecyclerViewAdapter's update methods compute the diff from it.
 */
package com.selvovel.lv.yang.utils.adapter;

import android.support.v7.util.DiffUtil;

import java.util.List;

public abstract class AdapterCallBack<T> extends DiffUtil.Callback {

    protected List<T> oldList;
    protected List<T> newList;

    public AdapterCallBack(List<T> oldList, List<T> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        // DiffUtil calls these sizes before comparing, so neither list may change while a diff is
        // computed.
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }
}
