/*
 * Binds each WineBean of an order to one confirmation row showing bottle and box images, name,
 * capacity, alcohol degree, price, count and a sample marker. The holder looks up its views once
 * in initView and records the sample label's original top margin there. buildData then sizes the
 * box image by the item's type and loads both images through the shared ImageLoader. It picks the
 * sample or purchase price and unit, and posts a runnable that moves the sample label once the
 * name has been laid out.
 */
package com.ww.adapter.cart;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.px.ww.piaoxiang.BaseApplication;
import com.px.ww.piaoxiang.R;
import com.ww.adapter.ABaseAdapter;
import com.ww.adapter.IViewHolder;
import com.ww.bean.cart.WineBean;
import com.ww.util.ScreenUtil;

import java.util.List;

public class OrderConfirmProductAdapter extends ABaseAdapter<WineBean> {

	private ImageLoader imageLoader;

	/**
	 * Uses the fixed order_confirm_product_list_item layout; the list is raw, so its elements are
	 * not type-checked here.
	 */
	public OrderConfirmProductAdapter(Context context, List datas) {
		super(context, datas, R.layout.order_confirm_product_list_item);
		imageLoader = ImageLoader.getInstance();
	}

	/**
	 * Lets the caller supply the row layout, which must still contain every id that initView looks
	 * up.
	 */
	public OrderConfirmProductAdapter(Context context, int itemViewId) {
		super(context, itemViewId);
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	protected IViewHolder getViewHolder(int itemViewType) {
		return new ItemHolder();
	}

	private class ItemHolder extends IViewHolder<WineBean> {

		private ImageView bottle;
		private ImageView box;
		private TextView name;
		private TextView volume;
		private TextView degree;
		private TextView price;
		private TextView count;
		private TextView sample;
		/**
		 * Read once in initView, before any buildData changes it, so each later bind starts from
		 * the layout's own margin.
		 */
		private int sampleTopMargin;

		@Override
		public void initView() {
			bottle = (ImageView) findView(R.id.bottle);
			box = (ImageView) findView(R.id.box);
			name = (TextView) findView(R.id.name);
			volume = (TextView) findView(R.id.volume);
			degree = (TextView) findView(R.id.degree);
			price = (TextView) findView(R.id.price);
			count = (TextView) findView(R.id.count);
			sample = (TextView) findView(R.id.sample);
			// The cast requires the sample label to sit directly inside a LinearLayout; any other
			// parent throws ClassCastException.
			sampleTopMargin = ((LinearLayout.LayoutParams) sample.getLayoutParams()).topMargin;
		}

		@Override
		public void buildData(int position, final WineBean obj) {
			// Type "1" hides the bottle and enlarges the box to 280 scaled px; every other type
			// shows the bottle with a 216 px box. Both branches set visibility, so a recycled row
			// never keeps the previous item's state.
			if ("1".equals(obj.getType())) {
				bottle.setVisibility(View.GONE);
				box.setLayoutParams(getLayoutParams(280));
			}
			else {
				bottle.setVisibility(View.VISIBLE);
				box.setLayoutParams(getLayoutParams(216));
			}
			imageLoader.displayImage(obj.getBottle(), bottle,
				BaseApplication.getDisplayImageOptions(R.drawable.bg_small_custom));
			imageLoader.displayImage(obj.getBox(), box,
				BaseApplication.getDisplayImageOptions(R.drawable.bg_small_custom));
			name.setText(obj.getWine_name());
			volume.setText("容量:" + obj.getCapacity() + "ml");
			degree.setText("酒精度:" + obj.getAlcoholic_degree() + "%vol");
			// A sample shows its sample price and any other item its purchase price, both after
			// the shared currency symbol.
			price.setText(Symbols.price_symbol + (obj.isSample() ? obj.getSample_price() : obj.getPurchase_price()));
			count.setText(obj.getCount() + (obj.isSample() ? "瓶" : "件"));
			// INVISIBLE rather than GONE keeps the label's space, so rows line up whether or not
			// the item is a sample.
			sample.setVisibility(obj.isSample() ? View.VISIBLE : View.INVISIBLE);
			// Posted so the check runs after the new name text has been laid out, when
			// getLineCount reflects the wrapped text.
			name.post(new Runnable() {
				@Override
				public void run() {
					if (name.getLineCount() > 1) {
						LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) sample.getLayoutParams();
						// For a sample the margin is set to 20; for other items it is 20 less than
						// the layout's own, so repeated binds of a recycled row give the same result.
						layoutParams.topMargin = obj.isSample() ? 20 : sampleTopMargin - 20;
						sample.setLayoutParams(layoutParams);
					}
				}
			});
		}

		@NonNull
		private ViewGroup.LayoutParams getLayoutParams(int px) {
			ViewGroup.LayoutParams layoutParams = box.getLayoutParams();
			int size = ScreenUtil.getScalePxValue(px);
			layoutParams.height = size;
			layoutParams.width = size;
			return layoutParams;
		}
	}
}
