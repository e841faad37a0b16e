/*
 * Lists notices, each with its publish time, summary, HTML title and image. A date header appears
 * only when a notice's day differs from the row above it. Tapping a row opens WebViewActivity on
 * the notice's url. The header check reads the previous item of the base class's listData, so it
 * depends on that list's order.
 */
package com.ww.adapter.msg;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.px.ww.piaoxiang.BaseApplication;
import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.WebViewActivity;
import com.ww.adapter.ABaseAdapter;
import com.ww.adapter.IViewHolder;
import com.ww.bean.notices.NoticeListBean;
import com.ww.view.NewTextView;

public final class MyListAdapter extends ABaseAdapter<NoticeListBean> {

	/**
	 * Built from the bg_middle_custom options with ImageScaleType.NONE, so the image loader does
	 * not scale the decoded image down.
	 */
	private DisplayImageOptions options = BaseApplication.getDisplayImageBuilder(R.drawable.bg_middle_custom)
			.imageScaleType(ImageScaleType.NONE).build();
	private ImageLoader imageLoader;

	public MyListAdapter(Context context) {
		super(context, R.layout.msg_bussiness_item);
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	protected IViewHolder<NoticeListBean> getViewHolder(int itemViewType) {
		return new NoticeListViewHolder();
	}

	private final class NoticeListViewHolder extends IViewHolder<NoticeListBean> {
		private NewTextView textSummary;
		private TextView textMsgTitle;
		private TextView textMsgUpdate;
		private TextView msg_time;
		private ImageView image;
		private LinearLayout msgUrl;

		@Override
		public void initView() {
			msg_time = (TextView) findView(R.id.msg_time);
			textMsgTitle = (TextView) findView(R.id.notice_title);
			textMsgUpdate = (TextView) findView(R.id.notice_pubdate);
			textSummary = (NewTextView) findView(R.id.notice_summary);
			image = (ImageView) findView(R.id.notice_img);
			msgUrl = (LinearLayout) findView(R.id.notice_url);
		}

		@Override
		public void buildData(int position, final NoticeListBean obj) {
			msg_time.setText(obj.getPubdate());
			textSummary.setText(obj.getSummary());
			// The title may contain HTML markup, which Html.fromHtml renders as styled text.
			textMsgTitle.setText(Html.fromHtml(obj.getTitle()));

			// The first ten characters are taken as the day, e.g. yyyy-MM-dd out of yyyy-MM-dd
			// HH:mm; a shorter pubdate throws StringIndexOutOfBoundsException.
			String time = obj.getPubdate().substring(0, 10);
			// The header is hidden when this row falls on the same day as the previous row. Row 0
			// compares against an empty string, so its header always shows.
			if (time.equals(getLastTime(position))) {
				textMsgUpdate.setVisibility(View.GONE);
			} else {
				textMsgUpdate.setVisibility(View.VISIBLE);
			}
			textMsgUpdate.setText(time);

			imageLoader.displayImage(obj.getImg(), image, options);

			// Each bind makes a new listener that captures this row's bean, so recycled rows open
			// the right url.
			msgUrl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MyListAdapter.this.getContext(), WebViewActivity.class);
					intent.putExtra("url", obj.getUrl());
					intent.putExtra("title", "消息详情");
					MyListAdapter.this.getContext().startActivity(intent);
				}
			});
		}
	}

	/**
	 * Returns "" for the first row and otherwise the day prefix of the previous item's pubdate,
	 * with the same ten-character rule as buildData.
	 */
	private String getLastTime(int position) {
		return position == 0 ? "" : listData.get(position - 1).getPubdate().substring(0, 10);
	}
}
