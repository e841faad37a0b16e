/*
 * Base for app screens. onCreate opens the database helper, sets and scales the layout, binds the
 * title bar, then calls initView, initListener and initData in that order, so subclasses can use
 * findView and the title methods from initView onward. isPause and isCancel are exposed through
 * IHttpCancelListener, so request code can tell whether the screen is in the background or going
 * away. The class also wraps the shared user from BaseApplication and a push record kept as JSON
 * in its own preferences file.
 */
package com.px.ww.piaoxiang.acty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.px.ww.piaoxiang.BaseApplication;
import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.base.ITileBarInterface;
import com.px.ww.piaoxiang.acty.base.TitleBar;
import com.ww.bean.UserBean;
import com.ww.bean.user.PushBean;
import com.ww.db.DBHelper;
import com.ww.network.IHttpCancelListener;
import com.ww.util.AppUtils;
import com.ww.util.ScreenUtil;
import com.ww.util.ToastUtil;

/**
 * 页面基类：布局 → initView → initListener → initData，标题栏与请求取消状态
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener,
        IHttpCancelListener, ITileBarInterface {
    private static final String KEY_PUSH = "push";

    /**
     * Set before the layout is inflated, so subclasses can use it in initView.
     */
    public DBHelper db;
    private TitleBar titleBar;
    private boolean isPause;
    /**
     * Becomes true once the activity is finishing or destroyed; request callbacks read it through
     * isCancel.
     */
    private boolean isCancel;

    protected abstract int getLayoutResId();

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        db = DBHelper.getInstance().initDBHelper(this);
        setContentView(getLayoutResId());
        // The first child of the content frame is the root of the layout that was just set, so the
        // whole screen gets scaled.
        ScreenUtil.initScale(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        // Looks up the view with id title_bar in this layout; all the title methods below go
        // through this bar.
        titleBar = TitleBar.factory(this).init(findViewById(R.id.title_bar));
        initView();
        initListener();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
        // Set only when this pause is part of finishing, so a screen sent to the background keeps
        // its pending requests.
        isCancel = isFinishing();
    }

    @Override
    protected void onDestroy() {
        // Set before super, so the flag is already true during the rest of teardown.
        isCancel = true;
        super.onDestroy();
    }

    @Override
    public boolean isCancel() {
        return isCancel;
    }

    @Override
    public boolean isPause() {
        return isPause;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Unchecked cast: the type at the call site picks T, so a wrong type fails with
     * ClassCastException at the assignment.
     */
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    public <T extends View> T findView(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    /**
     * Sends clicks to this activity's onClick, which does nothing unless a subclass overrides it.
     */
    public void addListener(View v) {
        v.setOnClickListener(this);
    }

    @Override
    public Button getLeftTitleBtn(int _id, View.OnClickListener _listener) {
        return titleBar.getLeftTitleBtn(_id, _listener);
    }

    @Override
    public Button getRightTitleBtn(int _id, View.OnClickListener _listener) {
        return titleBar.getRightTitleBtn(_id, _listener);
    }

    @Override
    public TextView setTitle(String _str) {
        return titleBar.setTitle(_str);
    }

    @Override
    public void setTitle(View _view, RelativeLayout.LayoutParams _params) {
        titleBar.setTitle(_view, _params);
    }

    public void showToast(String msg) {
        ToastUtil.showToast(this, msg);
    }

    public void hideSoftKeyBord() {
        View focus = getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public UserBean getCurrentUser() {
        return BaseApplication.getInstance().getCurrentUser();
    }

    public void setUser(UserBean userBean) {
        BaseApplication.getInstance().saveUser(userBean);
    }

    public PushBean getPush() {
        return getPush(this);
    }

    public void setPush(PushBean pushBean) {
        setPush(this, pushBean);
    }

    /** The stored push binding; PushReceiver keeps its channel id there. */
    public static PushBean getPush(Context context) {
        // The preferences file and the key are both "push". When nothing is stored the text is
        // null and so is the result, and PushReceiver then creates a new record.
        return JSON.parseObject(context.getSharedPreferences(KEY_PUSH, MODE_PRIVATE).getString(KEY_PUSH, null), PushBean.class);
    }

    public static void setPush(Context context, PushBean pushBean) {
        // Stores the whole record as JSON and replaces any earlier value.
        context.getSharedPreferences(KEY_PUSH, MODE_PRIVATE).edit().putString(KEY_PUSH, JSON.toJSONString(pushBean)).apply();
    }

    /**
     * 下拉刷新控件：开始第一次刷新
     */
    public void setOnRefresh(PullToRefreshBase<?> refreshView) {
        AppUtils.autoPulltoRefresh(refreshView);
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startActivity(Class<?> cls, Bundle extras) {
        // putExtras copies the bundle's entries into the intent.
        startActivity(new Intent(this, cls).putExtras(extras));
    }
}
