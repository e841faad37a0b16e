/*
 * Activity that shows only the list_gride layout; its view, listener and data hooks are left
 * empty.
 */
package com.px.ww.piaoxiang.acty.home;

import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.BaseActivity;

public class RedAlcDetailsActivity extends BaseActivity {


    @Override
    protected int getLayoutResId() {
        return R.layout.list_gride;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

}
