/*
 * Uses BaseActivity's hooks in order: initView finds btnTest, initListener wires its click to
 * show, and initData does nothing.
 */
package com.px.ww.piaoxiang.acty.home;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;

import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.BaseActivity;

/**
 * Debug screen: its one button calls show.
 */
public class TestActivity extends BaseActivity {
    Bitmap bm;
    Button btnTest;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_test;
    }

    @Override
    protected void initView() {
        btnTest = findView(R.id.btnTest);
    }

    @Override
    protected void initListener() {
        btnTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(v);
            }
        });
    }

    /**
     * The body is empty, so a click has no visible effect; v is the clicked button.
     */
    public void show(View v) {
    }

    @Override
    protected void initData() {
    }

}
