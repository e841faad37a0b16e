/*
 * A popup lets the user pick one bottle shape and one box shape from two horizontal lists. Each
 * list has its own ResAdapter, and each adapter has its own ShapeListener, told apart by a flag.
 * When the user taps a shape, that shape becomes the current selection and its list is redrawn.
 * The listener then calls onOptionChange and the activity's bottle or box callback, and clears the
 * activity's theme custom info only when a different shape was chosen. Finally it closes the
 * popup. setDatas relies on the adapters built in initViews, and getBottleIndex, getBoxIndex and
 * restoreIndex let a caller save the choice and put it back later.
 */
package com.px.ww.piaoxiang.acty.home.popup;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.home.ACustomActivity;
import com.ww.adapter.ABaseAdapter;
import com.ww.adapter.IViewHolder;
import com.ww.bean.drinks.DrinkShapeBean;
import com.ww.downloader.CustomDownLoader;
import com.ww.view.HorizontalListView;

import java.util.List;

public class DrinksPackageMask extends ADrinksOption implements View.OnClickListener {
	/**
	 * These flags tell a shared ShapeListener which list and which current-shape field it updates.
	 */
	private static final int FLAG_BOTTLE = 1;
	private static final int FLAG_BOX = 2;

	private HorizontalListView hListViewBottle;
	private HorizontalListView hListViewBox;

	private View llayShow;
	protected ImageView imgShow;
	protected Button btnSave;

	private ResAdapter mBottleAdapter;
	private ResAdapter mBoxAdapter;
	List<DrinkShapeBean> bottleBeans;
	List<DrinkShapeBean> boxBeans;

	private String id;// 饮品ID，方便查找资源

	private ACustomActivity customActivity;
	/**
	 * These hold the shapes whose selected flag this class last set, and they are what the getters
	 * and index methods report.
	 */
	private DrinkShapeBean mCurrBottleShape;
	private DrinkShapeBean mCurrBoxShape;

	public DrinksPackageMask(ACustomActivity context) {
		super(context);
		customActivity = context;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.view_drinks_package_marsk;
	}

	@Override
	protected void initViews() {
		hListViewBottle = (HorizontalListView) findView(R.id.hListViewBottle);
		hListViewBox = (HorizontalListView) findView(R.id.hListViewBox);
		llayShow = findView(R.id.llayShow);
		imgShow = (ImageView) findView(R.id.imgShow);
		btnSave = (Button) findView(R.id.btnSave);
		// Each list gets its own listener instance, so one listener class serves both bottle and
		// box taps.
		mBottleAdapter = new ResAdapter(getContext(), new ShapeListener(DrinksPackageMask.FLAG_BOTTLE));
		mBoxAdapter = new ResAdapter(getContext(), new ShapeListener(DrinksPackageMask.FLAG_BOX));
		hListViewBottle.setAdapter(mBottleAdapter);
		hListViewBox.setAdapter(mBoxAdapter);
		llayShow.setVisibility(View.GONE);
	}

	public void notifyDatas() {
		mBottleAdapter.notifyDataSetChanged();
		mBoxAdapter.notifyDataSetChanged();
	}

	/**
	 * The first item of each non-empty list becomes the current shape and is marked selected
	 * before the list is handed to its adapter. A null or empty list leaves that side's current
	 * shape and adapter untouched.
	 */
	public void setDatas(String id, List<DrinkShapeBean> bottleBeans, List<DrinkShapeBean> boxBeans) {
		this.id = id;
		this.bottleBeans = bottleBeans;
		this.boxBeans = boxBeans;
		if (this.bottleBeans != null && !this.bottleBeans.isEmpty()) {
			mCurrBottleShape = this.bottleBeans.get(0);
			mCurrBottleShape.setSelected(true);
			mBottleAdapter.addList(this.bottleBeans);
		}
		if (boxBeans != null && !boxBeans.isEmpty()) {
			mCurrBoxShape = boxBeans.get(0);
			mCurrBoxShape.setSelected(true);
			mBoxAdapter.addList(boxBeans);
		}
	}

	@Override
	public void show(View v) {
		showAsDropDown(v, 0, 0);
	}

	public DrinkShapeBean getCurrBottleShape() {
		return mCurrBottleShape;
	}

	public DrinkShapeBean getCurrBoxShape() {
		return mCurrBoxShape;
	}

	// 获取当前选择Shape的index，不合法时返回-1，外层应该注意
	public int getBottleIndex() {
		// indexOf relies on equals, so if the third bottle is current this returns 2. It returns
		// -1 when no shape is current or the list is null or empty.
		return (mCurrBottleShape != null &&  bottleBeans != null && !bottleBeans.isEmpty()) ? bottleBeans.indexOf(mCurrBottleShape) : -1;
	}

	public int getBoxIndex() {
		return (mCurrBoxShape != null &&  boxBeans != null && !boxBeans.isEmpty()) ? boxBeans.indexOf(mCurrBoxShape) : -1;
	}

	// 恢复选择Shape index，复原
	public void restoreIndex(int boxIndex, int bottleIndex) {
		setBoxIndex(boxIndex);
		setBottleIndex(bottleIndex);
		notifyDatas();
	}

	private void setBoxIndex(int index) {
		// For example, index 3 with three boxes fails the size check and changes nothing.
		if (index != -1 && boxBeans != null && index < boxBeans.size()) {
			DrinkShapeBean shapeBean = boxBeans.get(index);
			if (shapeBean != null) {
				if (mCurrBoxShape != null)
					mCurrBoxShape.setSelected(false);
				shapeBean.setSelected(true);
				mCurrBoxShape = shapeBean;
			}
		}
	}

	private void setBottleIndex(int index) {
		if (bottleBeans != null && index != -1 && index < bottleBeans.size()) {
			DrinkShapeBean shapeBean = bottleBeans.get(index);
			if (shapeBean != null) {
				if (mCurrBottleShape != null)
					mCurrBottleShape.setSelected(false);
				shapeBean.setSelected(true);
				mCurrBottleShape = shapeBean;

			}
		}
	}

	/**
	 * Any click routed here closes the popup.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
		dismiss();
	}

	class ResAdapter extends ABaseAdapter<DrinkShapeBean> {
		private View.OnClickListener shapeListener;

		public ResAdapter(Context context, View.OnClickListener shapeListener) {
			super(context, R.layout.item_drink_module);
			this.shapeListener = shapeListener;
		}

		@Override
		protected IViewHolder<DrinkShapeBean> getViewHolder(int position) {
			return new IViewHolder<DrinkShapeBean>() {
				ImageView imgModule, imgLable;

				@Override
				public void initView() {
					imgModule = (ImageView) findView(R.id.imgModule);
					imgLable = (ImageView) findView(R.id.imgLable);
					// One listener is attached per row view. It works out which shape was tapped
					// from the tag that buildData sets.
					imgModule.setOnClickListener(shapeListener);
				}

				@Override
				public void buildData(int position, DrinkShapeBean obj) {
					// The bean is stored as the view's tag because row views are reused and
					// rebound. ShapeListener reads it back on click.
					imgModule.setTag(obj);
					// The label image marks the selected shape only.
					if (obj.isSelected()) {
						imgLable.setVisibility(View.VISIBLE);
					} else {
						imgLable.setVisibility(View.GONE);
					}
					// The image file is found from the drink id and the bean's default image name,
					// so the id passed to setDatas must be set before rows are built.
					Uri uri = CustomDownLoader.getFileUri(ResAdapter.this.getContext(), DrinksPackageMask.this.id, obj.getDefaultimg());
					ImageLoader.getInstance().displayImage(uri.toString(), imgModule);
				}

			};
		}
	}

	class ShapeListener implements View.OnClickListener {
		int flag;

		public ShapeListener(int flag) {
			this.flag = flag;
		}

		@Override
		public void onClick(View v) {
			DrinkShapeBean bean = (DrinkShapeBean) v.getTag();
			switch (flag) {
			case DrinksPackageMask.FLAG_BOTTLE:
				// The comparison is by reference. Tapping the current shape again still runs the
				// callbacks but keeps the theme custom info.
				boolean clear = false;
				if (bean != mCurrBottleShape) {
					clear = true;
				}
				// The old shape is unmarked before the new one is marked. If both are the same
				// bean, it ends up selected.
				if (mCurrBottleShape != null)
					mCurrBottleShape.setSelected(false);
				mCurrBottleShape = bean;
				mCurrBottleShape.setSelected(true);
				mBottleAdapter.notifyDataSetChanged();
				onOptionChange();
				customActivity.onPackageBottle();
				if (clear) {
					customActivity.clearThemeCustomInfo();
				}
				break;
			case DrinksPackageMask.FLAG_BOX:
				clear = false;
				if (bean != mCurrBoxShape) {
					clear = true;
				}
				if (mCurrBoxShape != null)
					mCurrBoxShape.setSelected(false);
				mCurrBoxShape = bean;
				mCurrBoxShape.setSelected(true);
				mBoxAdapter.notifyDataSetChanged();
				onOptionChange();
				customActivity.onPackageBox();
				if (clear) {
					customActivity.clearThemeCustomInfo();
				}
				break;
			default:
				break;
			}
			// The popup closes after every tap, including one whose flag matches neither case.
			dismiss();
		}
	}

}
