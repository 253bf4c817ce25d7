/*
 * Shows a grid of image files found by walking two public folders and lets the user tick several.
 * files holds the images found, and checked holds ticked positions into files, in the order they
 * were ticked. The adapter reads both lists, a tap toggles one position, and the OK button maps
 * the positions back to files. load rebuilds the file list and clears the ticks. It runs once at
 * start and again after the storage permission prompt is answered.
 */
package com.selvovel.lv.yang.utils.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galnorix.man.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the images in the public DCIM and Pictures folders; the ticked ones come back as file:// URIs
 * under Intent.EXTRA_RETURN_RESULT.
 */
public class PictureSelectorActivity extends Activity {

    private List<File> files = new ArrayList<>();
    /**
     * Positions index files, so any reload must clear this list as well.
     */
    private List<Integer> checked = new ArrayList<>();
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picture_selector_layout);
        GridView grid = findViewById(R.id.picture_grid);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return files.size();
            }

            @Override
            public Object getItem(int position) {
                return files.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    // Inflates only when no recycled view is offered; a reused row gets new
                    // content below.
                    convertView = getLayoutInflater().inflate(R.layout.picture_selector_item, parent, false);
                }
                ImageView image = convertView.findViewById(R.id.picture_item_image);
                // Glide loads the file off the main thread and cancels an earlier load into a
                // recycled ImageView.
                Glide.with(PictureSelectorActivity.this).load(files.get(position)).centerCrop().into(image);
                ((CheckBox) convertView.findViewById(R.id.picture_item_check)).setChecked(checked.contains(position));
                return convertView;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Integer.valueOf makes remove drop the value, not the element at that index; if
                // it was not there, the tap ticks it. Tapping position 4 twice adds then removes
                // 4.
                if (!checked.remove(Integer.valueOf(position))) {
                    checked.add(position);
                }
                adapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.picture_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Uri> uris = new ArrayList<>();
                // URIs follow tick order, not grid order.
                for (int i : checked) {
                    uris.add(Uri.fromFile(files.get(i)));
                }
                Intent data = new Intent();
                data.putParcelableArrayListExtra(Intent.EXTRA_RETURN_RESULT, uris);
                // With nothing ticked the result is RESULT_CANCELED, though the empty list is
                // still attached.
                setResult(uris.isEmpty() ? RESULT_CANCELED : RESULT_OK, data);
                finish();
            }
        });
        // Runs before the permission check, so a first launch without the permission can show an
        // empty grid until the answer arrives.
        load();
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{permission}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Reloads whatever the answer or request code, so a refused request reloads and finds
        // nothing readable.
        load();
    }

    private void load() {
        files.clear();
        // Ticks are cleared because positions no longer match after a rebuild.
        checked.clear();
        find(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        find(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        adapter.notifyDataSetChanged();
    }

    private void find(File dir) {
        File[] list = dir.listFiles();
        // listFiles gives null for a missing or unreadable folder, which is skipped.
        if (list == null) {
            return;
        }
        // Sorting by path keeps the grid order stable between loads.
        Arrays.sort(list);
        for (File f : list) {
            if (f.isDirectory()) {
                // Recurses into every subfolder, so nested albums are included.
                find(f);
            } else if (f.getName().toLowerCase().matches(".*\\.(jpg|jpeg|png|gif|webp|bmp)")) {
                files.add(f);
            }
        }
    }
}
