/*
 * Shows sales charts in three WebViews held by a ViewPager, one page per period: page 0 monthly, 1
 * quarterly, 2 yearly. The three tabs set title to the option "1", "2" or "3", and addData
 * requests chart data for every page via DistributorApi.getChart. Each response is loaded into the
 * bundled HTML page and passed to its JavaScript show function. The minus and plus buttons rotate
 * the shared period field show and step the pager. A full-window guide popup appears on the first
 * visit and is flagged in ACache under "first".
 */
package com.px.ww.piaoxiang.acty.manager;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.BaseActivity;
import com.px.ww.piaoxiang.click.BackClick;
import com.ww.bean.ResponseBean;
import com.ww.http.DistributorApi;
import com.ww.network.HttpCallback;
import com.ww.util.ACache;
import com.ww.util.Debug;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.achartengine.GraphicalView;

public class SaleStatisticActivity extends BaseActivity {

    /**
     * Period codes; changeText sends them as the strings "1" to "3", and page i shows period i+1.
     */
    private final int MONTHLY = 1;
    private final int SEASONLY = 2;
    private final int YEARLY = 3;
    private final boolean PLUS = true;
    private final boolean MINUS = false;
    /**
     * Shared state: addData, instantiateItem and setTimeRange all write it, and changeText reads
     * it.
     */
    private int show = MONTHLY;
    private GraphicalView chart_view;
    private FrameLayout minus, plus, chart;
    private TextView range, total, direct, indirect;
    /**
     * Tabs in selection order: 0 total, 1 direct, 2 indirect, matching the indices in
     * setSelectType.
     */
    private TextView[] textViews = new TextView[3];
    private ViewPager viewPager;
    private ChartViewPagerAdapter adapter;
    /**
     * Created once in addWebView and reused for the activity's lifetime; the adapter serves them
     * by position.
     */
    private List<WebView> webViewList;
    /**
     * Current tab option, passed to getChart as option; "1" is total.
     */
    private String title = "1";
    /**
     * Labels indexed by page position, written to range when a page is selected.
     */
    private List<String> timeName = Arrays.asList("月", "季", "年");
    private WebView webChart;
    private PopupWindow popupWindow;
    private LinearLayout saleLLay;
    private ACache aCache;
    /**
     * In-memory copy of the cached "first" value; null means it has not been read from ACache yet.
     */
    private String firstRec;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_sale_statistic;
    }

    @Override
    protected void initView() {
        setTitle("销售统计");
        getLeftTitleBtn(R.drawable.title_btn_back, new BackClick(this));
        total = (TextView) findView(R.id.total);
        direct = (TextView) findView(R.id.direct);
        indirect = (TextView) findView(R.id.indirect);
        saleLLay = (LinearLayout) findView(R.id.sales_llay);
        range = (TextView) findView(R.id.range);
        minus = (FrameLayout) findView(R.id.minus);
        plus = (FrameLayout) findView(R.id.plus);


        viewPager = (ViewPager) findView(R.id.chart_view_pager);


        total.setSelected(true);
        textViews[0] = total;
        textViews[1] = direct;
        textViews[2] = indirect;
        chart_view = Chart.generateMonthlyView(SaleStatisticActivity.this);

        webViewList = new ArrayList<>();
        // Must run before initData, because addData reads webViewList.get(i) for i 0 to 2.
        addWebView();


    }

    @Override
    protected void initListener() {
        addListener(total);
        addListener(direct);
        addListener(indirect);
        addListener(minus);
        addListener(plus);
    }

    @Override
    @JavascriptInterface
    @SuppressLint("SetJavaScriptEnabled")
    protected void initData() {
        aCache = ACache.get(this);
        Debug.logInfo("first:" + getFirst());
        // An empty or missing "first" value means the guide has not been shown yet.
        if (TextUtils.isEmpty(getFirst())) {
            initPopupwind();
        }

        // The adapter exists before any request is sent, since each request's onEnd calls
        // adapter.notifyDataSetChanged.
        adapter = new ChartViewPagerAdapter();
        addData();
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each tab highlights itself, sets its option and refetches all three pages; addData
            // then overwrites show, leaving it at YEARLY.
            case R.id.total:
                setSelectType(0);
                title = "1";
                show = MONTHLY;
                addData();
                break;
            case R.id.direct:
                setSelectType(1);
                title = "2";
                show = MONTHLY;
                addData();
                break;
            case R.id.indirect:
                setSelectType(2);
                title = "3";
                show = MONTHLY;
                addData();
                break;
            case R.id.minus:
                setTimeRange(MINUS, title);
                break;
            case R.id.plus:
                setTimeRange(PLUS, title);
                break;
        }
    }

    private void setSelectType(int type) {
        for (int i = 0; i < textViews.length; i++) {
            if (i != type) {
                textViews[i].setSelected(false);
            } else {
                textViews[i].setSelected(true);
            }
        }
    }

    /**
     * The period rotates on every press, but the pager never wraps. With PLUS from page 2, (2+1)%3
     * is 0, so the page stays. With MINUS from page 0, (0+2)%3 is 2, so the page stays.
     */
    private void setTimeRange(boolean direction, String title) {
        if (direction == PLUS) {
            if (show == MONTHLY) {
                show = SEASONLY;
            } else if (show == SEASONLY) {
                show = YEARLY;
            } else if (show == YEARLY) {
                show = MONTHLY;

            }
            if ((viewPager.getCurrentItem() + 1) % 3 != 0) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % 3);
            }
        } else {
            if (show == MONTHLY) {
                show = YEARLY;
            } else if (show == YEARLY) {
                show = SEASONLY;
            } else if (show == SEASONLY) {
                show = MONTHLY;
            }
            // Adding 2 modulo 3 steps back one page; for example, page 1 goes to (1+2)%3 = 0.
            if ((viewPager.getCurrentItem() + 2) % 3 != 2) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 2) % 3);
            }
        }
    }

    /**
     * Only the current value of show picks the type; title is passed on unchanged.
     */
    private void changeText(String title, WebView web) {
        switch (show) {
            case MONTHLY:
                getChartData(title, "1", web);

                break;
            case SEASONLY:
                getChartData(title, "2", web);

                break;
            case YEARLY:
                getChartData(title, "3", web);
                break;
        }
    }

    private void getChartData(String option, String type, final WebView webView) {
        HttpCallback http = new HttpCallback(this, true) {
            @Override
            public void resultSuccess(ResponseBean response) {
                // The "info" string is later inlined into a JavaScript call, so it must be a valid
                // script expression such as a JSON literal.
                String info = response.getData().getString("info");

                webSetting(info, webView);
            }

            @Override
            public void onEnd() {
                super.onEnd();
                // After the base end handling, the pager is refreshed.
                adapter.notifyDataSetChanged();
            }
        };
        http.setCancelListener(this);
        DistributorApi.getChart(option, type, http);
    }

    /**
     * An empty info leaves the WebView as it was; otherwise the bundled page loads and show(info)
     * runs once it has finished.
     */
    private void webSetting(final String info, final WebView webView) {
        if (!TextUtils.isEmpty(info)) {
            webView.loadUrl("file:///android_asset/demo/index.html");
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Deferred to onPageFinished because show only exists after index.html has
                    // loaded.
                    webView.loadUrl("javascript:show(" + info + ")");
                }

            });
        }
    }

    @JavascriptInterface
    @SuppressLint("SetJavaScriptEnabled")
    private void addWebView() {
        // Exactly three views, one per page; JavaScript is enabled for the chart script and file
        // access for the asset page.
        for (int i = 0; i < 3; i++) {
            final WebView webView = new WebView(this);
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setUseWideViewPort(false);
            // Transparent, so the layout background shows through.
            webView.setBackgroundColor(Color.TRANSPARENT);
            settings.setAllowFileAccess(true);
            webViewList.add(webView);
        }
    }

    /**
     * Setting show to i+1 before each call makes page i request period i+1; when the loop ends,
     * show is YEARLY.
     */
    private void addData() {
        for (int i = 0; i < 3; i++) {
            show = i + 1;
            changeText(title, webViewList.get(i));
        }
    }

    /**
     * Serves the three fixed WebViews and, as page listener, updates the period label.
     */
    class ChartViewPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final WebView webView = webViewList.get(position);
            // Sets the shared period to this page's period when the page is created.
            show = position + 1;


            // A view can have only one parent, so destroyItem must remove it before the same
            // WebView can be added again.
            container.addView(webView);

            return webView;
        }

        @Override
        public int getItemPosition(Object object) {
            // The default result keeps every page in place, so notifyDataSetChanged does not
            // rebuild the WebViews; their content updates in place.
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            range.setText(timeName.get(position));
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * The guide fills the window and a tap on it dismisses it.
     */
    private void initPopupwind() {
        View view = getLayoutInflater().inflate(R.layout.activity_sales_guide, null);
        // The guide covers the whole window.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

            }
        });
        // Showing is delayed by 300 ms so the anchor view is attached to the window before
        // showAtLocation uses it.
        popupHandler.sendEmptyMessageDelayed(0,300);

    }

    private Handler popupHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    popupWindow.showAtLocation(saleLLay, Gravity.NO_GRAVITY, 0, 0);
                    popupWindow.update();//刷新
                    // Any non-null value marks the guide as shown, so getFirst is non-empty on
                    // later visits.
                    saveFirst("string");
                    Debug.logInfo("first:" + getFirst());
                    break;

            }
        }
    };

    /**
     * A null value removes the key, which would make the guide show again next time.
     */
    private void saveFirst(String first) {
        firstRec = first;

        if (firstRec != null) {
            aCache.put("first", firstRec);
            Debug.logInfo("保存first信息成功 ===================================================");
        } else {
            aCache.remove("first");
        }
    }

    /**
     * Reads ACache only while firstRec is null; later calls return the value from memory.
     */
    private String getFirst() {
        if (firstRec == null) {
            firstRec = aCache.getAsString("first");
            Debug.logInfo("获取first信息成功 ===================================================");
        }
        return firstRec;

    }

}
