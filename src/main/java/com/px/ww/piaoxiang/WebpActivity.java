/*
 * Screen with a single image view that, once the view is found, has the shared ImageLoader show a
 * bundled drawable in it.
 */
package com.px.ww.piaoxiang;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.px.ww.piaoxiang.acty.BaseActivity;

public class WebpActivity extends BaseActivity {

    private ImageView imgView;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_test_webp;
    }

    @Override
    protected void initView() {
        this.imgView = findView(R.id.imgView);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.test_wine2,imgView);
    }
}
