/*
 * Shows search keyword strings, one per row, in the msg_search_text layout. The adapter keeps its
 * own string list and overrides count, item and id to read from it. The holder takes each row's
 * text from that list by position.
 */
package com.ww.adapter.msg;

import android.content.Context;
import android.widget.TextView;

import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.msg.MsgSearchActivity;
import com.ww.adapter.ABaseAdapter;
import com.ww.adapter.IViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MsgSearchAdapter extends ABaseAdapter {

	MsgSearchActivity activity;
	Context context;
	List<String> list;

	public MsgSearchAdapter(Context context, List<String> list) {
		super(context, R.layout.msg_search_text);
		this.list = list;
		// The context must be a MsgSearchActivity, or this cast throws ClassCastException when the
		// adapter is built.
		this.activity = (MsgSearchActivity) context;
	}

	@Override
	public int getCount() {
	    if (list == null)
	    	list = new ArrayList<String>();
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	protected IViewHolder getViewHolder(int itemViewType) {
		return new SearchViewHolder();
	}

	class SearchViewHolder extends IViewHolder {

		TextView showContent;

		@Override
		public void initView() {
			showContent = (TextView) findView(R.id.msg_search_text);
		}

		@Override
		public void buildData(int position, Object obj) {
			// Reads from the list by position; this matches obj, because getItem returns the same
			// element.
			String keyword = list.get(position).toString();
			showContent.setText(keyword);
		}
	}
}
