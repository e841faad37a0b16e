/*
 * Shows the notices found for a search keyword and loads further pages when the user pulls the
 * list down from the top. The first page, the keyword and the paging cursor arrive in the intent
 * from the search screen. A pull hands the current list to the adapter and posts a message. The
 * handler then requests the next page only while the cursor is non-empty. Each new page is
 * appended to the same list, which is re-sorted in reverse natural order, and pulling is turned
 * off once the server returns an empty cursor.
 */
package com.px.ww.piaoxiang.acty.msg;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.BaseActivity;
import com.px.ww.piaoxiang.click.BackClick;
import com.ww.adapter.msg.MyListAdapter;
import com.ww.bean.ResponseBean;
import com.ww.bean.notices.NoticeListBean;
import com.ww.http.MsgApi;
import com.ww.network.HttpCallback;
import com.ww.util.Debug;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MsgSearchSuccessActicity extends BaseActivity {
    private final static String LIMIT_NUMBER = "5";
    private final static String TOTAL_FLAG_NUMBER = "1";
    /**
     * Message code posted when a pull finishes, so the next-page request is started from the
     * handler.
     */
    private static final int COMPELETE_ONREFRESH=0;
    private PullToRefreshListView pullSearchResult;
    private MyListAdapter adapter;

    /**
     * Server cursor for the next page; empty means there are no more pages.
     */
    private String last_value;
    private String keyWords;

    /**
     * Every notice loaded so far; each new page is added to this same list.
     */
    private List<NoticeListBean> noticeListBeanList;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_business_school;
    }

    @Override
    protected void initView() {
        getLeftTitleBtn(R.drawable.title_btn_back, new BackClick(this));
        pullSearchResult = (PullToRefreshListView) findView(R.id.msg_list);
        adapter = new MyListAdapter(this);
        pullSearchResult.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        // 将上拉刷新改成下拉刷新
        pullSearchResult.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // 设置刷新时文字提示
        pullSearchResult.setPullLabel("下拉加载更多...");
        pullSearchResult.setRefreshingLabel("加载完成");
        pullSearchResult.setReleaseLabel("放开加载...");
        pullSearchResult
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                        // Posting through the handler defers the request to a later pass of the
                        // main thread's message loop instead of running it inside the refresh
                        // callback.
                        adapter.addList(noticeListBeanList);
                        handler.sendEmptyMessage(COMPELETE_ONREFRESH);
                    }
                });
    }
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case COMPELETE_ONREFRESH:
                    // With an empty cursor no request is sent.
                    if(!last_value.equals("")){
                        searching(keyWords);
                    }
                    break;
            }
        }
    };

    @Override
    protected void initData() {
        Intent intent = getIntent();
        keyWords = intent.getStringExtra("keywords");
        setTitle("“" + keyWords + "”结果");
        noticeListBeanList = (ArrayList<NoticeListBean>) getIntent()
                .getSerializableExtra("noticeList");
        last_value=intent.getStringExtra("last_value");
        // An empty cursor from the first page means there is nothing more to load, so pulling is
        // disabled from the start.
        if(last_value.equals("")){
            pullSearchResult.setMode(PullToRefreshBase.Mode.DISABLED);
        }

        // Reverse natural order requires NoticeListBean to be Comparable; the same sort is
        // repeated after every added page.
        Collections.sort(noticeListBeanList,
                Collections.reverseOrder());
        adapter.addList(noticeListBeanList);
    }

    private void searching(final String keywords) {
        HttpCallback callback = new HttpCallback(this, true) {
            List<NoticeListBean> noticeList = new ArrayList<>();

            @Override
            public void resultSuccess(ResponseBean response) {
                JSONObject data = response.getData();
                Debug.logInfo("response:-" + response.toString());
                // Only status 1 updates the cursor and the list; any other status leaves both
                // unchanged and shows a toast.
                if (response.getStatus() == 1) {
                    JSONObject paging = data.getJSONObject("paging");
                    last_value = paging.getString("last_value");
                    noticeList = JSON.parseArray(
                            data.getString("notice_list"),
                            NoticeListBean.class);
                    Debug.logError("last:fff"+last_value);
                    // The last page disables further pulls and clears the stored keyword.
                    if(last_value.equals("")){
                        pullSearchResult.setMode(PullToRefreshBase.Mode.DISABLED);
                        keyWords="";
                    }
                    addNewData(noticeList);
                }else{
                    showToast("数据请求失败");
                }
            }
            @Override
            public void onEnd() {
                super.onEnd();
                // Runs after success or failure so the refresh indicator always stops.
                pullSearchResult.onRefreshComplete();
            }
        };
        callback.setCancelListener(this);
        MsgApi.search(last_value, LIMIT_NUMBER, TOTAL_FLAG_NUMBER,
                keywords, callback);
    }

    private void addNewData(List<NoticeListBean> newData) {
        // Null or empty pages are ignored, leaving the list and scroll position untouched.
        if(newData!=null&&newData.size()!=0){
            noticeListBeanList.addAll(newData);
            Collections.sort(noticeListBeanList,
                    Collections.reverseOrder());
            adapter.addList(noticeListBeanList);
            adapter.notifyDataSetChanged();
            // Scrolls to the count of newly added rows plus one, e.g. position 6 after a five-row
            // page.
            pullSearchResult.getRefreshableView().setSelection(newData.size()+1);
        }
    }
}
