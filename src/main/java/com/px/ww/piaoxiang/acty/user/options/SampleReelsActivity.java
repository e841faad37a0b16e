/*
 * Shows the user's saved works in a paged grid that refreshes on pull-down and loads more on
 * pull-up, fetched through CollectionApi.list. The last_value cursor and the isFirst flag are
 * shared between the refresh listener and the response callback; together they decide which page
 * is requested and whether results go through addList or appendList. Tapping an editable work
 * downloads its zip if it has one, rewrites the work's image names to local file paths, then opens
 * a detail screen for a result. A RESULT_OK from that screen triggers a refresh. While a download
 * popup exists, back cancels or forgets it instead of leaving.
 */
package com.px.ww.piaoxiang.acty.user.options;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.BaseActivity;
import com.px.ww.piaoxiang.acty.home.DrinksAllCustomActivity;
import com.px.ww.piaoxiang.acty.home.DrinksDetalsActivity;
import com.px.ww.piaoxiang.acty.home.popup.DownZipPopupWindow;
import com.px.ww.piaoxiang.click.BackClick;
import com.ww.adapter.SampleReelsAdapter;
import com.ww.bean.PagingBean;
import com.ww.bean.ResponseBean;
import com.ww.bean.opus.AModelBean;
import com.ww.bean.opus.BottleBean;
import com.ww.bean.opus.BoxBean;
import com.ww.bean.opus.FaceBean;
import com.ww.bean.opus.InfoBean;
import com.ww.bean.opus.ModeBean;
import com.ww.bean.opus.OpusBean;
import com.ww.downloader.CustomDownLoader;
import com.ww.http.CollectionApi;
import com.ww.network.HttpCallback;
import com.ww.util.AppUtils;
import com.ww.util.Debug;

import java.util.List;

/**
 * @Function: 我的 >> 样品作品集
 */
public class SampleReelsActivity extends BaseActivity {
	/**
	 * Both launch paths in tranceOpusActy use this code, and onActivityResult refreshes only for
	 * it.
	 */
	private static final int REQUEST_CODE_MODIFY = 1001;
	private PullToRefreshGridView gridviewReels;
	private SampleReelsAdapter adapter;
	/**
	 * Paging cursor sent with each request: an empty value asks for the first page, and after each
	 * response it holds the server's paging last_value.
	 */
	private String last_value = "";
	/**
	 * While true, the next successful response goes through adapter.addList instead of appendList.
	 */
	private boolean isFirst = true;

	/**
	 * Set when a zip download starts and cleared on success or by back presses; onBackPressed
	 * checks it.
	 */
	private DownZipPopupWindow popupLoad;

	@Override
	protected int getLayoutResId() {
		return R.layout.sample_reels;
	}

	@Override
	protected void initView() {
		getLeftTitleBtn(R.drawable.title_btn_back, new BackClick(this));
		setTitle("作品集");
		gridviewReels = (PullToRefreshGridView) findView(R.id.sample_reels_gridView);
	}

	@Override
	protected void initListener() {
		// 设置上拉加载，下拉刷新
		gridviewReels.setMode(Mode.BOTH);
		// Only the end (pull-up) labels are changed; the start labels keep their defaults.
		ILoadingLayout endLabels = gridviewReels.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉加载更多");
		endLabels.setRefreshingLabel("正在载入...");
		endLabels.setReleaseLabel("放开刷新...");

		gridviewReels.setOnRefreshListener(new OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				// Resetting both before setData makes the request ask for the first page and
				// routes its response through the addList branch.
				last_value = "";
				isFirst = true;
				setData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				// Pull-up reuses the last_value left by the previous response.
				setData();
			}
		});

		gridviewReels.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Debug.logDebug("position : " + position);

				final OpusBean opusBean = (OpusBean) adapter.getItem(position);
				// A work that can no longer be edited only shows a toast; nothing is downloaded or
				// opened.
				if (!opusBean.isCanEdit()) {
					showToast("商品数据已发送变化,当前作品集已失效。");
				} else
					onDownZip(opusBean);
			}
		});
	}

	@Override
	protected void initData() {
		adapter = new SampleReelsAdapter(this);
		gridviewReels.setAdapter(adapter);
		// No request is made here directly; the first load is left to AppUtils.autoPulltoRefresh.
		AppUtils.autoPulltoRefresh(gridviewReels);
	}

	/**
	 * 重写方法；获取定制后的item图片
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_MODIFY && resultCode == RESULT_OK) {
			// This skips the refresh when one is already running, so two list requests are not
			// sent at once.
			if (!gridviewReels.isRefreshing()) {
				AppUtils.autoPulltoRefresh(gridviewReels);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// There are three cases: a showing popup cancels its download and is dropped; a popup that
		// exists but is hidden is only forgotten, so this press stays on the screen; with no
		// popup, back behaves normally.
		if (popupLoad != null && popupLoad.isShowing()) {
			// 取消下载
			popupLoad.cancel();
			popupLoad.dismiss();
			popupLoad = null;
		} else if (popupLoad != null) {
			popupLoad = null;
		} else
			super.onBackPressed();
	}

	private void onDownZip(final OpusBean opusBean) {
		String url = opusBean.getZip();
		String id = opusBean.getResId();
		String md5 = opusBean.getMd5();

		// A work with no zip URL needs no local files and opens its detail screen at once.
		if (TextUtils.isEmpty(url)) {
			tranceOpusActy(opusBean);
		} else {
			DownZipPopupWindow popupWindow = new DownZipPopupWindow(this) {
				@Override
				protected void onZipSuccess() {
					// The finished popup is let go, so back leaves the screen again.
					popupLoad = null;
					// The order matters: paths are rewritten before launch, so the detail screen
					// receives the bean with local file paths.
					changeFileRes(opusBean);
					Debug.logDebug("opusBean:" + opusBean.toString());
					tranceOpusActy(opusBean);
				}
			};
			popupWindow.setMsg(getString(R.string.load_opus_progress));
			popupLoad = popupWindow;
			// Each of the downloader and the popup is given the other before start() is called.
			CustomDownLoader downLoader = new CustomDownLoader(this, url, id, md5, popupWindow);
			popupWindow.setCustomDownLoader(downLoader);
			downLoader.start();
		}

	}

	/**
	 * 将单元文件名称替换为File路径
	 * 
	 * @param opusBean
	 */
	private void changeFileRes(OpusBean opusBean) {
		// The beans are rewritten in place, and any missing part is skipped. The four box faces
		// and the bottle front go through obationFaceBean, and the four modes go through
		// obationModel, all with the work's resId.
		InfoBean infoBean = opusBean.getInfo();
		String id = opusBean.getResId();
		if (infoBean != null) {
			BoxBean boxBean = infoBean.getBox();
			if (boxBean != null) {
				obationFaceBean(boxBean.getFront(), id);
				obationFaceBean(boxBean.getLeft(), id);
				obationFaceBean(boxBean.getBack(), id);
				obationFaceBean(boxBean.getRight(), id);
			}
			BottleBean bottleBean = infoBean.getBottle();
			if (bottleBean != null) {
				obationFaceBean(bottleBean.getFront(), id);
			}
			ModeBean mode = infoBean.getMode();
			if (mode != null) {
				obationModel(mode.getA(), id);
				obationModel(mode.getB(), id);
				obationModel(mode.getC(), id);
				obationModel(mode.getD(), id);
			}
		}
	}

	/**
	 * Each of the seven image fields that is not empty is replaced by the absolute path of
	 * getCustomFile(this, id, name), and empty fields are left as they are.
	 */
	private void obationModel(AModelBean modelBean, String id) {
		if (modelBean != null) {
			if (!TextUtils.isEmpty(modelBean.getFront()))
				modelBean.setFront(CustomDownLoader.getCustomFile(this, id, modelBean.getFront()).getAbsolutePath());
			if (!TextUtils.isEmpty(modelBean.getFace()))
				modelBean.setFace(CustomDownLoader.getCustomFile(this, id, modelBean.getFace()).getAbsolutePath());
			if (!TextUtils.isEmpty(modelBean.getLeft()))
				modelBean.setLeft(CustomDownLoader.getCustomFile(this, id, modelBean.getLeft()).getAbsolutePath());
			if (!TextUtils.isEmpty(modelBean.getBack()))
				modelBean.setBack(CustomDownLoader.getCustomFile(this, id, modelBean.getBack()).getAbsolutePath());
			if (!TextUtils.isEmpty(modelBean.getRight()))
				modelBean.setRight(CustomDownLoader.getCustomFile(this, id, modelBean.getRight()).getAbsolutePath());
			if (!TextUtils.isEmpty(modelBean.getLeft_side()))
				modelBean
						.setLeft_side(CustomDownLoader.getCustomFile(this, id, modelBean.getLeft_side()).getAbsolutePath());
			if (!TextUtils.isEmpty(modelBean.getRight_side()))
				modelBean.setRight_side(CustomDownLoader.getCustomFile(this, id, modelBean.getRight_side())
						.getAbsolutePath());
		}
	}

	private void obationFaceBean(FaceBean faceBean, String id) {
		// An empty img name is left unchanged rather than turned into a path.
		if (faceBean != null && !TextUtils.isEmpty(faceBean.getImg())) {
			String file = CustomDownLoader.getCustomFile(this, id, faceBean.getImg()).getAbsolutePath();
			faceBean.setImg(file);
		}
	}

	private void tranceOpusActy(OpusBean opusBean) {
		// Goods type "0" or "1" opens DrinksDetalsActivity, and "2" opens DrinksAllCustomActivity.
		// Any other value, including null, opens nothing, because the calls are made on the
		// literal strings.
		if ("0".equals(opusBean.getGoods_type()) || "1".equals(opusBean.getGoods_type())) {
			Intent intent = new Intent(this, DrinksDetalsActivity.class);
			intent.putExtra("id", opusBean.getId_goods());
			intent.putExtra("OpusBean", opusBean);
			startActivityForResult(intent, REQUEST_CODE_MODIFY);

		} else if ("2".equals(opusBean.getGoods_type())) {
			Intent intent = new Intent(this, DrinksAllCustomActivity.class);
			intent.putExtra("id", opusBean.getId_goods());
			intent.putExtra("OpusBean", opusBean);
			startActivityForResult(intent, REQUEST_CODE_MODIFY);

		}

	}

	/**
	 * 获取作品集列表信息
	 */
	private void setData() {
		HttpCallback callback = new HttpCallback(this, false) {

			@Override
			public void onEnd() {
				super.onEnd();
				// This stops the pull indicator whatever the outcome of the request.
				gridviewReels.onRefreshComplete();
			}

			@Override
			public void resultSuccess(ResponseBean rb) {
				// Empty data returns early and leaves last_value and isFirst unchanged, so the
				// next pull-up sends the same cursor again.
				if (rb.getData() == null || rb.getData().isEmpty())
					return;
				PagingBean pageBean = JSON.parseObject(rb.getData().getString("paging"), PagingBean.class);
				Debug.logInfo("---------" + pageBean.toString());
				last_value = pageBean.getLast_value();
				List<OpusBean> list = JSON.parseArray(rb.getData().getString("list"), OpusBean.class);
				// A null list is only logged and is still handed to the adapter below.
				if (list == null)
					Debug.logError("-------null");

				/**
				 * 是否判断页面需要重新更新
				 */
				if (isFirst) {// 第一次拉新，直接添加信息
					// The mode follows the cursor: for example, a first page that returns
					// last_value "" switches to PULL_FROM_START, which turns off pull-up since
					// there is no further page.
					if (!"".equals(last_value)) {// 判断页面是否需要上拉加载 刷新
						gridviewReels.setMode(Mode.BOTH);
					} else {
						gridviewReels.setMode(Mode.PULL_FROM_START);
					}
					adapter.addList(list);
					isFirst = false;
				} else {// 非第一次上拉加载
					if (!"".equals(last_value)) {// 判断页面是否需要上拉加载 刷新
						gridviewReels.setMode(Mode.BOTH);
					} else {
						gridviewReels.setMode(Mode.PULL_FROM_START);
					}
					adapter.appendList(list);
				}
			}

		};
		callback.setCancelListener(this);
		// The request carries the current cursor: an empty value asks for the first page, and any
		// other value asks for the page after it.
		CollectionApi.list(last_value, callback);
	}
}
