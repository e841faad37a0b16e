/*
 * Shows a row of banner images in a ViewPager with one indicator dot per image, built from the
 * list of ImageResBean given to setData. setData copies the beans and builds one dot and one
 * ImageView per bean. It then installs a fresh adapter, which also listens for page changes to
 * move the lit dot, and restarts the timer. A java.util.Timer on its own thread sends message 0 to
 * the handler, which advances the page and wraps from the last image to the first. Touching the
 * pager pauses that advance and lifting resumes it; tapping an image opens a screen chosen from
 * its bean.
 */
package com.px.ww.piaoxiang.acty.home;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.px.ww.piaoxiang.BaseApplication;
import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.WebViewActivity;
import com.ww.bean.ImageResBean;
import com.ww.util.Debug;
import com.ww.util.ScreenUtil;
import com.ww.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 首页ViewPageView控件
 * <p>
 * Home banner carousel: a ViewPager of images with a row of indicator dots, advanced
 * automatically by a timer.
 */
public class FragmentHomeView extends FrameLayout {

	private ViewPager viewPager;
	private ViewGroup viewGroup;
	/**
	 * Read by the timer task: while false, no auto-advance message is sent. The touch listener
	 * clears it on press or move and sets it on any other action.
	 */
	private boolean isContinue = true;
	private MyviewPagerAdapter adapter;
	private Context context;
	/**
	 * The first auto-advance comes 4000 ms after TimerStart, then one every 3000 ms.
	 */
	static final int TIMEDELAY = 4000;
	static final int TIMEPERIOD = 3000;
	private static boolean isSleep = true;
	private ImageLoader imageLoader;

	public FragmentHomeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.viewpager, this);
		viewGroup = (ViewGroup) findViewById(R.id.points);
		viewPager = (ViewPager) findViewById(R.id.pager);
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		// setData fills these three lists together and the adapter reads them by index, so
		// position i in list, mImageList and points refers to the same banner.
		list = new ArrayList<ImageResBean>();
		mImageList = new ArrayList<ImageView>();
		points = new ArrayList<ImageView>();
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	List<ImageView> points;

	/**
	 * 添加滑动到点
	 * 
	 * @param imgs
	 */
	private void addPoints(List<ImageResBean> imgs) {
		// Each bean gets one dot, 22 scaled pixels square, with a fixed 20-pixel right margin; the
		// setPoints(0) call inside the loop re-lights the first dot as dots are added.
		for (int i = 0; i < imgs.size(); i++) {
			// 添加圆点
			ImageView imageView = new ImageView(context);
			imageView.setImageResource(R.drawable.point_off);
			points.add(imageView);
			setPoints(0);
			// 间距
			int px = ScreenUtil.getScalePxValue(22);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					px, px);
			layoutParams.rightMargin = 20;
			viewGroup.addView(imageView, layoutParams);
		}
	}

	List<ImageView> mImageList;

	/**
	 * 添加滑动页
	 * 
	 * @param imgs
	 */
	private void addImageView(List<ImageResBean> imgs) {
		// These views are built once per setData and reused by instantiateItem at the same
		// position, not created per page.
		for (int i = 0; i < imgs.size(); i++) {
			ImageView imageView = new ImageView(context);
			mImageList.add(imageView);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
	}

	List<ImageResBean> list;

	/**
	 * set PageView images
	 * 
	 * @param imgs
	 */
	public void setData(List<ImageResBean> imgs) {
		// A list with the same contents as the current one (List.equals, element by element)
		// rebuilds nothing, so rebinding the same banners, as a recycled list row does, keeps the
		// current page and timer.
		if (imgs != null && imgs.equals(list)) {
			Debug.logInfo("banner图片  不进行更新数据");
			return;
		}
		// Old dots and views are dropped before the new set is built; a null argument then becomes
		// an empty list, giving no pages and no dots.
		viewGroup.removeAllViews();
		list.clear();
		mImageList.clear();
		points.clear();
		if (imgs == null) {
			imgs = new ArrayList<ImageResBean>();
		}
		list.addAll(imgs);
		addPoints(list);
		addImageView(list);

		// Setting a new adapter makes the pager build its pages from the new lists; the same
		// object is the page-change listener that keeps the lit dot in step.
		adapter = new MyviewPagerAdapter();
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(adapter);
		setPoints(0);
		// Restarting here resets the 4000 ms delay each time the data changes.
		TimerStart();
		viewPager.setOnTouchListener(new MyTouchListener());

	}

	/**
	 * 设置点亮点数
	 * 
	 * @param index
	 */
	public void setPoints(int index) {

		// Lights only the dot at index and turns the rest off: for three dots and index 1 the
		// result is off, on, off, and an index outside the range leaves all of them off.
		for (int i = 0; i < points.size(); i++) {
			if (index == i) {
				points.get(i).setImageResource(R.drawable.point_on);
			} else {
				points.get(i).setImageResource(R.drawable.point_off);
			}
		}
	}

	/**
	 * MyviewPagerAdapter pageradapter 监听器
	 */
	class MyviewPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are keyed by the view itself, since instantiateItem returns the view as the
			// key.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// Returns the prebuilt view for this position; tagging it with its bean lets the
			// shared click listener find what to open.
			final ImageView view = mImageList.get(position);
			final ImageResBean bean = list.get(position);
			view.setTag(bean);
			// A bean with no id shows a local image stretched to fit and gets no click listener;
			// any other bean loads its image URL with bg_middle_custom as the placeholder.
			if (bean.getId() == null) {
				view.setScaleType(ImageView.ScaleType.FIT_XY);
				view.setImageResource(R.drawable.test_wine2);
			} else {
				imageLoader.displayImage(bean.getImg(), view, BaseApplication.getDisplayImageOptions(R.drawable.bg_middle_custom));
				view.setOnClickListener(onClickListener);
			}
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Keeps the lit dot matching the page, whether a swipe or the timer changed it.
			setPoints(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

	}

	OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			ImageResBean bean = (ImageResBean) v.getTag();
			// The empty check also keeps a null type out of the string switch, which would throw
			// on null.
			if (bean == null || TextUtils.isEmpty(bean.getType())) {
				return;
			}
			switch (bean.getType()) {
			case "1":
				// Type 1 is a goods link. goods_type 0 opens the shop screen when wine_type is set
				// (the wine store tab sets it on every banner), otherwise the detail screen.
				// Values 1 and 2 open the manufacturer and all-custom screens, and any other value
				// shows a toast asking the user to update.
				if ("0".equals(bean.getGoods_type())) {
					Intent intent;
					if (!TextUtils.isEmpty(bean.getWine_type())) {
						intent = new Intent(getContext(),
								DrinksByShopingActivity.class);
					} else {
						intent = new Intent(getContext(),
								DrinksDetalsActivity.class);
					}
					intent.putExtra("id", bean.getId());
					getContext().startActivity(intent);
				} else if ("1".equals(bean.getGoods_type())) {
					Intent intent = new Intent(getContext(),
							DrinksByManufactureActivity.class);
					intent.putExtra("id", bean.getId());
					getContext().startActivity(intent);
				} else if ("2".equals(bean.getGoods_type())) {
					Intent intent = new Intent(getContext(),
							DrinksAllCustomActivity.class);
					intent.putExtra("id", bean.getId());
					getContext().startActivity(intent);
				} else {
					ToastUtil.showToast(context, "当前版本过旧，建议更新版本");
				}
				break;

			case "2":
				// Type 2 opens the URL in the web view under a fixed activity-details title; an
				// empty URL does nothing, as does any type other than 1 or 2.
				if (!TextUtils.isEmpty(bean.getUrl())) {
					Intent intent = new Intent(getContext(),
							WebViewActivity.class);
					intent.putExtra("title", "活动详情");
					intent.putExtra("url", bean.getUrl());
					getContext().startActivity(intent);
				}
				break;
			}
		}
	};

	Timer timer = new Timer();
	/**
	 * Bound to the looper of the thread that constructs the view, so page changes posted from the
	 * timer thread run there, where the ViewPager may be touched.
	 */
	Handler handler = new Handler() {
		@SuppressWarnings("static-access")
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				super.handleMessage(msg);
				int currItm = viewPager.getCurrentItem();
				// Wraps around without animation: with three images, item 2 goes to 0, and any
				// other item goes to the next index.
				if (currItm == list.size() - 1) {
					viewPager.setCurrentItem(0, false);
				} else {
					viewPager.setCurrentItem(currItm + 1, false);
				}
			}
		}
	};

	/**
	 * set ViewPager Timer cancel
	 */
	public void TimerCancel() {
		// Nulling the field makes a second cancel a no-op.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * set ViewPager Timer Start
	 */
	public void TimerStart() {
		if (timer != null) {
			TimerCancel();
		}
		// A cancelled Timer cannot schedule again, so each start creates a new one.
		timer = new Timer();
		timer.schedule(new MyTimerTask(), TIMEDELAY, TIMEPERIOD);
	}

	class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			// Runs on the Timer's background thread, so it only posts a message and never touches
			// views.
			if (isContinue) {
				handler.sendEmptyMessage(0);
			}
		}
	}

	class MyTouchListener implements OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Press and move pause auto-advance; up, cancel and every other action resume it.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				isContinue = false;
				break;
			default:
				isContinue = true;
				isSleep = true;
				break;
			}
			// Returning false lets the ViewPager still handle the touch, so swiping works while
			// auto-advance is paused.
			return false;
		}
	}
}
