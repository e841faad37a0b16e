/*
 * Binds one row per wine in an order's goods list, showing its name, capacity, alcohol degree,
 * price, quantity with a unit and two product images. All rows share one layout and a
 * GoodsViewHolder. buildData first sizes the images by the mall flag, then lets showSample choose
 * the quantity unit from the price type. It then fills the text and loads both images through the
 * shared ImageLoader.
 */
package com.ww.adapter.user;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.px.ww.piaoxiang.BaseApplication;
import com.px.ww.piaoxiang.R;
import com.ww.adapter.ABaseAdapter;
import com.ww.adapter.IViewHolder;
import com.ww.adapter.cart.Symbols;
import com.ww.bean.cart.WineBean;
import com.ww.util.Debug;
import com.ww.util.ScreenUtil;

/**
 * @function 订单的商品信息
 */
public class OrderGoodsListAdapter extends ABaseAdapter<WineBean> {
    private ImageLoader imageLoader;

    public OrderGoodsListAdapter(Context context) {
        super(context, R.layout.order_good_list_item);
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    protected IViewHolder getViewHolder(int position) {
        return new GoodsViewHolder();
    }

    private class GoodsViewHolder extends IViewHolder<WineBean> {
        private ImageView bottle;
        private ImageView box;
        private TextView degree;
        private TextView volume;
        private TextView goodsName;
        private TextView num;
        private TextView price;
        private TextView priceType;

        @Override
        public void initView() {
            priceType = (TextView) findView(R.id.order_price_type);
            goodsName = (TextView) findView(R.id.order_gname);
            volume = (TextView) findView(R.id.order_volume);
            degree = (TextView) findView(R.id.order_degree);
            price = (TextView) findView(R.id.order_price);
            num = (TextView) findView(R.id.order_num);
            box = (ImageView) findView(R.id.order_box_img);
            bottle = (ImageView) findView(R.id.order_bottle_img);

        }

        @Override
        public void buildData(int position, WineBean obj) {
            // A mall flag of "1" hides the box image and enlarges the bottle to 280; any other
            // value, null included, shows the box and uses 216. Both branches set visibility and
            // size, because a recycled row otherwise keeps the previous wine's settings.
            if ("1".equals(obj.getIs_mall())) {
                box.setVisibility(View.GONE);
                bottle.setLayoutParams(ScreenUtil.scaleParams(getLayoutParams(280)));
            } else {
                box.setVisibility(View.VISIBLE);
                bottle.setLayoutParams(ScreenUtil.scaleParams(getLayoutParams(216)));
            }
            // The count becomes a string by concatenation, so a count of 3 with price type "2"
            // shows " X3瓶" and shows the price-type label.
            showSample(obj.getPrice_type(), obj.getCount()+"");
            Debug.logError("type:" + obj.getPrice_type());
            goodsName.setText(obj.getWine_name());
            volume.setText("容量：" + obj.getCapacity() + "ml");
            degree.setText("酒精度：" + obj.getAlcoholic_degree() + "%vol");
            imageLoader.displayImage(obj.getBox(), bottle, BaseApplication.getDisplayImageOptions(R.drawable.bg_middle_custom));
            imageLoader.displayImage(obj.getBottle(), box, BaseApplication.getDisplayImageOptions(R.drawable.bg_middle_custom));
            // purchase_price is held as an int (WineBean), so it shows as a whole number.
            price.setText(String.format("%1$s%2$d", Symbols.price_symbol, obj.getPurchase_price()));
        }

        @NonNull
        private ViewGroup.LayoutParams getLayoutParams(int px) {
            // Mutates and returns the bottle view's own LayoutParams rather than a new object, so
            // initView must already have found the view. The caller passes the square size on
            // through ScreenUtil.scaleParams.
            ViewGroup.LayoutParams layoutParams = bottle.getLayoutParams();
            layoutParams.width = px;
            layoutParams.height = px;
            return layoutParams;
        }

        private void showSample(String str, String number) {
            // A null price type touches neither priceType nor num, so both stay as the recycled
            // row last had them.
            if (str != null) {
                // A price type of "2" (a sample, as OrderApi sends it) is priced per bottle (瓶) and
                // shows the price-type label; any other value is priced per case (件).
                if ("2".equals(str)) {
                    priceType.setVisibility(View.VISIBLE);
                    num.setText(" X" + number + "瓶");
                } else {
                    priceType.setVisibility(View.GONE);
                    num.setText(" X" + number + "件");
                }
            }
        }
    }
}
