/*
 * Compound view offering six origin choices inside an AlcDetailsActivity. The constructor inflates
 * the layout and builds one Item per row from views found by resource name, and each row layout
 * becomes a click target. A click maps the row id to an origin "1" to "6", highlights that row and
 * clears the previous one. It then asks the activity to reload through getCatInfo with the
 * activity's cno. currItem is the only selection state.
 */
package com.ww.bean.home;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.home.AlcDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class CountySelect extends LinearLayout implements View.OnClickListener {

	private List<Item> items;
	private Item currItem;
	private static final int COLOR_SELECTED = Color.parseColor("#947b69");
	private static final int COLOR_NORMAL = Color.parseColor("#1d1d1d");
	public AlcDetailsActivity activity;
	private String origin;

	/**
	 * The context must be an AlcDetailsActivity, or the cast throws ClassCastException. initView
	 * must run before initListener, because initListener walks the items that initView fills.
	 */
	public CountySelect(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.item_redalc_country, this);
		activity = (AlcDetailsActivity) context;
		items = new ArrayList<Item>();
		initView();
		initListener();
	}

	private void initView() {

		for (int i = 1; i <= 6; i++) {
			LinearLayout l = (LinearLayout) findViewById(getId("countrylinear"
					+ i));
			TextView t = (TextView) findViewById(getId("country" + i));
			ImageView im = (ImageView) findViewById(getId("countryimg" + i));
			Item item = new Item(l, im, t);
			items.add(item);
		}

	}

	// Resolves a view id from its resource name
	private int getId(String idName) {
		String pkName = getContext().getPackageName();
		return getResources().getIdentifier(idName, "id", pkName);
	}

	private void initListener() {

		for (Item item : items) {
			item.llay.setOnClickListener(this);
		}

	}

	/**
	 * Only a change of row has any effect: clicking the selected row again neither redraws nor
	 * calls getCatInfo. On the first click there is no previous row to reset.
	 */
	private void selectedItem(Item item, String origin) {
		if (currItem != item) {
			if (currItem != null) {
				currItem.img.setVisibility(View.INVISIBLE);
				currItem.textView.setTextColor(COLOR_NORMAL);
			}
			item.img.setVisibility(View.VISIBLE);
			item.textView.setTextColor(COLOR_SELECTED);
			activity.getCatInfo(activity.cno, origin);
			currItem = item;

		}
	}

	/**
	 * Only views tagged with an Item are handled. An unmatched id keeps the previous origin, which
	 * may still be null.
	 */
	@Override
	public void onClick(View v) {
		Item item = (Item) v.getTag();
		if (item != null) {
			switch (v.getId()) {
			case R.id.countrylinear1:
				origin = "1";
				break;
			case R.id.countrylinear2:
				origin = "2";
				break;
			case R.id.countrylinear3:
				origin = "3";
				break;
			case R.id.countrylinear4:
				origin = "4";
				break;
			case R.id.countrylinear5:
				origin = "5";
				break;
			case R.id.countrylinear6:
				origin = "6";
				break;
			default:
				break;
			}
			selectedItem(item, origin);
		}
	}

	class Item {
		LinearLayout llay;
		ImageView img;
		TextView textView;

		public Item(LinearLayout llay, ImageView img, TextView textView) {
			super();
			this.llay = llay;
			this.img = img;
			this.textView = textView;
			// Tagging the row layout with its Item is what lets onClick recover the Item from the
			// clicked view.
			this.llay.setTag(this);
		}

	}
}
