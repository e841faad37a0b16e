/*
 * Notice list for one message category. initData reads type_id and title from the launching
 * Intent, sets the title, then wires MyListAdapter and a NOticePageCallBack that reads pages of
 * NoticeListBean from the "notice_list" response key. Pull-down reloads that category from an
 * empty cursor and replaces the rows, while pull-up passes the cursor from the previous page and
 * appends.
 */
package com.px.ww.piaoxiang.acty.msg;

import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.BaseActivity;
import com.px.ww.piaoxiang.click.BackClick;
import com.ww.adapter.msg.MyListAdapter;
import com.ww.bean.notices.NoticeListBean;
import com.ww.http.MsgApi;
import com.ww.http.PageCallback;
import com.ww.network.IHttpCancelListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告
 */
public class MsgNoticeActivity extends BaseActivity {
    private final int REFRESH_COMPLETE = 1;
    /**
     * This field is static, so all instances share one value, and the last initData to run decides
     * which category every pull from any instance requests.
     */
    private static String type_id = "";//通知类别

    private PullToRefreshListView msgList;
    private MyListAdapter adapter;
    private List<NoticeListBean> noticeList = new ArrayList<>();

    private IHttpCancelListener cancelListener;
    private int PAGE_LIMIT = 5;
    private String last_value = "";

    private NOticePageCallBack pagecallBack;

    @Override
    protected int getLayoutResId() {
        // Reuses the business-school layout, whose msg_list view is looked up here as a
        // PullToRefreshListView.
        return R.layout.activity_business_school;
    }

    @Override
    protected void initView() {
        noticeList = new ArrayList<>();
        msgList = (PullToRefreshListView) findView(R.id.msg_list);
        getLeftTitleBtn(R.drawable.title_btn_back,new BackClick(this));
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        type_id = intent.getStringExtra("type_id");

        String title = intent.getStringExtra("title");

        setTitle(title);

        adapter = new MyListAdapter(this);
        msgList.setAdapter(adapter);

        // Built after the adapter is assigned because its constructor reads adapter and msgList.
        pagecallBack = new NOticePageCallBack();

        pagecallBack.start();
    }

    class NOticePageCallBack extends PageCallback<NoticeListBean>{

        public NOticePageCallBack(){
            super(MsgNoticeActivity.this,false,false,adapter,"notice_list",NoticeListBean.class);

            setCancelListener(MsgNoticeActivity.this);

            setPullToRefreshListView(msgList);
        }
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            setAppend(false);//设置追加模式为刷新

            // An empty cursor requests the first page of this category, and with append off the
            // result replaces the current rows.
            MsgApi.messageList(type_id,"",this);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            setAppend(true);//设置追加模式为追加

            // The cursor from the previous page continues the same category, and append mode adds
            // the rows after the existing ones.
            MsgApi.messageList(type_id,getLastValue(),this);
        }
    }
}
