/*
 * Collects after-sales request text for the order whose number arrives in the "order_no" intent
 * extra, and submits both through OrderApi.service. On success it shows the server's message, sets
 * RESULT_OK for the caller and closes.
 */
package com.px.ww.piaoxiang.acty.user.orderlists;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.BaseActivity;
import com.px.ww.piaoxiang.click.BackClick;
import com.ww.bean.ResponseBean;
import com.ww.http.OrderApi;
import com.ww.network.HttpCallback;

public class ApplyAfterSalesActivity extends BaseActivity {
    private EditText serviceContent;
    private Button serviceCommit;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_apply_ater_sales;
    }

    @Override
    protected void initView() {
        serviceContent = findView(R.id.service_content);
        serviceCommit = findView(R.id.service_commit);
    }

    @Override
    protected void initListener() {
        addListener(serviceCommit);
    }

    @Override
    protected void initData() {
        setTitle("售后申请");
        getLeftTitleBtn(R.drawable.title_btn_back, new BackClick(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.service_commit:
                // The order number is read from the intent at click time and the text is taken as
                // typed, so both reach commitService unchanged.
                commitService(getIntent().getStringExtra("order_no"), serviceContent.getText().toString());
                break;
        }
    }

    /**
     * 提交售后申请
     */
    private void commitService(String order_no, String content) {
        // The order number is checked before the content, so a missing order shows only the order
        // error, even if the text box is also empty.
        if (TextUtils.isEmpty(order_no)) {
            showToast("订单出错");
        } else if (TextUtils.isEmpty(content)) {
            showToast("请输入售后申请内容");
        } else {
            HttpCallback httpCallback = new HttpCallback(this, true) {
                @Override
                public void resultSuccess(ResponseBean response) {
                    showToast(response.getMessage());
                    // RESULT_OK is set only in the success callback, so the caller sees a success
                    // result only after the server accepts the request.
                    setResult(RESULT_OK);
                    finish();
                }
            };
            // The activity is registered as the cancel listener of this request.
            httpCallback.setCancelListener(this);
            OrderApi.service(order_no, content, httpCallback);
        }
    }
}
