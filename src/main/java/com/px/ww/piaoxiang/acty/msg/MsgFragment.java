/*
 * Message tab: a pull-to-refresh list whose first row is a search bar and whose other rows are
 * message categories from MsgApi.typeList. Each pull calls getTypeList. It stores the first two
 * keyword templates in the static keyWordStr1 and keyWordStr2 fields, where other classes can read
 * them, then hands the combined list to MsgAdapter and ends the refresh in onEnd. showTime turns a
 * timestamp into a label relative to the current week in UTC+8. saveHistory and getHistory keep a
 * HistoryBean both in memory and in ACache under "history".
 */
package com.px.ww.piaoxiang.acty.msg;

import android.content.Context;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.BaseFragment;
import com.ww.adapter.msg.MsgAdapter;
import com.ww.bean.ResponseBean;
import com.ww.bean.msg.AMessage;
import com.ww.bean.msg.HistoryBean;
import com.ww.bean.msg.NoticeMessage;
import com.ww.bean.msg.SearchMessage;
import com.ww.http.MsgApi;
import com.ww.network.HttpCallback;
import com.ww.util.ACache;
import com.ww.util.Debug;
import com.ww.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class MsgFragment extends BaseFragment {
    /**
     * Rewritten on every successful type-list load; a field is "" when the server sends fewer
     * templates.
     */
    public static String keyWordStr1;
    public static String keyWordStr2;

    private ACache aCache;
    private PullToRefreshListView message_list;

    private MsgAdapter adapter;

    private HistoryBean historyBean;
    private HistoryBean mHistory;
    private Context context;
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_msg;
    }

    @Override
    protected void initView() {
        setTitle("消息");

        message_list = (PullToRefreshListView) findView(R.id.msg_list);
    }

    @Override
    protected void initListener() {
        message_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getTypeList();
            }
        });
    }

    @Override
    protected void initData() {
        // aCache is only set here, so getHistory and saveHistory must not run before initData.
        aCache = ACache.get(getContext());
        historyBean = new HistoryBean();
        mHistory = new HistoryBean();
        context = getActivity();
        adapter = new MsgAdapter(getContext());
        message_list.setAdapter(adapter);

        setOnRefresh(message_list);
    }

    private void getTypeList(){
        HttpCallback callback = new HttpCallback(context,false) {
            @Override
            public void resultSuccess(ResponseBean response) {
                JSONObject data = response.getData();

                // Only the first two template entries are used and missing ones stay empty, so a
                // single entry leaves keyWordStr2 as "".
                JSONArray keywordsTemplate = data.getJSONArray("keywords_template");

                String keysOne = "";
                String keysTwo = "";
                if(!keywordsTemplate.isEmpty()){
                    if(keywordsTemplate.size() >= 1)
                        keysOne = keywordsTemplate.get(0).toString();
                    if(keywordsTemplate.size() >= 2)
                        keysTwo = keywordsTemplate.get(1).toString();
                }

                keyWordStr1 = keysOne;
                keyWordStr2 = keysTwo;

                Debug.logError("keyword:"+keyWordStr1+";"+keyWordStr2);

                List<NoticeMessage> noticeList = JSON.parseArray(data.getString("type_list"),NoticeMessage.class);

                List<AMessage> msg = new ArrayList<>();

                // The search row sits at index 0, so category rows start at index 1.
                msg.add(new SearchMessage());//加入搜索栏
                msg.addAll(noticeList);//加入类别

                adapter.addList(msg);
            }

            @Override
            public void onEnd() {
                super.onEnd();

                // Runs after super.onEnd so the list leaves its refreshing state once the request
                // is over.
                message_list.onRefreshComplete();
            }
        };

        callback.setCancelListener(this);

        MsgApi.typeList(callback);
    }

    /**
     * Returns "" when the date cannot be parsed, "今天" for today, a weekday name for another day in
     * the same Monday-based week, and otherwise the first ten characters of the input, its
     * yyyy-MM-dd part.
     */
    public static String showTime(String date){

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        String label = "";

        Date time = StringUtils.toDate(date);

        if(time != null){


            // 604800000 ms is one week, and 288000000 ms is 80 hours: the 8-hour zone offset plus
            // 3 days. Epoch day 0 is a Thursday, so after the shift each week index changes at
            // local midnight between Sunday and Monday; Sunday 23:00 and the following Monday
            // 01:00 get week indexes one apart.
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));


            //按东八区计算，偏移量另含3天，使一周从周一开始
            long lw = (time.getTime()+288000000L)/604800000L;//这个日期所在的周

            //当前日期所在的周
            long cw = (cal.getTimeInMillis()+288000000L)/604800000L;

            //相差的周数为
            int week = (int) (cw - lw);

            // Only dates in the current week get a day label; earlier weeks, and any future week,
            // which gives a negative difference, fall through to the date text.
            if(week == 0) {
                long lt = (time.getTime()+288000000L)/86400000L;

                long ct = (cal.getTimeInMillis()+288000000L)/86400000L;

                // Day indexes carry the same shift, so their difference counts local calendar
                // days: 0 is today and 1 is yesterday.
                int days = (int)(ct - lt);

                cal.setTime(time);

                Debug.logError("" + cal.get(Calendar.DAY_OF_WEEK));

                System.out.println(days);

                Debug.logError("days:"+days);

                if(days == 0)
                    label = "今天";
                else {
                    cal.setTime(time);
                    // Calendar numbers Sunday as 1 through Saturday as 7, read in the Shanghai
                    // zone, so subtracting 1 maps Sunday to case 0; a Wednesday gives 4 - 1 = 3,
                    // which is 星期三.
                    switch (cal.get(Calendar.DAY_OF_WEEK) - 1) {
                        case 0:
                            label = "星期日";
                            break;
                        case 1:
                            label = "星期一";
                            break;
                        case 2:
                            label = "星期二";
                            break;
                        case 3:
                            label = "星期三";
                            break;
                        case 4:
                            label = "星期四";
                            break;
                        case 5:
                            label = "星期五";
                            break;
                        case 6:
                            label = "星期六";
                            break;
                    }
                }
            }else
                label = date.substring(0,10);
        }

        return label;
    }

    /**
     * Passing null empties the field and removes the "history" entry, so the next getHistory call
     * goes back to ACache.
     */
    public void saveHistory(HistoryBean history) {
        mHistory = history;
        if(history != null) {
            aCache.put("history", mHistory);
        }else
            aCache.remove("history");
    }

    public HistoryBean getHistory() {
        // The cache is read only while mHistory is null, and since initData sets a fresh
        // HistoryBean, that happens only after saveHistory(null).
        if(mHistory == null) {
            mHistory = (HistoryBean) aCache.getAsObject("history");
        }
        return mHistory;
    }
}
