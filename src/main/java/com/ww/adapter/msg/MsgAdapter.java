/*
 * Shows the message tab as a list with two row kinds chosen by each AMessage's msgType. Type 1 is
 * a search bar row that opens MsgSearchActivity with keywords read from MsgFragment. Type 0 is a
 * notice row showing icon, title, description and time, which opens MsgNoticeActivity when tapped.
 * The type decides both the layout and the holder, and any other type makes getViewHolder throw.
 * showPopupWindow separately drops a full-screen search overlay below a given view.
 */
package com.ww.adapter.msg;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.px.ww.piaoxiang.BaseApplication;
import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.msg.MsgFragment;
import com.px.ww.piaoxiang.acty.msg.MsgNoticeActivity;
import com.px.ww.piaoxiang.acty.msg.MsgSearchActivity;
import com.ww.adapter.ABaseAdapter;
import com.ww.adapter.IViewHolder;
import com.ww.bean.msg.AMessage;
import com.ww.bean.msg.NoticeMessage;

public class MsgAdapter extends ABaseAdapter<AMessage> {

	ImageLoader imageLoader;
	private Context context;

	public MsgAdapter(Context context) {
		// Passes 0 as the layout id because getItemViewId chooses one per position.
		super(context, 0);
		this.context = context;
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getItemViewType(int position) {
		// msgType must be 0 or 1 to stay within the two view types declared below.
		return getItem(position).msgType();
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	protected int getItemViewId(int position) {
		int viewType = getItemViewType(position);
		return viewType == 1 ? R.layout.item_msg_search
			: viewType == 0 ? R.layout.item_msg : super.getItemViewType(position);
	}

	@Override
	protected IViewHolder<AMessage> getViewHolder(int position) {
		int itemViewType = getItemViewType(position);
		IViewHolder holder = null;
		if (itemViewType == 1) {
			holder = new SearcherViewHolder();
		} else if (itemViewType == 0) {
			holder = new BusinessSchoolMsgItemViewHolder();
		} else {
			// Any message type other than 0 or 1 throws here, so such messages cannot be shown in
			// this list.
			throw new NullPointerException();
		}
		return holder;
	}

	public void showPopupWindow(View view) {
		View beSearchView = LayoutInflater.from(context).inflate(R.layout.activity_msg_search, null);
		// The popup fills the screen and is focusable because of the final true argument.
		final PopupWindow popupWindow = new PopupWindow(beSearchView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setTouchable(true);
		// A tap anywhere on the overlay's root view closes it.
		beSearchView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		// 这里是位置显示方式,在控件底部
		popupWindow.showAsDropDown(view);
	}

	private class SearcherViewHolder extends IViewHolder<AMessage> implements View.OnClickListener {

		LinearLayout search;

		@Override
		public void initView() {
			search = (LinearLayout) findView(R.id.search);
			// The click does not depend on the item, so the listener is attached once when the
			// holder is created and buildData has nothing to bind.
			search.setOnClickListener(this);
		}

		@Override
		public void buildData(int position, AMessage obj) {

		}

		@Override
		public void onClick(View v) {
			Intent msgSearch = new Intent(context, MsgSearchActivity.class);
			// The keywords are read from MsgFragment's static fields at click time, not when the
			// row was bound.
			msgSearch.putExtra("keyWordOne", MsgFragment.keyWordStr1);
			msgSearch.putExtra("keyWordTwo", MsgFragment.keyWordStr2);
			context.startActivity(msgSearch);
		}
	}

	private class BusinessSchoolMsgItemViewHolder extends IViewHolder<AMessage> {

		ImageView msgIcon;
		TextView msgTitle;
		TextView msgDesc;
		TextView msgMaxDate;
		LinearLayout msgItem;

		@Override
		public void initView() {
			msgIcon = (ImageView) findView(R.id.msg_icon);
			msgTitle = (TextView) findView(R.id.msg_title);
			msgDesc = (TextView) findView(R.id.msg_desc);
			msgMaxDate = (TextView) findView(R.id.msg_maxdate);
			msgItem = (LinearLayout) findView(R.id.msg_item);
		}

		@Override
		public void buildData(int position, final AMessage obj) {
			// Type 0 rows must hold NoticeMessage objects, or this cast throws ClassCastException.
			final NoticeMessage noticeMessage = (NoticeMessage) obj;

			imageLoader.displayImage(noticeMessage.getIcon(), msgIcon);
			msgTitle.setText(noticeMessage.getTitle());
			msgDesc.setText(noticeMessage.getDesc());
			// The raw maxdate is turned into display text by MsgFragment.showTime.
			msgMaxDate.setText(MsgFragment.showTime(noticeMessage.getMaxdate()));
			imageLoader.displayImage(noticeMessage.getIcon(), msgIcon,
				BaseApplication.getDisplayImageOptions(R.drawable.bg_middle_custom));

			// A new listener is made on each bind and captures this row's notice, so a recycled
			// row opens the notice it now shows.
			msgItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent msgNoticeInt = new Intent(MsgAdapter.this.getContext(), MsgNoticeActivity.class);
					msgNoticeInt.putExtra("type_id", noticeMessage.getType_id());
					msgNoticeInt.putExtra("title", noticeMessage.getTitle());
					context.startActivity(msgNoticeInt);
				}
			});
		}

	}
}
