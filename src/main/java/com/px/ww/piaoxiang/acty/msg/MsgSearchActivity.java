/*
 * Runs the message search screen: it shows a short keyword history, sends searches to the server
 * and opens the results screen when the server finds notices. The history list is read from and
 * written back to the ACache entry "history", and the in-memory copy is reloaded from it only
 * while that copy is null. Its last two slots hold the two keywords passed in by the launching
 * intent. Up to three of the user's own searches sit in front of them, newest first. A search is
 * sent whether it is typed and submitted from the keyboard or picked from the history list, and
 * the history is then updated so a repeated keyword moves to the front instead of being stored
 * twice.
 */
package com.px.ww.piaoxiang.acty.msg;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.BaseActivity;
import com.ww.adapter.msg.MsgSearchAdapter;
import com.ww.bean.ResponseBean;
import com.ww.bean.msg.HistoryBean;
import com.ww.bean.notices.NoticeListBean;
import com.ww.http.MsgApi;
import com.ww.network.HttpCallback;
import com.ww.util.ACache;
import com.ww.util.Debug;
import com.ww.view.ClearEditText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MsgSearchActivity extends BaseActivity {
    /**
     * Sent to the server as the page size for every search from this screen.
     */
    private final static String LIMIT_NUMBER = "5";
    private final static String TOTAL_FLAG_NUMBER = "1";

    private TextView searchCancle;
    private ClearEditText searchContent;
    private ImageView searchSelect;
    private ListView showKeys;
    private MsgSearchAdapter adapter;
    private TextView searchNoShow;

    private String limit;
    private String total_flag;
    /**
     * Paging cursor returned by the server; an empty value asks for the first page, and it is
     * cleared after every response.
     */
    private String last_value;
    private String keywords;

    private List<String> keysList;
    private HistoryBean historyBean;
    /**
     * The two keywords from the launching intent, kept in the last two history slots and never
     * moved to the front.
     */
    private String keyone, keytwo;
    private ACache aCache;
    /**
     * The copy that getHistory returns; once set, the cache is no longer read.
     */
    private HistoryBean mHistory;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_msg_search;
    }

    @Override
    protected void initView() {
        searchCancle = (TextView) findView(R.id.msg_search_cancel);
        searchSelect = (ImageView) findView(R.id.img_search);
        searchNoShow = (TextView) findView(R.id.search_src_show);
        searchContent = (ClearEditText) findView(R.id.search_src_edit);
        showKeys = (ListView) findView(R.id.msg_search_keysList);
    }

    @Override
    protected void initListener() {
        searchCancle.setOnClickListener(this);
        searchContent.setOnClickListener(this);
        searchContent.setOnEditorActionListener(onEditorActionListener);
        showKeys.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected void initData() {
        limit = LIMIT_NUMBER;
        total_flag = TOTAL_FLAG_NUMBER;
        last_value = "";
        keysList = new ArrayList<>();
        historyBean = new HistoryBean();
        aCache = ACache.get(this);
        // Starts from the cached history, if any, so the intent keywords below are placed relative
        // to what was saved before.
        if (getHistory() != null) {
            keysList.clear();
            keysList.addAll(getHistory().getList());
        }
        if (getIntent() != null) {
            Intent intent = getIntent();
            keyone = intent.getStringExtra("keyWordOne");
            keytwo = intent.getStringExtra("keyWordTwo");
            Debug.logError("key:" + keyone + keytwo);
            // With fewer than two entries the intent keywords are appended; otherwise they
            // overwrite the last two slots, e.g. [a,b,c,d,e] becomes [a,b,c,one,two], and the
            // result is persisted.
            if (keysList.size() < 2) {
                keysList.add(keyone);
                keysList.add(keytwo);
            } else {
                keysList.set(keysList.size() - 2, keyone);
                keysList.set(keysList.size() - 1, keytwo);
                historyBean.setList(keysList);
                this.saveHistory(historyBean);
                Debug.logError("history:"+getHistory().getList().get(2).toString());
            }
        }

        adapter = new MsgSearchAdapter(this, keysList);
        showKeys.setAdapter(adapter);
        showKeys.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_src_edit:
                // Shows the history again after a search had hidden it behind the result text.
                showKeys.setVisibility(View.VISIBLE);
                searchNoShow.setVisibility(View.GONE);
                if (getHistory() != null) {
                   adapter.addList(getHistory().getList());
                }
                break;
            case R.id.msg_search_cancel:
                finish();
                break;
            default:
                break;
        }
    }
    TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Hides the keyboard before searching so the result text is not covered.
                InputMethodManager imm = (InputMethodManager) v.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
                            0);
                }
                keywords = searchContent.getText().toString().trim();
                if (TextUtils.isEmpty(keywords)) {
                    showToast("搜索内容不能为空");
                } else {

                    // The request uses the keyword as it is now, so clearing the field below only
                    // stops the history update, not the search.
                    searching(keywords);
                    // A keyword found in the first three slots is removed here and re-added at the
                    // front by save; one found in the last two slots (an intent keyword) leaves
                    // mark 0 and is not stored again.
                    int num = toSameKeyWord(keywords);
                    if (num != -1) {
                        int mark = same(num);
                        if (mark == 0) {
                            // The empty literal makes save skip the insert.
                            keywords = "";
                        }
                    }
                    save(keywords);
                    showKeys.setVisibility(View.GONE);
                    searchNoShow.setVisibility(View.VISIBLE);
                }
                // Returning true consumes the search action; any other editor action falls through
                // to default handling.
                return true;
            }
            return false;
        }
    };
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            keywords = keysList.get(position).toString().trim();
            searchContent.setText(keywords);
            searchContent.setSelection(keywords.length());
            searching(keywords);

            int num = toSameKeyWord(keywords);
            if (num != -1) {

                // A tapped intent keyword is never copied to the front; other matches go through
                // the same move-to-front rule as typed searches.
                if (!keywords.equals(keyone)&&!keywords.equals(keytwo)) {
                    int mark = same(num);
                    if (mark == 0) {
                        keywords = "";
                    }
                }else{
                    keywords="";
                }

            }
            save(keywords);
            showKeys.setVisibility(View.GONE);
            searchNoShow.setVisibility(View.VISIBLE);
        }
    };

    /**
     * The callback may finish after keywords has been cleared elsewhere, so it uses this final
     * parameter for the intent and the message.
     */
    public void searching(final String keywords) {
        HttpCallback callback = new HttpCallback(MsgSearchActivity.this, true) {
            List<NoticeListBean> noticeList = new ArrayList<>();

            @Override
            public void resultSuccess(ResponseBean response) {
                JSONObject data = response.getData();
                Debug.logInfo("response:-" + response.toString());
                JSONObject paging = data.getJSONObject("paging");
                // Read before the list so it can be passed along to the results screen for loading
                // later pages.
                last_value = paging.getString("last_value");
                noticeList = JSON.parseArray(data.getString("notice_list"),
                        NoticeListBean.class);
                // Only a non-empty result opens the results screen; otherwise the no-results
                // message names the keyword.
                if (noticeList.size() != 0) {
                    Intent intent = new Intent(MsgSearchActivity.this, MsgSearchSuccessActicity.class);
                    intent.putExtra("noticeList", (Serializable) noticeList);
                    intent.putExtra("keywords", keywords);
                    intent.putExtra("last_value", last_value);
                    startActivity(intent);
                    searchNoShow.setText("");
                    showKeys.setVisibility(View.VISIBLE);
                }else{
                    searchNoShow.setText("抱歉，没有关于“"+keywords+"”的结果");
                }
                // Resets the cursor so the next search from this screen starts again at the first
                // page.
                last_value = "";
            }
        };
        callback.setCancelListener(this);
        MsgApi.search(last_value, limit, total_flag, keywords, callback);
    }

    private void save(final String key) {
        // Inserting at index 0 and then dropping index 3 once the size passes five keeps the two
        // intent keywords at the end, e.g. [x,a,b,c,one,two] becomes [x,a,b,one,two].
        if(keysList!=null&&key!="") {
            keysList.add(0, key);
            if (keysList.size() > 5) {
                keysList.remove(3);
            }
            adapter.addList(keysList);
            historyBean.setList(keysList);
            this.saveHistory(historyBean);
        }
    }

    /**
     * Passing null clears both the in-memory copy and the cached entry.
     */
    private void saveHistory(HistoryBean history) {
        mHistory = history;
        if(mHistory!=null) {
            aCache.put("history",mHistory);
        }
        else {
            aCache.remove("history");
        }
    }

    private HistoryBean getHistory(){
        // Reads the cache at most once until mHistory is set, so later calls see in-memory changes
        // rather than the stored copy.
        if(mHistory==null){
            mHistory=(HistoryBean)aCache.getAsObject("history");
        }
        return mHistory;
    }

    // Index of the last history entry equal to key, or -1
    private int toSameKeyWord(String key) {
        int num = -1;
        // Scans the whole list so the last match wins, which finds an intent keyword in the tail
        // even if the same text is also in front.
        for (int i = 0; i < keysList.size(); i++) {
            if (key.equals(keysList.get(i).toString())) {
                num = i;
            }
        }
        return num;
    }

    // Removes the entry if it is among the first three; returns 1 if removed, else 0
    private int same(int i) {
        int num = 0;
        // Indices 3 and above are the intent keyword slots and are kept in place.
        if (i < 3) {
            keysList.remove(i);
            num = 1;
        }
        return num;
    }

}
