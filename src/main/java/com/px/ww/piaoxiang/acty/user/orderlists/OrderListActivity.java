/*
 * Shows the paged order list filtered by status, with the title acting as a toggle for a
 * ListTypeOption drop-down. A chosen position from 0 to 6 goes to setStatus, which sets the title,
 * maps the position to a server status code and restarts the CallBack pager. CallBack is a
 * PageCallback bound to the adapter and the pull-to-refresh list. It calls OrderApi.list with the
 * current status: pulling down reloads from the start, and pulling up appends from the last value.
 * The expanded flag and the title's arrow drawable track whether the popup is open, and the
 * popup's dismiss listener resets both.
 */
package com.px.ww.piaoxiang.acty.user.orderlists;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.BaseActivity;
import com.px.ww.piaoxiang.click.BackClick;
import com.ww.adapter.user.OrderListAdapter;
import com.ww.bean.user.AllOrderListBean;
import com.ww.http.OrderApi;
import com.ww.http.PageCallback;
import com.ww.util.AppUtils;
import com.ww.util.ScreenUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Description :订单列表页面
 */
public class OrderListActivity extends BaseActivity {
    private static final String LIMIT = "5";
    private static final String TOTAL_FLAG = "1";
    /**
     * Shown by the list when the adapter has no rows; its prompt text changes while a load is
     * running.
     */
    private View emptyView;
    private TextView textEmptyPrompt;
    private TextView title;
    private PullToRefreshListView order_list;
    private ListTypeOption listTypeOption;
    private OrderListAdapter adapter;
    private RelativeLayout title_bar;

    private CallBack callBack;
    /**
     * True while the status popup has been opened from the title; reset only by the dismiss
     * listener.
     */
    private boolean expanded = false;
    private Drawable up;
    private Drawable down;
    // 维护一个item数组
    private String[] choiceArray = {"全部", "待付款", "生产中", "待收货", "已完结", "已关闭", "售后中"};
    private List<String> list = new ArrayList<>();
    /**
     * Server status code sent with every list request. "-1" means all orders, and "0" to "5" are
     * specific statuses.
     */
    private String status = "-1";  // -1为默认的订单状态

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order_list;
    }

    @Override
    protected void initView() {
        emptyView = AppUtils.getEmptyView(this);
        textEmptyPrompt = (TextView) findView(emptyView, R.id.textPrompt);
        textEmptyPrompt.setText("您还没有相关订单");
        getLeftTitleBtn(R.drawable.title_btn_back, new BackClick(this));
        title = setTitle("全部订单");
        title_bar = findView(R.id.title_bar);
        listTypeOption = new ListTypeOption(this);
        order_list = findView(R.id.order_list);

        // setCompoundDrawables draws each drawable with its existing bounds, so the scaled
        // drawables are used for the title's arrow.
        up = getResources().getDrawable(R.drawable.orderlist_ic_up);
        up = ScreenUtil.scaleBoundsDrawable(up);

        down = getResources().getDrawable(R.drawable.orderlist_ic_down);
        down = ScreenUtil.scaleBoundsDrawable(down);

        title.setCompoundDrawables(null, null, down, null);
    }

    @Override
    protected void initListener() {
        title.setOnClickListener(this);
        listTypeOption.setListener(new OrderTypeOptionListener() {
            @Override
            public void onChange(int position) {
                setStatus(position);
            }
        });
        // The popup can close through a row tap, a touch on its content or popup(). This single
        // listener restores the down arrow and clears expanded in every case.
        listTypeOption.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                title.setCompoundDrawables(null, null, down, null);
                expanded = false;
            }
        });
    }

    @Override
    protected void initData() {
        list.addAll(Arrays.asList(choiceArray));
        order_list.setEmptyView(emptyView);
        adapter = new OrderListAdapter(this);
        order_list.setAdapter(adapter);
        callBack = new CallBack();
        // The "status" extra is a popup position that defaults to 0 (all orders). A value outside
        // 0 to 6 makes setCurrChoice throw. It is set on the popup before setStatus so that the
        // highlighted row matches the loaded list.
        int type = getIntent().getIntExtra("status", 0);
        listTypeOption.setCurrChoice(type);
        setStatus(type);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_title:
                popup();
                break;
        }
    }

    /**
     * 显示或收起订单状态选择框
     */
    private void popup() {
        // When the popup is closed, it shows the up arrow and opens below the title bar. When
        // expanded is already true, it only dismisses the popup, and the dismiss listener then
        // resets the arrow and the flag.
        if(!expanded) {
            title.setCompoundDrawables(null, null, up, null);
            if(!listTypeOption.isShowing()) {
                listTypeOption.show(title_bar);
                expanded = !expanded;
            }
        } else if(listTypeOption.isShowing()){
            listTypeOption.dismiss();
        }
    }

    /**
     * 改变状态
     */
    private void changeStatus() {
        callBack.start();
    }

    /**
     * 设置标题和订单状态
     */
    private void setStatus(int positon) {
        // Position 0 gets a longer title than its choice label; every other position uses its
        // label directly.
        if (positon == 0) {
            setTitle("全部订单");
        } else {
            setTitle(choiceArray[positon]);
        }

        // Each position except 0 maps to its own value minus one. For example, position 3 ("待收货")
        // sends status "2", and position 0 sends "-1".
        switch (positon) {
            case 0:
                status = "-1";
                break;
            case 1:
                status = "0";
                break;
            case 2:
                status = "1";
                break;
            case 3:
                status = "2";
                break;
            case 4:
                status = "3";
                break;
            case 5:
                status = "4";
                break;
            case 6:
                status = "5";
                break;
        }
        // A new status restarts the pager, so the list is reloaded with the updated filter.
        changeStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list reloads with the current status every time the activity resumes, so returning
        // to this screen refreshes the orders.
        callBack.start();
    }

    class CallBack extends PageCallback<AllOrderListBean> {
        public CallBack() {
            // The pager is tied to this activity's adapter, so the adapter must be created before
            // CallBack is constructed, as initData does.
            super(OrderListActivity.this, false, false, OrderListActivity.this.adapter, "list", AllOrderListBean.class);
            setCancelListener(OrderListActivity.this);
            setPullToRefreshListView(OrderListActivity.this.order_list);
        }

        @Override
        public void onStart() {
            super.onStart();
            // The empty view's text reads as a loading prompt while a request is running and is
            // restored when it ends.
            OrderListActivity.this.textEmptyPrompt.setText("订单刷新中...");
        }

        @Override
        public void onEnd() {
            super.onEnd();
            OrderListActivity.this.textEmptyPrompt.setText("您还没有相关订单");
        }

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // A pull-down replaces the rows and starts from an empty last value, meaning the first
            // page.
            setAppend(false);
            OrderApi.list("", OrderListActivity.this.status, this);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // A pull-up appends rows and passes the last value of the current data so the next
            // page follows on.
            setAppend(true);
            OrderApi.list(getLastValue(), OrderListActivity.this.status, this);
        }
    }
}
