/*
 * Grid adapter for picked local pictures. Each path cell loads its file with Glide, cropped to
 * fill, and the last cell shows a plus icon. The adapter keeps the caller's list itself, so after
 * the caller edits paths, notifyDataSetChanged redraws with the new count.
 */
package com.galnorix.man.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

/**
 * One cell per picked picture path, then a trailing "add" cell at position paths.size().
 */
public class AddPicAdapter extends BaseAdapter {
    private Context context;
    private List<String> paths;

    public AddPicAdapter(Context context, List<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        // The extra 1 is the add cell, so an empty list gives a single cell.
        return paths.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no path, so it yields null.
        return position < paths.size() ? paths.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            // Only new views get sized; recycled views keep their size. The height is 80 dp, which
            // is 160 px at density 2.
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (80 * context.getResources().getDisplayMetrics().density)));
        }
        if (position < paths.size()) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(context).load(new File(paths.get(position))).centerCrop().into(imageView);
        } else {
            // A recycled view may still have a picture load pending. Clearing it stops that load
            // from covering the add icon.
            Glide.clear(imageView);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setImageResource(android.R.drawable.ic_input_add);
        }
        return imageView;
    }
}
