/*
 * Custom LinearLayout that inflates its own layout and wires two buttons. The save button only
 * shows a "保存成功" toast. The get-code button starts a local 6-second countdown that locks it and
 * shows the seconds left. No request is sent from either button. The constructor runs inflate,
 * initView, initListener and initData in that order, so the timer exists before any click.
 */
package com.px.ww.piaoxiang.acty.user;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.px.ww.piaoxiang.R;
import com.ww.bean.ResponseBean;
import com.ww.network.HttpCallback;
import com.ww.network.IHttpCancelListener;
import com.ww.util.ToastUtil;

public class FramRetailerWeixin extends LinearLayout implements View.OnClickListener{
    private Button retailerWeixin;
    private Button weixinGetCode;

    private TimeCount timer;

    /**
     * Set only through the private setHttpCancelListener.
     */
    private IHttpCancelListener httpCancelListener;

    private Context context;
    private static final String WEIXIN_RETAIL_REGISTE = "4";


    public FramRetailerWeixin(Context context,AttributeSet attrs){
        super(context, attrs);
        // Inflating into this first is what lets initView find both buttons.
        inflate(context, R.layout.activity_user_retailer_weixin, this);
        this.context=context;

        initView();
        initListener();
        // Creates the timer, which onClick and onKeyDown use without a null check.
        initData();
    }


    private void initView() {
        retailerWeixin=(Button)findViewById(R.id.retailer_weixin_save);
        weixinGetCode=(Button)findViewById(R.id.retailer_weixin_getcode);
    }



    private void initListener() {
        retailerWeixin.setOnClickListener(this);
        weixinGetCode.setOnClickListener(this);
    }

    private void initData(){
        // 6000 ms total with 1000 ms ticks, so the lock lasts about six seconds.
        timer = new TimeCount(6000, 1000);// 防止按钮点击事件，倒计时6秒
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.retailer_weixin_save:
                ToastUtil.showToast(context,"保存成功");
                break;

            case R.id.retailer_weixin_getcode:
                // Starts the countdown directly, without any network call or phone-number check.
                timer.start();
                break;
        }
    }

    private void setHttpCancelListener(IHttpCancelListener httpCancelListener){
        this.httpCancelListener=httpCancelListener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // As a View callback this runs only when the key event reaches this view; it then stops
        // the countdown.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            timer.cancel();
        }
        return super.onKeyDown(keyCode, event);
    }

    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            weixinGetCode.setText("验证");
            // getResources here is the View's own, through its context.
            weixinGetCode.setTextColor(getResources().getColor(R.color.app_bg_color));
            weixinGetCode.setBackgroundResource(R.drawable.btn_reg);
            weixinGetCode.setClickable(true);

        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            weixinGetCode.setClickable(false);
            weixinGetCode.setTextColor(Color.WHITE);
            weixinGetCode.setBackgroundResource(R.drawable.btn_forgetcode);
            // e.g. 3400 ms left shows "(3)s", because the division truncates.
            weixinGetCode.setText("(" + millisUntilFinished / 1000 + ")s");
        }
    }

    private void getWeiXinCaptcha(){
        HttpCallback callback=new HttpCallback(getContext(),false) {
            @Override
            public void resultSuccess(ResponseBean bean) {

            }
        };
    }

}
