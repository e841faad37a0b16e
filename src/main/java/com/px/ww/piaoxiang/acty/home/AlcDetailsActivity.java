/*
 * Lists the goods of one category in a pull-to-refresh grid that has a banner header on top. The
 * category id, red-wine flag, store type and title come from the launching intent. A refresh
 * clears the banners and calls getCatInfo, which uses GoodsApi for the "custom" store and
 * MallGoodsApi for any other store. The replies are parsed into a banner list and a goods list,
 * and the goods are handed to the grid adapter. Tapping a cell opens a detail screen chosen by the
 * item's goods_type.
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
import com.ww.http.GoodsApi;
import com.ww.http.MallGoodsApi;
import com.ww.network.HttpCallback;
import com.ww.network.IHttpCancelListener;
import com.ww.util.Debug;
import com.ww.util.ScreenUtil;
import com.ww.view.HeaderGridView;
import com.ww.view.PullToRefreshHeaderGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页酒类二级列表 Activity
 * 
 *
 */
public class AlcDetailsActivity extends BaseActivity {

    /**GridView加载*/
    private PullToRefreshHeaderGridView gridView;
    /**cno*/
	public String cno;
	/**标题Activity title*/
    private String titleName;
    //是否是红酒
    private String is_redwine;
    //是否是定制品或成品或二狗蛋
    private String store;
    //是否是第一次刷新
    private boolean isFirst = true;
    /**引入红酒列表布局view**/
    private View redalcView;
	/**listView适配器*/
	private MyGridViewAdapter adapter; 
    /**Banner图片*/
	private List<ImageResBean> eventList;
    /**酒列表*/
    private List<GoodsBean> goodsBeanList;
    /**头部广告)*/
    private FragmentHomeView homeView;
    /**取消网络请求接口*/
    private IHttpCancelListener httpCancelListener;
    /**加载图片**/
    private ImageLoader imageLoader;

	@Override
	protected int getLayoutResId() {
		return R.layout.list_gride;
	}

	@Override
	protected void initView() {
	
		setTitle("");
		eventList = new ArrayList<>();
		goodsBeanList = new ArrayList<>();
		// The layout's grid is the pull-to-refresh wrapper; the HeaderGridView it wraps is reached
		// through getRefreshableView.
		gridView = (PullToRefreshHeaderGridView) findView(R.id.imageAlc);
		imageLoader = ImageLoader.getInstance();
		//返回上一页
		getLeftTitleBtn(R.drawable.title_btn_back, new BackClick(this));
		//获取cno值
		Intent intent = getIntent();
		// Without an intent, initView returns before the header, refresh setup and adapter are
		// built.
		if (intent != null) {
			cno = intent.getStringExtra("cno");
			is_redwine = intent.getStringExtra("is_redwine");
			store = intent.getStringExtra("store");
			Debug.logInfo("store:"+store);
		}else {
			return;
		}
		// The banner header is attached to the grid before the adapter is set on it.
		initScreen();
		setOnRefresh(gridView);
		adapter = new MyGridViewAdapter(AlcDetailsActivity.this);
		gridView.setAdapter(adapter);
	}

    public void setHttpCancelListener(IHttpCancelListener httpCancelListener) {
        this.httpCancelListener = httpCancelListener;
    }

    @Override
	protected void initListener() {

		gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<HeaderGridView>() {
			@Override
			public void onRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
				// A pull clears the banners and sets isFirst again, so a red-wine category reloads
				// through the default request with no origin filter.
				eventList.clear();
				isFirst = true;
				getCatInfo(cno,"");
			}
		});
}
    
	@Override
	protected void initData() {
		
		// The title stays blank from initView until this reads the "titleName" extra.
		titleName = getIntent().getStringExtra("titleName");
        setTitle(titleName);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the banner view's timer so it does not keep running after the screen is destroyed.
		homeView.TimerCancel();//广告定时器,页面destroy，取消定时器
	}

	/**
	 * 初始化红酒所需虚拟头部
	 */
	private void initScreen(){
		redalcView = LayoutInflater.from(AlcDetailsActivity.this).inflate(R.layout.activity_redalc_details, null);
		// homeView is found inside the inflated header, not in the activity layout, which is why
		// the two-argument findView is used.
		homeView = findView(redalcView,R.id.home_viewpager);//广告编号
		/**省份地区选择**/
        CountySelect country_btn = findView(redalcView,R.id.country_btn);
		// The region selector is hidden only when is_redwine is exactly "0"; any other value, null
		// included, leaves it visible.
		if ("0".equals(is_redwine)) {
			country_btn.setVisibility(View.GONE);
		}
		//适配不同分辨率
		ScreenUtil.initScale(redalcView);
		gridView.getRefreshableView().addHeaderView(redalcView);

	}

	/**
	 *获取酒详情
	 * @param cno 分类id
	 * @param origin 产地id
	 */
	public void getCatInfo(String cno,String origin){
		// For red wine, pull-to-refresh is switched off. The first call after isFirst is set uses
		// the default request, and later calls send the origin too. For example, after a refresh
		// the next call loads unfiltered, and a following getCatInfo(cno, "12") is filtered by
		// origin "12". Other categories always use the default request and ignore origin.
		if ("1".equals(is_redwine)){
            gridView.setMode(PullToRefreshBase.Mode.DISABLED);
            if (isFirst){
                selectDefaultApi();
                isFirst = false;
            }else {
                selectAddFieldApi(origin);
            }
		}else {
			selectDefaultApi();
		}
	}

    //根据判断选择加载api
	private void selectDefaultApi(){
		// Only the exact string "custom" selects GoodsApi; any other value, null included, uses
		// MallGoodsApi.
		if ("custom".equals(store)){
            GoodsApi.catInfo(cno,new CatInfoCallback());
        }else {
            MallGoodsApi.catInfo(cno,new CatInfoCallback());
        }
	}

    private void selectRedDefaultApi(){
        if ("custom".equals(store)){
            GoodsApi.catInfo(cno,new RedCatInfoCallback());
        }else {
            MallGoodsApi.catInfo(cno,new RedCatInfoCallback());
        }
    }

    //根据判断选择加载api
	private void selectAddFieldApi(String origin){
		// Same store choice as selectDefaultApi, but both APIs also get the origin and reply
		// through RedCatInfoCallback.
		if ("custom".equals(store)){
			GoodsApi.catInfo(cno,origin, new RedCatInfoCallback());
		}else {
			MallGoodsApi.catInfo(cno,origin, new RedCatInfoCallback());
		}
	}

    /**
     * 获取酒列表
     * @param data
     */
    public void getGoodsList(JSONObject data) {
        // addList replaces the grid's goods with the parsed list on every refresh.
        goodsBeanList = JSON.parseArray(data.getString("goods_list"), GoodsBean.class);
        // The grid shows whatever "goods_list" parses to; the previous list is not merged in.
        adapter.addList(goodsBeanList);
    }

    /**
     *判断是商品是不是下架（0定制品;1成品;2二狗蛋;）
     * @param gstock 是否库存(0无库存;1有库存)
     * @return
     */
    public boolean isGoods(String gstock){
        // Null counts as in stock, "1" is in stock and any other value, for example "0", is not.
        boolean isStock = true;
        if (gstock != null){
            if ("1".equals(gstock)){
                isStock = true;
            }else {
                isStock = false;
            }
        }
    return isStock;
    }

	//解析JSON
	private void analysisJson(JSONObject data){
        //解析Banner广告
        eventList = JSON.parseArray(data.getString("banner_list"), ImageResBean.class);

	}

	/**
	 * 详情页
	 */
	abstract class ADetailsCallback extends HttpCallback{
		/**
		 * The flag is passed on as the HttpCallback dialog switch, so each subclass chooses
		 * whether a progress dialog appears.
		 */
		public ADetailsCallback(boolean showDialog) {
			super(AlcDetailsActivity.this, showDialog);
		}

		/**
		 * Left empty so subclasses can call super without side effects.
		 */
		@Override
		public void resultSuccess(ResponseBean response) {

		}
	}

	/**
	 * 酒详情页
	 */
	private class CatInfoCallback extends ADetailsCallback {
		public CatInfoCallback() {
			// The default category request runs without a progress dialog; the red-wine callback
			// shows one.
			super(false);
			if (AlcDetailsActivity.this.httpCancelListener != null){
				AlcDetailsActivity.this.setHttpCancelListener(AlcDetailsActivity.this.httpCancelListener);
			}
		}

		@Override
		public void resultSuccess(ResponseBean response) {
			// Banners are parsed first because homeView.setData below reads the eventList that
			// analysisJson has just replaced.
			JSONObject data = response.getData();
			AlcDetailsActivity.this.analysisJson(data);
            getGoodsList(data);
			Debug.logError("eventlist:" + eventList.toString());
			homeView.setData(eventList);
		}

		@Override
		public void onEnd() {
			super.onEnd();
			// Whatever the outcome, the refresh indicator is stopped once the request ends.
			gridView.onRefreshComplete();
		}
	}

	/**
	 * 红酒详情页
	 */
	private class RedCatInfoCallback extends ADetailsCallback {
		public RedCatInfoCallback() {
			super(true);
			if (AlcDetailsActivity.this.httpCancelListener != null){
				AlcDetailsActivity.this.setHttpCancelListener(AlcDetailsActivity.this.httpCancelListener);
			}
		}

		@Override
		public void resultSuccess(ResponseBean response) {
			// Unlike CatInfoCallback, this parses the banners but never passes them to homeView,
			// so the header keeps its current images.
			super.resultSuccess(response);
			JSONObject data = response.getData();
			AlcDetailsActivity.this.analysisJson(data);
            getGoodsList(data);
		}

		@Override
		public void onEnd() {
			super.onEnd();
			gridView.onRefreshComplete();
		}
	}

    //GridView适配器
    class MyGridViewAdapter extends ABaseAdapter<GoodsBean> {

        public MyGridViewAdapter(Context context) {
            // Every cell uses the content_gridview layout, which holds the image and the divider
            // looked up in initView.
            super(context, R.layout.content_gridview);
        }

        @Override
        protected IViewHolder<GoodsBean> getViewHolder(int position) {
            // Each call returns a new holder whose initView looks up the cell's image and divider.
            return new IViewHolder<GoodsBean>() {
                ImageView imageGrid;
            	View viewSplit = null;
                @Override
                public void initView() {
                    imageGrid = findView(R.id.grid_image);
                	viewSplit = findView(R.id.viewSpilt);
                }

                // Sets a tap handler on the image, hides the divider for odd positions and shows
                // it for even ones (position 3 hides it, position 2 shows it), then loads the
                // cover image with a placeholder drawable.
                @Override
                public void buildData(int position, final GoodsBean obj) {
                    imageGrid.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        	// goods_type "0" opens DrinksDetalsActivity for the "custom" store and
                        	// DrinksByShopingActivity otherwise. "2" opens DrinksAllCustomActivity
                        	// and "1" opens DrinksByManufactureActivity, each with the item's gid
                        	// as "id". Any other type only shows a toast suggesting an update.
                        	if("0".equals(obj.getGoods_type())){
                                Intent intent;
                            	if ("custom".equals(store)){
                                     intent = new Intent(getContext(), DrinksDetalsActivity.class);
                                }else {
                                     intent = new Intent(getContext(), DrinksByShopingActivity.class);
                                }
                                intent.putExtra("id", obj.getGid());
                                startActivity(intent);
                            }else if ("2".equals(obj.getGoods_type())){
                                Intent intent = new Intent(getContext(), DrinksAllCustomActivity.class);
                                intent.putExtra("id", obj.getGid());
                                startActivity(intent);
                        	}else if ("1".equals(obj.getGoods_type())) {
                                Intent intent = new Intent(getContext(), DrinksByManufactureActivity.class);
                                intent.putExtra("id", obj.getGid());
                                startActivity(intent);
                            }else {
                                showToast("当前版本过旧，建议更新版本");
                            }
                        }
                    });

					//去除右边分割线
					if (position % 2 != 0)
						viewSplit.setVisibility(View.GONE);
					else
						viewSplit.setVisibility(View.VISIBLE);

                    //加载酒图片
                    imageLoader.displayImage(obj.getCover(), imageGrid, BaseApplication.getDisplayImageOptions(R.drawable.bg_middle_custom));
                }
            };
        }
    }
}
