/*
 * Handles paged list responses for a pull-to-refresh list. When a page arrives, resultSuccess
 * parses the items under listKey into clz objects, reads the paging block and stores whether more
 * pages exist and last_value. It then switches the list's pull mode and passes the items to the
 * adapter. The view must be attached with setPullToRefreshListView before any response, because
 * resultSuccess and onEnd use it directly.
 */
package com.ww.http;

import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.px.ww.piaoxiang.acty.BaseActivity;
import com.ww.adapter.ABaseAdapter;
import com.ww.bean.PagingBean;
import com.ww.bean.ResponseBean;
import com.ww.network.HttpCallback;
import com.ww.util.AppUtils;

import java.util.List;

/**
 * 分页回调
 *
 * @param <T>
 */
public abstract class PageCallback<T> extends HttpCallback implements OnRefreshListener2<ListView> {

    private ABaseAdapter<T> mAdapter;
    private Class<T> clz;

    private String listKey;
    /**
     * append chooses between the adapter's appendList and addList for the next page; setAppend
     * changes it between requests.
     */
    private boolean append;

    protected PullToRefreshListView pullToRefreshListView;
    /**
     * Paging state from the last response, reset to false and empty on error; getLastValue exposes
     * last_value for the next request.
     */
    boolean isMore = false;
    String last_value = "";

    public PageCallback(BaseActivity context, boolean showDialog, boolean append, ABaseAdapter<T> adapter,
            String listKey, Class<T> clz) {
        super(context, showDialog);

        setCancelListener(context);
        this.append = append;
        this.mAdapter = adapter;
        this.listKey = listKey;
        this.clz = clz;
    }

    public void setAppend(boolean append) {
        this.append = append;
    }

    /**
     * Does nothing until a list is attached; otherwise it asks AppUtils.autoPulltoRefresh to start
     * a refresh on it.
     */
    public void start() {
        if (pullToRefreshListView != null) {
            AppUtils.autoPulltoRefresh(pullToRefreshListView);
        }
    }

    @Override
    public void resultSuccess(ResponseBean responseBean) {
        JSONObject data = responseBean.getData();
        List<T> list = JSONObject.parseArray(data.getString(listKey), this.clz);

        PagingBean pagingBean;

        // A response without a paging block gets a default PagingBean, so the fields below come
        // from that object's defaults.
        if(data.containsKey("paging")){
            pagingBean = data.getObject("paging", PagingBean.class);
        }else{
            pagingBean = new PagingBean();
        }
        
        isMore = pagingBean.isMore();
        last_value = pagingBean.getLast_value();
        setMore(isMore);
        setLastValue(last_value);

        // Mode.BOTH also allows pulling from the end to load the next page; with no more data,
        // only pull-from-start refresh remains.
        if (isMore) {
            pullToRefreshListView.setMode(Mode.BOTH);
        } else {
            pullToRefreshListView.setMode(Mode.PULL_FROM_START);
        }

        updateDatas(list, append);
    }

    protected void updateDatas(List<T> list, boolean append) {

        if (append)
            mAdapter.appendList(list);
        else
            mAdapter.addList(list);
    }

    /**
     * Empty hook, called with the new state after each success and each error, for subclasses to
     * override.
     */
    protected void setMore(boolean ismore) {

    }

    protected void setLastValue(String lastvalue) {

    }

    protected boolean isMore() {
        return isMore;
    }

    public String getLastValue() {
        return last_value;
    }

    public void setPullToRefreshListView(PullToRefreshListView pullToRefreshListView) {
        // Starts in pull-from-start mode until a response reports more pages, and registers this
        // callback as the refresh listener.
        pullToRefreshListView.setMode(Mode.PULL_FROM_START);
        pullToRefreshListView.setOnRefreshListener(this);
        this.pullToRefreshListView = pullToRefreshListView;
    }

    public void onRefreshComplete() {
        pullToRefreshListView.onRefreshComplete();
    }

    @Override
    public void onEnd() {
        // Stops the list's refresh indicator after the base end handling.
        super.onEnd();
        onRefreshComplete();
    }

    @Override
    public boolean resultError(final int errorCode, final String url, final String msg) {
        // Clears the paging state and passes it to the hooks, so a later request starts without a
        // stale last_value.
        isMore = false;
        last_value = "";
        setMore(isMore);
        setLastValue(last_value);
        return false;
    }

}
