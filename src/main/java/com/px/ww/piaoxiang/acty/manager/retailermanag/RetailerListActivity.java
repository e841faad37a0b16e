/*
 * Shows the distributor roster as a pull-to-refresh list that loads page by page. initView finds
 * the list view. initData creates the adapter and then a PagerCallBack, whose constructor hands
 * that adapter and list to PageCallback, along with the "list" response key and DistributorBean as
 * the row type. Pull-down reloads from an empty cursor and replaces the rows, while pull-up passes
 * the last value PageCallback kept and appends. RetailerItemHolder fills each row from one
 * DistributorBean.
 */
package com.px.ww.piaoxiang.acty.manager.retailermanag;

import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.px.ww.piaoxiang.BaseApplication;
import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.BaseActivity;
import com.px.ww.piaoxiang.click.BackClick;
import com.ww.adapter.ABaseAdapter;
import com.ww.adapter.IViewHolder;
import com.ww.adapter.cart.Symbols;
import com.ww.bean.manage.DistributorBean;
import com.ww.http.DistributorApi;
import com.ww.http.PageCallback;
import com.ww.util.StringUtils;
import com.ww.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 代理商名单
 */
public class RetailerListActivity extends BaseActivity {

    private PullToRefreshListView list;
    private RetailerListAdapter adapter;

    private String last_value = "";
    private String limit = "10";

    private PagerCallBack pagerCallBack;

    private List<DistributorBean> data = new ArrayList<>();

    private ImageLoader imageLoader;

    /**
     * Universal Image Loader's shared instance, which every row holder uses to load avatars.
     */
    public RetailerListActivity(){
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_retailer_list;
    }

    @Override
    protected void initView() {
        getLeftTitleBtn(R.drawable.title_btn_back,new BackClick(this));
        setTitle("代理商名单");

        list = (PullToRefreshListView) findView(R.id.list);
    }

    @Override
    protected void initListener() {

    }

    /**
     * Order matters here: PagerCallBack's constructor reads the adapter and list fields, so
     * adapter is assigned first and list must already have been found by initView.
     */
    @Override
    protected void initData() {
        adapter = new RetailerListAdapter(this);
        list.setAdapter(adapter);

        pagerCallBack = new PagerCallBack();
        // start runs only after the callback is wired to the adapter, the cancel listener and the
        // list.
        pagerCallBack.start();
    }

    class PagerCallBack extends PageCallback<DistributorBean> {

        public PagerCallBack(){
            super(RetailerListActivity.this,false,false,adapter,"list",DistributorBean.class);
            setCancelListener(RetailerListActivity.this);
            setPullToRefreshListView(list);
        }

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            setAppend(false);//设置追加模式为刷新
            // An empty cursor asks the API for the first page, and with append off the result
            // replaces the adapter's rows instead of adding to them.
            DistributorApi.distributorList("",this);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            setAppend(true);//设置追加模式为追加

            // getLastValue passes the cursor PageCallback kept from the previous response, and
            // append mode adds the new rows after the current ones.
            DistributorApi.distributorList(getLastValue(),this);

        }
    }

    private final class RetailerListAdapter extends ABaseAdapter<DistributorBean>{

        public RetailerListAdapter(Context context, int resId) {
            super(context, resId);
        }

        /**
         * Binds every row to the retailer_list_item layout.
         */
        public RetailerListAdapter(Context context){
            this(context,R.layout.retailer_list_item);
        }
        @Override
        protected IViewHolder getViewHolder(int position) {
            return new RetailerItemHolder();
        }
    }

    private final class RetailerItemHolder extends IViewHolder<DistributorBean>{

        private RoundImageView head;
        private TextView name;
        private TextView mobile;
        private TextView fansNo;
        private TextView salesAmount;

        @Override
        public void initView() {
            head = (RoundImageView) findView(R.id.imgHead);
            name = (TextView) findView(R.id.name);
            mobile = (TextView) findView(R.id.mobile);

            fansNo = (TextView) findView(R.id.fan_number);
            salesAmount = (TextView) findView(R.id.sales_amount);
        }

        @Override
        public void buildData(int position, DistributorBean obj) {
            // The avatar URL goes through the shared loader with display options built from the
            // head_test drawable.
            imageLoader.displayImage(obj.getAvatar(),head,
                    BaseApplication.getDisplayImageOptions(R.drawable.head_test));

            name.setText(obj.getName());
            mobile.setText(obj.getMobile());
            fansNo.setText(obj.getCount());

            // The sales figure is Symbols.price_symbol followed by StringUtils.formatPrice of the
            // money value, unlike the manage screen, which shows its formatted total without a
            // symbol.
            salesAmount.setText(Symbols.price_symbol+ StringUtils.formatPrice(obj.getMoney()));
        }
    }
}
