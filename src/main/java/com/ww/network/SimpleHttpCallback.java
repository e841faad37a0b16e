/*
 * Callback whose resultSuccess does nothing, for requests where the successful ResponseBean needs
 * no handling.
 */
package com.ww.network;

import android.content.Context;

import com.ww.bean.ResponseBean;

public class SimpleHttpCallback extends HttpCallback { 

    public SimpleHttpCallback(Context context, boolean isShowDialog){
        super(context, isShowDialog);
    }

    @Override
    public void resultSuccess(ResponseBean bean) {
    }
}
