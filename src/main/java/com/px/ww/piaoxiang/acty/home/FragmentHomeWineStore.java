/*
 * Shows the wine store tab as a pull-to-refresh list whose first row is the banner carousel and
 * whose other rows are category images. onLoad starts a refresh and marks the view loaded. The
 * refresh listener calls HomeApi.mallIndext with a WineCallBack, which parses banner_list and
 * cat_list into one BannerResource followed by CatResource rows and hands them to the adapter. The
 * adapter picks a layout and holder per row by AResource.type(): 0 for the banner, 1 for a
 * category. The cancel listener given by the host is attached to each request when it starts.
 */
package com.px.ww.piaoxiang.acty.home;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.px.ww.piaoxiang.BaseApplication;
import com.px.ww.piaoxiang.R;
import com.ww.adapter.ABaseAdapter;
import com.ww.adapter.IViewHolder;
import com.ww.bean.ImageResBean;
import com.ww.bean.ResponseBean;
import com.ww.bean.home.AResource;
import com.ww.bean.home.BannerResource;
import com.ww.bean.home.CatResource;
import com.ww.bean.home.HomeOnLoading;
import com.ww.http.HomeApi;
import com.ww.network.HttpCallback;
import com.ww.network.IHttpCancelListener;
import com.ww.util.AppUtils;
import com.ww.util.Debug;

import java.util.ArrayList;
import java.util.List;

public class FragmentHomeWineStore extends LinearLayout implements HomeOnLoading {

	/**
	 * Set true as soon as onLoad runs, before any response arrives, so the host does not start a
	 * second load for this tab even if the request fails.
	 */
	private boolean isLoading = false;
	private PullToRefreshListView wineStoreList;
	private WineStoreAdapter adapter;
	private Context context;
	private IHttpCancelListener cancelListener;
	private ImageLoader imageLoader;
	private List<ImageResBean> banners;

	public FragmentHomeWineStore(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflate(context, R.layout.list_all, this);
		imageLoader = ImageLoader.getInstance();
		initView();
		initListener();
	}

	@Override
	public void setHttpCancelListener(IHttpCancelListener listener) {
		cancelListener = listener;
	}

	@Override
	public boolean isLoad() {
		return isLoading;
	}

	@Override
	public void onLoad() {
		initData();
		Debug.logInfo("Famous WineStore is Beginning");
	}

	private void initView() {
		wineStoreList = (PullToRefreshListView) findViewById(R.id.listAll);
		banners = new ArrayList<ImageResBean>();
		adapter = new WineStoreAdapter(context);
		wineStoreList.setAdapter(adapter);
	}

	private void initListener() {
		// Only a pull down from the top refreshes; there is no loading of more rows from the
		// bottom.
		wineStoreList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		wineStoreList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				banners.clear();
				// Each refresh fetches the whole index again.
				HomeApi.mallIndext(new WineCallBack());
			}
		});
	}

	private void initData() {
		AppUtils.autoPulltoRefresh(wineStoreList);
		isLoading = true;
	}

	abstract class ACallBack extends HttpCallback {

		public ACallBack(boolean show) {
			super(context, show);
		}

		@Override
		public void onStart() {
			// Attached before super.onStart so the request can be cancelled from the moment it
			// begins; with no listener set, the request runs without one.
			if (cancelListener != null) {
				this.setCancelListener(cancelListener);
			}
			super.onStart();
		}
	}

	class WineCallBack extends ACallBack {

		public WineCallBack() {
			super(false);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void resultSuccess(ResponseBean response) {
			// getString returns the raw JSON text under each key, which parseArray turns into
			// beans.
			List<ImageResBean> bannerLists = JSON.parseArray(response.getData().getString("banner_list"), ImageResBean.class);
			for (int i = 0; i < bannerLists.size(); i++) {
				// Marking every banner with wine_type 1 makes a tapped goods banner with
				// goods_type 0 open the shop screen rather than the detail screen in
				// FragmentHomeView.
				bannerLists.get(i).setWine_type("1");
			}
			List<CatResource> catLists = JSON.parseArray(response.getData().getString("cat_list"), CatResource.class);
			BannerResource br = new BannerResource();
			br.setList(bannerLists);
			// The banner row goes in first so it sits at position 0, ahead of the categories.
			List<AResource> res = new ArrayList<AResource>();
			res.add(br);
			res.addAll(catLists);
			adapter.addList(res);
		}

		@Override
		public void onEnd() {
			super.onEnd();
			// Ends the refresh indicator, whether the refresh was started by a pull or by onLoad.
			wineStoreList.onRefreshComplete();
		}
	}

	class WineStoreAdapter extends ABaseAdapter<AResource> {

		public WineStoreAdapter(Context context) {
			super(context, 0);
		}

		@Override
		public int getViewTypeCount() {
			// Must cover the values AResource.type() returns: 0 and 1.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return getItem(position).type();
		}

		@Override
		protected int getItemViewId(int position) {
			// Maps row type to a layout: fragment_home1 holds the carousel, image_list a single
			// category image.
			int type = getItemViewType(position);
			int viewId = 0;
			switch (type) {
			case 0:
				viewId = R.layout.fragment_home1;
				break;
			case 1:
				viewId = R.layout.image_list;
				break;
			default:
				viewId = super.getItemViewType(position);
			}
			return viewId;
		}

		@Override
		protected IViewHolder getViewHolder(int position) {
			int type = getItemViewType(position);
			IViewHolder holder = null;
			switch (type) {
			case 0:
				holder = new BannerViewHolder();
				break;
			case 1:
				holder = new GoodsViewHolder();
				break;
			default:
				// Any type other than 0 or 1 throws here.
				throw new NullPointerException();
			}
			return holder;
		}

	}

	class BannerViewHolder extends IViewHolder<AResource> {
		FragmentHomeView homeView;

		@Override
		public void initView() {
			homeView = (FragmentHomeView) findView(R.id.home_viewpager);
		}

		@Override
		public void buildData(int position, AResource obj) {
			final BannerResource br = (BannerResource) obj;
			// Because setData skips equal lists, rebinding this row while scrolling does not reset
			// the carousel.
			homeView.setData(br.getList());
		}
	}

	class GoodsViewHolder extends IViewHolder<AResource> {
		ImageView imgView;

		@Override
		public void initView() {
			imgView = (ImageView) findView(R.id.image_list);
			imgView.setScaleType(ImageView.ScaleType.CENTER);
			// Set once per holder; the row's current CatResource comes from the tag that buildData
			// sets, so a recycled view opens the category it now shows.
			imgView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					CatResource resources = (CatResource) v.getTag();
					Intent intent = new Intent(context, AlcDetailsActivity.class);
					// Opens the category list with the category number, the red-wine flag and the
					// category name as its title.
					intent.putExtra("store", "wine");
					intent.putExtra("cno", resources.getCno());
					intent.putExtra("is_redwine", resources.getIs_redwine());
					intent.putExtra("titleName", resources.getCname());
					context.startActivity(intent);
				}
			});
		}

		@Override
		public void buildData(int position, AResource obj) {
			CatResource resources = (CatResource) obj;
			imgView.setTag(resources);
			imageLoader.displayImage(resources.getImg(), imgView,
					BaseApplication.getDisplayImageOptions(R.drawable.bg_middle_custom));
		}
	}

}
