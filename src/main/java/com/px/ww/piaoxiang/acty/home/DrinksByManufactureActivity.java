/*
 * Reuses the DrinksByShopingActivity screen but loads its product through GoodsApi instead. It
 * reads the goods id and an optional OpusBean from the intent and fetches the goods info. It then
 * sets the title and starts the zip resource download through the inherited onDownZipRes. If the
 * "id" extra is empty, no request is made.
 */
package com.px.ww.piaoxiang.acty.home;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ww.bean.ResponseBean;
import com.ww.bean.drinks.DrinksGoodBean;
import com.ww.bean.opus.OpusBean;
import com.ww.http.GoodsApi;
import com.ww.network.HttpCallback;

/**
 * 商城自制品
 */
public class DrinksByManufactureActivity extends DrinksByShopingActivity {
    @Override
    protected void initData() {
        gid = getIntent().getStringExtra("id");
        if (!TextUtils.isEmpty(gid)) {
            // An OpusBean is optional; opusId is set only when one was passed in.
            opusBean = (OpusBean) getIntent().getSerializableExtra("OpusBean");
            if (opusBean != null) {
                opusId = opusBean.getId();
            }
            GoodsApi.info(gid, new HttpCallback(this, true) {
                @Override
                public void resultSuccess(ResponseBean response) {
                    // Only the "goods_info" object of the reply is parsed; its gid, zip and md5
                    // are passed to onDownZipRes.
                    goodsBean = JSON.parseObject(response.getData().getString("goods_info"), DrinksGoodBean.class);
                    setTitle(goodsBean.getGname());
                    onDownZipRes(goodsBean.getZip(), goodsBean.getGid(), goodsBean.getMd5());
                }

                @Override
                public void onDialogDismiss() {
                    // Closing the request's progress dialog also finishes this activity.
                    super.onDialogDismiss();
                    finish();
                }
            });
        }
    }
}
