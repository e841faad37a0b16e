/*
 * A pull-to-refresh home list that requests the home index and shows one mixed list of rows. The
 * rows are a banner pager, category images, one thumb header row and recommended wine rows, and
 * each is bound by a holder picked from the row's type() value. onLoad starts the first refresh
 * and marks the view loaded. Each refresh calls HomeApi.index with IndexDataCallback, which builds
 * the rows and hands them to the adapter, then stops the spinner when the request ends. A wine
 * row's like button updates the UI at once and sends HomeApi.like, and ThumbCallback writes the
 * server's count back into the row. Both callbacks attach the listener given to
 * setHttpCancelListener, when one is set, before they start.
 */
package com.px.ww.piaoxiang.acty.home;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.px.ww.piaoxiang.BaseApplication;
import com.px.ww.piaoxiang.R;
import com.ww.adapter.ABaseAdapter;
import com.ww.adapter.IViewHolder;
import com.ww.bean.ImageResBean;
import com.ww.bean.ResponseBean;
import com.ww.bean.home.AResource;
import com.ww.bean.home.BannerResource;
import com.ww.bean.home.CatResource;
import com.ww.bean.home.HomeOnLoading;
import com.ww.bean.home.ThumbResource;
import com.ww.bean.home.WineRecesource;
import com.ww.http.HomeApi;
import com.ww.network.HttpCallback;
import com.ww.network.IHttpCancelListener;
import com.ww.util.AppUtils;
import com.ww.util.Debug;
import com.ww.view.NewTextView;

import java.util.ArrayList;
import java.util.List;

public class FragmentHomeCustom extends LinearLayout implements HomeOnLoading {
    private PullToRefreshListView listview;
    private List<ImageResBean> viewList;
    private IHttpCancelListener httpCancelListener;
    private Context context;
    /**
     * Set by onLoad and never cleared, so isLoad stays true afterwards.
     */
    private boolean isLoading = false;
    private MyListAdapter adapter;
    private ImageLoader imageLoader;

    public FragmentHomeCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates list_all into this LinearLayout; the context is kept for the adapter, callbacks
        // and activity starts.
        inflate(context, R.layout.list_all, this);
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        initView();
        initListener();
    }

    private void initView() {
        listview = (PullToRefreshListView) findViewById(R.id.listAll);
        viewList = new ArrayList<>();
        adapter = new MyListAdapter(context);
        listview.setAdapter(adapter);
    }

    private void initListener() {
        // Pulling is allowed only from the top; the list has no load-more.
        listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // viewList is cleared; addList then replaces the adapter's rows with the new result.
                viewList.clear();
                HomeApi.index(new IndexDataCallback());
            }
        });
    }

    @Override
    public void setHttpCancelListener(IHttpCancelListener httpCancelListener) {
        this.httpCancelListener = httpCancelListener;
    }

    @Override
    public boolean isLoad() {
        // True only after onLoad has run once.
        return isLoading;
    }

    @Override
    public void onLoad() {
        // Starts the pull-to-refresh through AppUtils, which leads to onRefresh and the index
        // request.
        AppUtils.autoPulltoRefresh(listview);
        isLoading = true;
    }

    /**
     * Binds type 3 rows, which are recommended wines: like count, summary, image and like state.
     */
    class DetailsViewHolder extends IViewHolder<AResource> {
        LinearLayout details, love_choice;
        ImageView imageView;
        ImageView details_image;
        TextView thumb_num,thumb_text,thumb_flow;
        NewTextView  thumb_summary;
        @Override
        public void initView() {
            details = (LinearLayout) findView(R.id.content_list_details);
            love_choice = (LinearLayout) findView(R.id.love_choice);
            imageView = (ImageView) findView(R.id.love_image);
            thumb_num = (TextView) findView(R.id.thumb_num);
            thumb_text= (TextView) findView(R.id.thumb_text);
            details_image = (ImageView) findView(R.id.details_image);
            thumb_summary = (NewTextView) findView(R.id.thumb_summary);
            thumb_flow = (TextView) findView(R.id.thumb_flow);
        }

        @Override
        public void buildData(int position, AResource obj) {
             final WineRecesource wineResource = (WineRecesource) obj;
                thumb_num.setText(wineResource.getLike_num());
                 thumb_summary.setText(wineResource.getSummary());
             details_image.setScaleType(ImageView.ScaleType.CENTER);
            imageLoader.displayImage(wineResource.getImg(), details_image, BaseApplication.getDisplayImageOptions(R.drawable.bg_middle_custom));
            String liked=wineResource.getLiked();
            Debug.logInfo(liked);
                         // Only "0" means not yet liked. Any other value, including null, shows
                         // the liked state and makes the button unclickable.
                         if("0".equals(liked)){
                                 imageView.setImageResource(R.drawable.love_off);
                                 thumb_text.setText("赞");
                                 // setOnClickListener makes the view clickable again, so a
                                 // recycled holder that earlier showed a liked row becomes usable
                                 // for this unliked one.
                                 love_choice.setOnClickListener(new View.OnClickListener() {
                                 @Override
                                 public void onClick(View v) {
                                     // The UI is switched to liked before the request is sent.
                                     // Setting liked to "1" makes a later rebind of this row show
                                     // it as liked.
                                     imageView.setImageResource(R.drawable.love_on);
                                     thumb_text.setText("已赞");
                                     love_choice.setClickable(false);
                                     wineResource.setLiked("1");
                                     getThumb(wineResource, thumb_num);
                                    }
                             });

                         }else{

                                 imageView.setImageResource(R.drawable.love_on);
                                 thumb_text.setText("已赞");
                                 love_choice.setClickable(false);
                         }



        }
    }

    /**
     * The type 2 header row only shows its layout; nothing is bound.
     */
    class ThumbViewHolder extends IViewHolder<AResource> {
        @Override
        public void initView() {

        }


        @Override
        public void buildData(int position, AResource obj) {


        }
    }

    class ViewPagerViewHolder extends IViewHolder<AResource> {
        FragmentHomeView homeView;

        @Override
        public void initView() {
            homeView = (FragmentHomeView) findView(R.id.home_viewpager);
        }

        @Override
        public void buildData(int position, AResource obj) {

            // Type 0 rows are a single BannerResource whose image list goes to the pager.
            BannerResource br = (BannerResource) obj;
            homeView.setData(br.getList());
        }
    }


    class ImageListViewHolder extends IViewHolder<AResource> {
        ImageView imgView;

        @Override
        public void initView() {
            imgView = (ImageView) findView(R.id.image_list);
            imgView.setScaleType(ImageView.ScaleType.CENTER);
            // The listener is set once per holder and reads the row's CatResource from the tag, so
            // a recycled view opens the category it currently shows.
            imgView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CatResource resources=(CatResource) v.getTag();

                    Intent intent = new Intent(context, AlcDetailsActivity.class);
                    // The detail screen gets store "custom" plus the category's cno, is_redwine
                    // flag and name as title.
                    intent.putExtra("store","custom");
                    intent.putExtra("cno", resources.getCno());
                    intent.putExtra("is_redwine", resources.getIs_redwine());
                    intent.putExtra("titleName", resources.getCname());
                    context.startActivity(intent);
                }
            });
        }


        @Override
        public void buildData(int position, AResource obj) {
                    CatResource resources=(CatResource) obj;
                    imgView.setTag(resources);
                    imageLoader.displayImage(resources.getImg(), imgView, BaseApplication.getDisplayImageOptions(R.drawable.bg_middle_custom));

        }
    }

    class MyListAdapter extends ABaseAdapter<AResource> {
        public MyListAdapter(Context context) {
            super(context, 0);
        }

        @Override
        public int getViewTypeCount() {
            // Must cover the type() values 0 to 3 used by getItemViewId and getViewHolder.
            return 4;
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position).type();
        }

        @Override
        protected int getItemViewId(int position) {
            int type = getItemViewType(position);
            int i;
            switch (type) {
                case 0:
                    i = R.layout.fragment_home1;
                    break;
                case 1:
                    i = R.layout.image_list;
                    break;
                case 2:
                    i = R.layout.content_list_thumb;
                    break;
                case 3:
                    i = R.layout.content_list_thumbdetails;
                    break;
                default:
                    i = super.getItemViewType(position);

            }
            return i;
        }

        @Override
        protected IViewHolder<AResource> getViewHolder(int position) {
            int type = getItemViewType(position);
            IViewHolder holder;
            switch (type) {
                case 0:
                    holder = new ViewPagerViewHolder();
                    break;
                case 1:
                    holder = new ImageListViewHolder();
                    break;

                case 2:

                    holder = new ThumbViewHolder();
                    break;
                case 3:
                    holder = new DetailsViewHolder();
                    break;
                // Any type other than 0 to 3 throws NullPointerException.
                default:
                    throw new NullPointerException();
            }

            return holder;
        }
    }

    /*
    定制回掉
     */
    abstract class ACallBack extends HttpCallback{
        public ACallBack(boolean show) {
            super(context, show);
        }

        @Override
        public void onStart() {
            if (httpCancelListener != null) {
                setCancelListener(httpCancelListener);
            }
            super.onStart();
        }



    }

    /*
    返回网络数据回掉
     */
    class IndexDataCallback extends ACallBack {
        public IndexDataCallback() {
            // Runs without show, unlike ThumbCallback.
            super(false);

        }

        @Override
        public void onStart() {
            if (httpCancelListener != null) {
                setCancelListener(httpCancelListener);
            }
            super.onStart();
        }

        @Override
        public void resultSuccess(ResponseBean response) {
            List<ImageResBean> bannerLists = JSON.parseArray(response.getData().getString("banner_list"), ImageResBean.class);
            //轮播图
            List<CatResource> catLists = JSON.parseArray(response.getData().getString("cat_list"), CatResource.class);
            //列表分类数据
            String wine_list = response.getData().getString("wine_list");
            Debug.logDebug("wine_list:" + wine_list);
            List<WineRecesource> wineLists = JSON.parseArray(wine_list, WineRecesource.class);
            //推荐分类数据

            BannerResource br = new BannerResource();
            br.setList(bannerLists);
            // Rows are ordered as one banner row, all categories, one thumb header, then all
            // wines. Example: 2 categories and 3 wines give 7 rows in the order banner, cat, cat,
            // thumb, wine, wine, wine.
            List<AResource> res = new ArrayList<>();
            res.add(br);
            res.addAll(catLists);
            res.add(new ThumbResource());
            res.addAll(wineLists);
            adapter.addList(res);
        }

        @Override
        public void onEnd() {
            super.onEnd();
            // Stops the pull-to-refresh indicator once the index request ends.
            listview.onRefreshComplete();
        }
    }
    /*
    点赞请求回调
     */
    class ThumbCallback extends ACallBack {
         /**
          * The count TextView and wine of the row whose like button was tapped.
          */
         TextView textView;
         WineRecesource wine;

        @Override
        public void resultSuccess(ResponseBean response) {
            // Shows the server's new like count and keeps it in the wine for a later rebind; the
            // heart and text were already set to liked on click.
            String like_num = response.getData().getJSONObject("result").getString("like_num");
            wine.setLike_num(like_num);
            textView.setText(like_num);

        }


        public ThumbCallback(WineRecesource wine, TextView textView) {
            // Passes true for show, unlike the index request.
            super(true);
            this.wine=wine;
            this.textView=textView;

        }
    }

    /**
     * Sends the like for the wine's wid; ThumbCallback then updates that wine and its count view.
     */
    public void  getThumb(WineRecesource wine,TextView textView){
        HomeApi.like(wine.getWid(), new ThumbCallback(wine, textView));
    }



}
