/*
 * Shows one image in a zoomable view under a titled toolbar; the image source string comes from
 * the "name" extra.
 */
package com.galnorix.man.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galnorix.man.R;
import com.selvovel.lv.yang.utils.utils.ImageUtil;
import com.selvovel.lv.yang.utils.view.ZoomImageView;

public class ShowImageActivity extends ProActivity {

    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.text_right)
    TextView textRight;
    @BindView(R.id.tool_bar)
    Toolbar toolBar;
    @BindView(R.id.image)
    ZoomImageView image;

    @Override
    public int getContextId() {
        return R.layout.show_pic_layout;
    }

    @Override
    public void initAllMembersView(Bundle savedInstanceState) {
        initTool(toolBar);
        initTextTitle(text, "图片");
        Intent intent=getIntent();
        String name=intent.getStringExtra("name");
        // The bana drawable is passed to the loader as a placeholder, and the source is loaded
        // without any image transformation.
        ImageUtil.getInstance().loadImageNoTransformation(this,image,
                R.drawable.bana,name);
    }

    /**
     * No messages are handled by this screen.
     */
    @Override
    public void handler(Message msg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binds the annotated views after the base onCreate.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

}
