/*
 * Shows the order number and amount of a paid order, both read from intent extras. Every way out
 * of the screen goes through back(): the confirm button, the title's back button and the device
 * back key. back() opens IndexActivity on tab 4 and finishes this screen. If either extra is
 * missing, a toast is shown and the screen leaves at once the same way.
 */
package com.px.ww.piaoxiang.acty.cart;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.BaseActivity;
import com.px.ww.piaoxiang.acty.IndexActivity;

/**
 * 订单付款 Activity
 * 
 *
 */
public class OrderPaidActivity extends BaseActivity {

    /**定单号*/
    private TextView order_no;
    /**支付金额*/
    private TextView pay_money;
    /**确定*/
    private Button confirm;

    /**定单号*/
    private String orderNo;
    /**支付金额*/
    private String price;
    @Override
    protected int getLayoutResId() {
        return R.layout.acticity_order_paid;
    }

    @Override
    protected void initView() {

        setTitle("订单支付");
        // Passing this activity as the listener sends the title back button to onClick, where it
        // is handled as btn_title_left.
        getLeftTitleBtn(R.drawable.title_btn_back,this);

        order_no = findView(R.id.order_no);
        pay_money = findView(R.id.pay_money);
        confirm = findView(R.id.confirm);
    }

    @Override
    protected void initListener() {

        addListener(confirm);
    }

    @Override
    protected void initData() {

        price = getIntent().getStringExtra("price");
        orderNo = getIntent().getStringExtra("orderNo");

        // Both extras must be non-empty; without either one the order cannot be shown, so the user
        // is sent straight back.
        if (TextUtils.isEmpty(price) || TextUtils.isEmpty(orderNo)){
            showToast("信息错误");
            back();
            return;
        }

        order_no.setText(orderNo);
        pay_money.setText("¥"+price);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.confirm://确定
            case R.id.btn_title_left:
                back();
                break;

        }
    }

    /**
     * Starts IndexActivity with "tab" set to 4 and then finishes this screen, so back navigation
     * does not return to the payment result.
     */
    private void back(){
        Intent intent = new Intent(this, IndexActivity.class);
        intent.putExtra("tab", 4);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed through back(), so it lands on the same tab as the
        // buttons do.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            back();
            return true;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
