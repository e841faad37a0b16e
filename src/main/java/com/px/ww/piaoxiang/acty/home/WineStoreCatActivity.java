/*
 * Shows a store category as a pull-to-refresh grid of goods, with a header that holds a banner
 * pager and a country selector. The intent supplies cno, is_redwine and titleName. A refresh
 * resets state and calls getCatInfo. The callbacks parse banner_list and goods_list from the
 * response and pass the goods to the adapter; CatInfoCallback also feeds the banners to the pager.
 * Tapping a grid item opens a detail screen chosen by the goods type.
 */
package com.px.ww.piaoxiang.acty.home;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.px.ww.piaoxiang.BaseApplication;
import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.BaseActivity;
import com.px.ww.piaoxiang.click.BackClick;
import com.ww.adapter.ABaseAdapter;
import com.ww.adapter.IViewHolder;
import com.ww.bean.GoodsBean;
import com.ww.bean.ImageResBean;
import com.ww.bean.ResponseBean;
import com.ww.bean.home.CountySelect;
import com.ww.http.MallGoodsApi;
import com.ww.network.HttpCallback;
import com.ww.network.IHttpCancelListener;
import com.ww.util.Debug;
import com.ww.util.ScreenUtil;
import com.ww.view.HeaderGridView;
import com.ww.view.PullToRefreshHeaderGridView;

import java.util.ArrayList;
import java.util.List;

public class WineStoreCatActivity extends BaseActivity {

    private PullToRefreshHeaderGridView refreshHeaderGridView;
    private List<ImageResBean> eventList;
    private List<GoodsBean> goodsBeanList; // 商品列表实体
    private FragmentHomeView homeView; // 滚动图
    private ImageLoader imageLoader;
    private View redalcView;
    private WineStoreGridViewAdapter adapter;
    private String titleName;
    /**
     * True until the first red-wine request is sent; each refresh sets it back to true.
     */
    private boolean isFirst = true;
    public String cno;
    private String is_redwine;//"1":有红酒馆；"0":没有 

    @Override
    protected int getLayoutResId() {
        return R.layout.list_gride;
    }

    @Override
    protected void initView() {
        setTitle("");
        getLeftTitleBtn(R.drawable.title_btn_back, new BackClick(this));
        eventList = new ArrayList<>();
        goodsBeanList = new ArrayList<>();
        refreshHeaderGridView = (PullToRefreshHeaderGridView) findView(R.id.imageAlc);
        imageLoader = ImageLoader.getInstance();
        Intent intent = getIntent();
        // The header, refresh setup and adapter are created only when an intent is present.
        if (intent != null) {
            cno = intent.getStringExtra("cno");
            is_redwine = intent.getStringExtra("is_redwine");
            initScreen();
            setOnRefresh(refreshHeaderGridView);
            adapter = new WineStoreGridViewAdapter(this);
            refreshHeaderGridView.setAdapter(adapter);
        }
    }

    @Override
    protected void initListener() {
        refreshHeaderGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<HeaderGridView>() {

            @Override
            public void onRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
                // Resetting isFirst makes a red-wine store repeat the initial request, which fills
                // the banner pager again.
                eventList.clear();
                isFirst = true;
                getCatInfo(cno, "");
            }
        });
    }

    @Override
    protected void initData() {
        titleName = getIntent().getStringExtra("titleName");
        setTitle(titleName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the header pager's timer through TimerCancel when the activity is destroyed.
        homeView.TimerCancel();
    }

    private void initScreen() {
        redalcView =
                LayoutInflater.from(this).inflate(R.layout.activity_redalc_details, null);
        homeView = (FragmentHomeView) findView(redalcView, R.id.home_viewpager);

        /* 红酒馆标签选择 */
        CountySelect country_btn = (CountySelect) findView(redalcView, R.id.country_btn);
        // Only the exact value "0" hides the selector; "1", null or any other value leaves it
        // visible.
        if("0".equals(is_redwine)){
            country_btn.setVisibility(View.GONE);
        }

        ScreenUtil.initScale(redalcView);
        refreshHeaderGridView.getRefreshableView().addHeaderView(redalcView);
    }

    private IHttpCancelListener httpCancelListener;

    public void setHttpCancelListener(IHttpCancelListener httpCancelListener) {
        this.httpCancelListener = httpCancelListener;
    }

    /**
     * 获取后台分类信息
     */
    public void getCatInfo(String cno, String origin) {
        // For a red-wine store, pull-to-refresh is turned off. The first call uses catInfo(cno)
        // with CatInfoCallback, and later calls pass origin to RedCatInfoCallback. For example, a
        // refresh sends catInfo(cno), and a following call with origin "a" sends catInfo(cno,
        // "a"). Other stores always use catInfo(cno).
        if ("1".equals(is_redwine)) {
            refreshHeaderGridView.setMode(PullToRefreshBase.Mode.DISABLED);
            if (isFirst) {
                MallGoodsApi.catInfo(cno,new CatInfoCallback());
                isFirst = false;
            } else {
                MallGoodsApi.catInfo(cno, origin, new RedCatInfoCallback());
            }
        } else {
            MallGoodsApi.catInfo(cno,new CatInfoCallback());
        }
    }

    /**
     * 获取商品列表
     */
    public void getGoodsList(JSONObject data) {
        // The field is replaced by the parsed goods_list, and the same list is passed to the
        // adapter.
        goodsBeanList = JSON.parseArray(data.getString("goods_list"), GoodsBean.class);
        adapter.addList(goodsBeanList);
    }

    /**
     * 红酒馆异步回调
     */
    private class RedCatInfoCallback extends ADetailsCallback {
        /**
         * The true flag is passed as showDialog to HttpCallback, while CatInfoCallback passes
         * false.
         */
        public RedCatInfoCallback() {
            super(true);
            if (WineStoreCatActivity.this.httpCancelListener != null) {
                WineStoreCatActivity.this.setHttpCancelListener(WineStoreCatActivity.this.httpCancelListener);
            }
        }

        @Override
        public void resultSuccess(ResponseBean response) {
            // The parent resultSuccess is empty. This callback stores the banners in eventList but
            // does not pass them to the pager.
            super.resultSuccess(response);
            JSONObject data = response.getData();
            eventList = JSON.parseArray(data.getString("banner_list"), ImageResBean.class);
            getGoodsList(data);
        }

        @Override
        public void onEnd() {
            super.onEnd();
            // Ends the refresh animation on success and on failure alike.
            refreshHeaderGridView.onRefreshComplete();
        }
    }

    /**
     * 异步回调
     */
    private class CatInfoCallback extends ADetailsCallback {
        public CatInfoCallback() {
            super(false);
            if (WineStoreCatActivity.this.httpCancelListener != null) {
                WineStoreCatActivity.this.setHttpCancelListener(WineStoreCatActivity.this.httpCancelListener);
            }
        }

        @Override
        public void resultSuccess(ResponseBean response) {
            JSONObject data = response.getData();
            eventList = JSON.parseArray(data.getString("banner_list"), ImageResBean.class);
            getGoodsList(data);
            Debug.logError("eventlist:" + eventList.toString());
            // Only this callback passes banners to the header pager.
            homeView.setData(eventList);
        }

        @Override
        public void onEnd() {
            super.onEnd();
            refreshHeaderGridView.onRefreshComplete();
        }
    }

    abstract class ADetailsCallback extends HttpCallback {
        public ADetailsCallback(boolean showDialog) {
            // Binds every request callback to this activity; showDialog is passed through
            // unchanged.
            super(WineStoreCatActivity.this, showDialog);
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void resultSuccess(ResponseBean response) {

        }
    }

    // 红酒馆模块数据适配
    class WineStoreGridViewAdapter extends ABaseAdapter<GoodsBean> {

        public WineStoreGridViewAdapter(Context context) {
            super(context, R.layout.content_gridview);
        }

        @Override
        protected IViewHolder<GoodsBean> getViewHolder(int position) {
            return new IViewHolder<GoodsBean>() {

                ImageView imageGrid;
                // 区分奇数和偶数位置,（通过间隔设置虚线分割）
                View viewSplit = null;

                @Override
                public void initView() {
                    // viewSpilt is the divider's id in content_gridview and is kept as written.
                    imageGrid = (ImageView) findView(R.id.grid_image);
                    viewSplit = findView(R.id.viewSpilt);
                }

                @Override
                public void buildData(int position, final GoodsBean obj) {
                    // The listener is set again on every bind, so a reused view always opens the
                    // item it currently shows.
                    imageGrid.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Types "0" and "1" open DrinksDetalsActivity, and "2" opens
                            // DrinksAllCustomActivity, each with the goods' gid as "id". Any other
                            // type ignores the tap.
                            if ("0".equals(obj.getGoods_type())
                                    || "1".equals(obj.getGoods_type())) {
                                Intent intent = new Intent(getContext(), DrinksDetalsActivity.class);
                                intent.putExtra("id", obj.getGid());
                                startActivity(intent);
                            } else if ("2".equals(obj.getGoods_type())) {
                                Intent intent = new Intent(getContext(), DrinksAllCustomActivity.class);
                                intent.putExtra("id", obj.getGid());
                                startActivity(intent);
                            }
                        }
                    });
                    // The divider is shown at even positions (0, 2, …) and hidden at odd ones (1,
                    // 3, …).
                    if (position % 2 != 0) {
                        viewSplit.setVisibility(View.GONE);
                    } else {
                        viewSplit.setVisibility(View.VISIBLE);
                    }
                    // The cover is loaded with options built from bg_middle_custom.
                    imageLoader.displayImage(obj.getCover(), imageGrid, BaseApplication.getDisplayImageOptions(R.drawable.bg_middle_custom));
                }
            };
        }
    }
}
