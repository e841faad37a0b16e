/*
 * Distributor management dashboard that fetches a summary, shows the distributor count and total
 * sales, and opens the roster screen when the retailer_list row is tapped. The HTTP callback
 * parses the "info" field of the response data into a DistributorManageBean. It passes that bean
 * as a GET_DATA message to the Handler, whose handleMessage calls show to fill the two TextViews.
 */
package com.px.ww.piaoxiang.acty.manager.retailermanag;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.BaseActivity;
import com.px.ww.piaoxiang.click.BackClick;
import com.ww.bean.ResponseBean;
import com.ww.bean.manage.DistributorManageBean;
import com.ww.bean.manage.InviteCodeBean;
import com.ww.http.DistributorApi;
import com.ww.network.HttpCallback;
import com.ww.util.ACache;
import com.ww.util.Debug;
import com.ww.util.StringUtils;

/**
 * 代理商管理
 */
public class RetailerManageActivity extends BaseActivity {

    /**
     * Message code for the summary result; handleMessage switches on it to call show.
     */
    private final int GET_DATA = 1;

    private final int GET_CODE = 2;

    private LinearLayout retailer_list;

    private TextView count;
    private TextView total_sales;

    private ACache mAcache;
    private String mCode;

    /**
     * A Handler made with the no-argument constructor binds to the looper of the thread that
     * creates the activity, so show runs there and can touch views.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case GET_DATA:
                    DistributorManageBean manageBean = (DistributorManageBean) msg.obj;
                    show(manageBean);
                    break;
            }
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_retailer_manage;
    }

    @Override
    protected void initView() {
        getLeftTitleBtn(R.drawable.title_btn_back,new BackClick(this));
        setTitle("代理商管理");
        mAcache = ACache.get(this);
        retailer_list = (LinearLayout) findView(R.id.retailer_list);
        count = (TextView) findView(R.id.count);
        total_sales = (TextView) findView(R.id.total_sales);
    }

    @Override
    protected void initListener() {
        // The id registered here is the one onClick routes to the roster screen.
        addListener(retailer_list);
    }

    @Override
    protected void initData() {
        DistributorApi.distributors(new HttpCallback(this,true) {
            @Override
            public void resultSuccess(ResponseBean response) {
                // When parsing yields null, for example because "info" is absent, no message is
                // sent and the views keep their layout text.
                DistributorManageBean manageBean = JSON.parseObject(response.getData().getString("info"),DistributorManageBean.class);
                if(manageBean != null){
                    // Message.obtain takes a pooled message already targeted at handler, and
                    // sendToTarget queues it there.
                    Message msg = Message.obtain(handler,GET_DATA);
                    msg.obj = manageBean;
                    msg.sendToTarget();
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.retailer_list:
                startActivity(RetailerListActivity.class);
                break;
        }
    }

    private void show(DistributorManageBean manageBean){
        Debug.logError("manageBean:" + manageBean.toString());
        // The count is shown as received, and the money goes through StringUtils.formatPrice with
        // no currency symbol.
        count.setText(manageBean.getCount());

        total_sales.setText(StringUtils.formatPrice(manageBean.getMoney()));
    }

    private void showCode(InviteCodeBean inviteCodeBean){

    }

    private void getCode(){
        // Uses the same parse-and-post route as initData, but tags the result GET_CODE and carries
        // an InviteCodeBean.
        DistributorApi.getInviteCode(new HttpCallback(this,true) {
            @Override
            public void resultSuccess(ResponseBean response) {

                InviteCodeBean inviteCodeBean = JSON.parseObject(response.getData().getString("info"),InviteCodeBean.class);
                if(inviteCodeBean != null){
                    Message msg = Message.obtain(handler,GET_CODE);
                    msg.obj = inviteCodeBean;
                    msg.sendToTarget();
                }
            }
        });
    }
}
