/*
 * Fills the home list with two kinds of rows from its own list of TestWineStroreBean. Rows with
 * flag 0 hold a FragmentHomeView pager fed with the bean's inner list, and all other rows show one
 * image copied from the bean. getItemViewType decides both the layout in getItemViewId and the
 * holder in getViewHolder, so the two always agree for a position. Count, item and id come from
 * testWineStroreList, not from the base class's data.
 */
package com.ww.adapter.home;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.home.FragmentHomeView;
import com.ww.adapter.ABaseAdapter;
import com.ww.adapter.IViewHolder;
import com.ww.bean.TestWineStroreBean;
import com.ww.util.Debug;

import java.util.ArrayList;
import java.util.List;

public class WineStroreAdapter extends ABaseAdapter {
	public static final int viewPagerType = 0;
	public static final int imageListType = 1;
	
	List<TestWineStroreBean> testWineStroreList;
	public WineStroreAdapter(Context context, List<TestWineStroreBean> testWineStroreList) {
		// Passes 0 as the layout id because getItemViewId picks a layout for each position.
		super(context, 0);
		this.testWineStroreList = testWineStroreList;
	}

	@Override
	public int getCount() {
		// A null list is replaced by an empty one, so the adapter reports zero rows instead of
		// failing.
		if (testWineStroreList == null) {testWineStroreList = new ArrayList<TestWineStroreBean>();};
		return testWineStroreList.size();
	}

	@Override
	public Object getItem(int position) {
		return testWineStroreList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getViewTypeCount() {
		// Must cover every value getItemViewType returns, here 0 and 1.
		return 2;
	}
	
	@Override
	protected int getItemViewId(int position) {
		int viewType = getItemViewType(position);
		
		return viewType == viewPagerType ? R.layout.fragment_home1 : R.layout.image_list;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Flag 0 gives the pager row; any other flag value gives the image row.
		return testWineStroreList.get(position).getFlag() == 0 ? viewPagerType : imageListType;
	}

	@Override
	protected IViewHolder getViewHolder(int position) {
		int itemViewType = getItemViewType(position);
		return itemViewType == viewPagerType ? new ViewPagerHolder() : new ImageViewHolder();
	}

	class ImageViewHolder extends IViewHolder{
		ImageView imgView;
		
		@Override
		public void initView() {
			imgView = (ImageView) findView(R.id.image_list);
		}

		@Override
		public void buildData(final int position, Object obj) {
			imgView.setScaleType(ImageView.ScaleType.FIT_XY);
			// Copies the drawable already held by the bean's ImageView rather than loading an
			// image by address.
			imgView.setImageDrawable(testWineStroreList.get(position).getImageView().getDrawable());
			Context context = WineStroreAdapter.this.getContext();
			final int pos = testWineStroreList.get(position).getPos();
			imgView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
		}
	}
	
	class ViewPagerHolder extends IViewHolder{
		FragmentHomeView homeView;
		@Override
		public void initView() {
			homeView = (FragmentHomeView) findView(R.id.home_viewpager);
		}

		@Override
		public void buildData(int position, Object obj) {
			// Hands the bean's whole inner list to the pager view on every bind.
			Debug.logError("getList for View:" + testWineStroreList.get(position).getList().size());
			homeView.setData(testWineStroreList.get(position).getList());
		}
	}
}
