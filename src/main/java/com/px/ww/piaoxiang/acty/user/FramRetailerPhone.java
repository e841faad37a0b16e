/*
 * Custom LinearLayout that inflates its own layout into itself and wires one save button, which
 * only shows a "保存成功" toast.
 */
package com.px.ww.piaoxiang.acty.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.px.ww.piaoxiang.R;
import com.ww.util.ToastUtil;

public class FramRetailerPhone extends LinearLayout implements View.OnClickListener{
    private Button retailerPhone;
    private Context context;

    /**
     * The (Context, AttributeSet) constructor is the one used when this view is inflated from XML.
     */
    public FramRetailerPhone(Context context,AttributeSet attrs){
        super(context, attrs);
        // The layout must be attached to this before initView, or findViewById would find no
        // button.
        inflate(context, R.layout.activity_user_retailer_phone, this);
        this.context=context;
        initView();
        initListener();
    }


    private void initView() {
        retailerPhone=(Button)findViewById(R.id.retailer_phone_save);
    }



    private void initListener() {
        retailerPhone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.retailer_phone_save:
                // Nothing is sent or stored; the toast is the whole effect.
                ToastUtil.showToast(getContext(),"保存成功");
                break;
        }
    }


}
