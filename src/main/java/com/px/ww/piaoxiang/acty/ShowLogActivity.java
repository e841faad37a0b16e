/*
 * Debug screen that shows the text from extra "log" in a TextView under a fixed title and a back
 * button; it loads nothing, so initListener and initData stay empty.
 */
package com.px.ww.piaoxiang.acty;

import android.widget.TextView;

import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.click.BackClick;

/**
 * 调试：显示请求日志（extra "log"）
 */
public class ShowLogActivity extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_show_log;
    }

    @Override
    protected void initView() {
        getLeftTitleBtn(R.drawable.title_btn_back, new BackClick(this));
        setTitle("日志");
        TextView textLog = findView(R.id.textLog);
        textLog.setText(getIntent().getStringExtra("log"));
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
    }
}
