/*
 * Shows one ready-made drink goods item for purchase and adds the buyer's chosen bottle and box
 * shapes to the local cart. initData reads the goods id from the intent, fetches the goods info,
 * keeps it in goodsBean and passes its zip, gid and md5 to onDownZipRes. updateUis, given the
 * goods, hands the bottle and box shape lists to packMask and checks the composite radio button.
 * From then on the radio group switches the preview between the composite image, the bottle front
 * and the box front. Every handler that reads goodsBean or packMask returns early until
 * isLoadSuccess is true.
 */
package com.px.ww.piaoxiang.acty.home;

import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.px.ww.piaoxiang.R;
import com.ww.bean.ResponseBean;
import com.ww.bean.cart.Bottle;
import com.ww.bean.cart.Box;
import com.ww.bean.cart.WineBean;
import com.ww.bean.drinks.DrinkImgBean;
import com.ww.bean.drinks.DrinkShapeBean;
import com.ww.bean.drinks.DrinksCustomRectBean;
import com.ww.bean.drinks.DrinksDefaultImgBean;
import com.ww.bean.drinks.DrinksGoodBean;
import com.ww.bean.opus.OpusBean;
import com.ww.db.DBHelper;
import com.ww.http.MallGoodsApi;
import com.ww.network.HttpCallback;
import com.ww.util.Debug;

import java.util.List;

/**
 * 购买
 * <p>
 * Purchase screen for a fixed goods item: the buyer picks a bottle and box shape but does not
 * design them, so the options and marking-price panels are hidden.
 */
public class DrinksByShopingActivity extends ANormalDrinksActivity {
    /**
     * Holds the composite, bottle and box buttons; RbChangeListener sends each newly checked id to
     * onComposite, onBottle or onBox.
     */
    private RadioGroup rgType;

    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.viewOptions).setVisibility(View.GONE);
        findViewById(R.id.viewMarkingPrice).setVisibility(View.GONE);
        rgType = (RadioGroup) findView(R.id.rgType);
    }

    @Override
    protected void initListener() {
        super.initListener();
        rgType.setOnCheckedChangeListener(new RbChangeListener());
    }

    @Override
    protected void initData() {
        // With an empty or missing "id" extra no request is made, so goodsBean stays unset and the
        // handlers that check isLoadSuccess do nothing.
        gid = getIntent().getStringExtra("id");
        if (!TextUtils.isEmpty(gid)) {
            // opusId is only assigned when an OpusBean extra is present.
            opusBean = (OpusBean) getIntent().getSerializableExtra("OpusBean");
            if (opusBean != null)
                opusId = opusBean.getId();
            MallGoodsApi.info(gid, new HttpCallback(this, true) {
                @Override
                public void resultSuccess(ResponseBean response) {
                    goodsBean = JSON.parseObject(response.getData().getString("goods_info"),DrinksGoodBean.class);
                    setTitle(goodsBean.getGname());
                    onDownZipRes(goodsBean.getZip(),goodsBean.getGid(),goodsBean.getMd5());
                }

                // Closing the request's dialog also finishes this activity.
                @Override
                public void onDialogDismiss() {
                    super.onDialogDismiss();
                    finish();
                }
            });
        }
    }

    @Override
    protected void onAddCart(View v) {
        if(!isLoadSuccess())return;
        // Both a box shape and a bottle shape must be selected; otherwise the method only writes a
        // debug log.
        if (packMask.getCurrBoxShape() != null && packMask.getCurrBottleShape() != null) {
            dbHelper = DBHelper.getInstance().initDBHelper(this);
            WineBean wine = new WineBean();
            wine.setWine_name(goodsBean.getGname());
            wine.setCapacity(goodsBean.getVolume());
            wine.setAlcoholic_degree(goodsBean.getDegree());
            wine.setPurchase_price(goodsBean.getPrice());
            wine.setSample_price(goodsBean.getMaking_price());
            wine.setGid(goodsBean.getGid());
            wine.setCno(goodsBean.getCno());
            // String concatenation with "" makes a null cname the text "null".
            wine.setCname(goodsBean.getCname() + "");
            wine.setType("1");
            wine.setBox(goodsBean.getImg().getDefaultimg());
            Box box = new Box();
            Bottle bottle = new Bottle();
            // Box and bottle are attached before their ids are set; they are the same objects, so
            // the later setCid calls still reach the saved wine.
            wine.setBottle_info(bottle);
            wine.setBox_info(box);
            DrinkShapeBean boxShape = packMask.getCurrBoxShape();
            // Only each chosen shape's sid is stored, as the cid of the box and the bottle.
            box.setCid(boxShape.getSid());
            DrinkShapeBean bottleShape = packMask.getCurrBottleShape();
            bottle.setCid(bottleShape.getSid());
            // The wine is written to the local database before the success callback runs.
            dbHelper.addNorl(wine);
            onAddCartSuccess();
        } else Debug.logDebug("------------------onAddCart");
    }

    @Override
    protected void updateUis(DrinksGoodBean goodsBean) {
        if (goodsBean != null) {
            if (goodsBean != null && goodsBean.getImg() != null) {
                packMask.setDatas(goodsBean.getGid(), goodsBean.getImg().getBottle_shape(), goodsBean.getImg().getBox_shape());
                setPrice(goodsBean.getPriceStr());
            }
            if (goodsBean != null) {
                List<DrinksDefaultImgBean> imgBeans = goodsBean.getDefaultImgBeans();
                setLongPicContent(imgBeans);
            }
            // Checking rbComposite fires RbChangeListener, which draws the composite image.
            // RadioGroup skips the callback if that button is already checked.
            rgType.check(R.id.rbComposite);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_drinks_detal_by_shoping;
    }

    public void onComposite(View v) {
        // The custom type is switched before the load check, so it changes even when the data is
        // not ready.
        setCustomType(ACustomActivity.CustomType.NORMAL);
        if(!isLoadSuccess())return;
        DrinkImgBean drinkImgBean = goodsBean.getImg();
        // Draws only when the goods have an image bean with a non-empty default image.
        if(drinkImgBean!=null&&!TextUtils.isEmpty(drinkImgBean.getDefaultimg()))
            drink3dView.setImageBitmap(goodsBean.getGid(), drinkImgBean.getDefaultimg());
    }

    @Override
    public void onBackPressed() {
        // Finishes straight away instead of running the superclass back handling.
        finish();
    }

    public void onBottle(View v) {
        setCustomType(ACustomActivity.CustomType.BOTTLE);
        showBottle();
    }

    @Override
    public void showBottle() {
        if(!isLoadSuccess())return;
        DrinkShapeBean bottleBean = packMask.getCurrBottleShape();
        if(bottleBean==null) return;
        DrinksCustomRectBean front = new DrinksCustomRectBean();
        // Index 0 selects the front face of the shape passed to showDrinksImgDatas.
        front.setIndex(0);
        showDrinksImgDatas(bottleBean, front);
    }

    public void onBox(View v) {
        setCustomType(ACustomActivity.CustomType.BOX_FORNT);
        if(!isLoadSuccess())return;
        DrinkShapeBean boxBean = packMask.getCurrBoxShape();
        if(boxBean==null)return;
        DrinksCustomRectBean front = new DrinksCustomRectBean();
        front.setIndex(0);
        showDrinksImgDatas(boxBean, front);
    }

    private class RbChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            RadioButton rb = (RadioButton) findView(group, checkedId);
            if (rb.isChecked()) {
                switch (checkedId) {
                    case R.id.rbComposite:
                        onComposite(rb);
                        break;
                    case R.id.rbBottle:
                        onBottle(rb);
                        break;
                    case R.id.rbBox:
                        onBox(rb);
                        break;
                }
            }
        }

    }

}
