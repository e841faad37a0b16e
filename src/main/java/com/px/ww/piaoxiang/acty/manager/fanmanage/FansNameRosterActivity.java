/*
 * Lists the user's direct members in a pull-to-refresh list driven by a PageCallback subclass.
 * initView installs an empty view whose prompt the callback switches between a refreshing message
 * and a no-members message. Pulling down asks DistributorApi.fanList with an empty value and
 * appending off, and pulling up asks it with getLastValue and appending on.
 */
package com.px.ww.piaoxiang.acty.manager.fanmanage;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.BaseActivity;
import com.px.ww.piaoxiang.click.BackClick;
import com.ww.adapter.manager.FansNameRosterAdapter;
import com.ww.bean.manage.FansBean;
import com.ww.http.DistributorApi;
import com.ww.http.PageCallback;
import com.ww.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 名字：FansNameRosterActivity 
 * 描述:粉丝名单
 */
public class FansNameRosterActivity extends BaseActivity {
	private static final String FAN_LIMIT="5";
	private static final String FAN_TOTAL_FLAG="1";
	private View emptyView;
	private PullToRefreshListView fansName;
	private FansNameRosterAdapter adapter;
	private TextView textEmptyPrompt;

	private List<FansBean> fans;
	private CallBack callBack;
	
	private String last_value="";
	

	@Override
	protected int getLayoutResId() {

		return R.layout.activity_manager_nameroster;
	}

	@Override
	protected void initView() {

		fansName = (PullToRefreshListView) findView(R.id.activity_list_fans_namerestore);

		// 初始化EmptyView
		emptyView = AppUtils.getEmptyView(this);
		// textPrompt is looked up inside emptyView rather than the activity layout, so the
		// callback can change the empty-list message.
		textEmptyPrompt = (TextView) findView(emptyView, R.id.textPrompt);
		fansName.setEmptyView(emptyView);
	}

	@Override
	protected void initListener() {
		

	}

	@Override
	protected void initData() {
		setTitle("会员名单");
		getLeftTitleBtn(R.drawable.title_btn_back, new BackClick(this));
		if (fans == null) {
			fans = new ArrayList<>();
		}
		adapter=new FansNameRosterAdapter(this);
		fansName.setAdapter(adapter);
		// The callback must be built only after the adapter is created and fansName is found,
		// since its constructor hands both to PageCallback.
		callBack=new CallBack();
		callBack.start();
	}

	
	class CallBack extends PageCallback<FansBean>{

		public CallBack() {
			// PageCallback receives the adapter, the "list" key and FansBean as the item class,
			// and the list is attached so pull gestures reach this callback.
			super(FansNameRosterActivity.this, false, false, adapter, "list", FansBean.class);
			setCancelListener(FansNameRosterActivity.this);
			setPullToRefreshListView(fansName);
		}

		@Override
		public void onStart() {
			super.onStart();
			textEmptyPrompt.setText("会员名单刷新中");
		}

		@Override
		public void onEnd() {
			super.onEnd();
			textEmptyPrompt.setText("您还没有直接会员");
		}

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			setAppend(false);
			DistributorApi.fanList("", this);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			setAppend(true);
			DistributorApi.fanList(getLastValue(), this);
		}
		
	}
	

}
