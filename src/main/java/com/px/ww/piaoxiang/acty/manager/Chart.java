package com.px.ww.piaoxiang.acty.manager;

import android.content.Context;

import org.achartengine.GraphicalView;

/**
 * 销售统计图表。The charts themselves are drawn by the WebView pages of SaleStatisticActivity;
 * the view made here is kept by the activity but never attached.
 */
public class Chart {

    private Chart() {
    }

    /**
     * 月度销售图表的视图
     */
    public static GraphicalView generateMonthlyView(Context context) {
        // Each call makes a new view. No chart data is given to it here.
        return new GraphicalView(context);
    }
}
