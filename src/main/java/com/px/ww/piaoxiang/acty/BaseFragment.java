/*
 * Fragment form of BaseActivity. onCreateView inflates and scales the layout, binds the title bar
 * and runs initView, initListener and initData before it returns the root, so these hooks run
 * again each time the view is rebuilt. isCancel is cleared for each new view and set when the view
 * is destroyed, so request callbacks can skip a fragment whose views are gone while the fragment
 * itself lives on. isPause follows onResume and onPause.
 */
package com.px.ww.piaoxiang.acty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.px.ww.piaoxiang.BaseApplication;
import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.base.TitleBar;
import com.ww.bean.UserBean;
import com.ww.network.IHttpCancelListener;
import com.ww.util.AppUtils;
import com.ww.util.ScreenUtil;
import com.ww.util.ToastUtil;

/**
 * 页面片段基类：布局 → initView → initListener → initData，标题栏与请求取消状态
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener, IHttpCancelListener {
    private View rootView;
    private TitleBar titleBar;
    private boolean isPause;
    private boolean isCancel;

    protected abstract int getLayoutResId();

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutResId(), container, false);
        ScreenUtil.initScale(rootView);
        titleBar = TitleBar.factory(getActivity()).init(rootView.findViewById(R.id.title_bar));
        // Cleared here because a fragment kept in the back stack gets a new view after
        // onDestroyView has set the flag.
        isCancel = false;
        initView();
        initListener();
        initData();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        isPause = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        isPause = true;
    }

    @Override
    public void onDestroyView() {
        isCancel = true;
        super.onDestroyView();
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
     * 宿主 Activity（请求回调需要 Activity 来显示对话框）
     */
    public Context getContext() {
        // Returns null while the fragment is not attached, because getActivity does.
        return getActivity();
    }

    public <T extends View> T findView(int id) {
        // Searches only inside rootView, so it works from initView onward and not before
        // onCreateView.
        return (T) rootView.findViewById(id);
    }

    public void addListener(View v) {
        v.setOnClickListener(this);
    }

    public TextView setTitle(String title) {
        return titleBar.setTitle(title);
    }

    public Button getLeftTitleBtn(int drawableRes, View.OnClickListener listener) {
        return titleBar.getLeftTitleBtn(drawableRes, listener);
    }

    public void showToast(String msg) {
        // Uses the host activity, so it needs the fragment to be attached.
        ToastUtil.showToast(getActivity(), msg);
    }

    public UserBean getUser() {
        return BaseApplication.getInstance().getCurrentUser();
    }

    /**
     * 下拉刷新控件：开始第一次刷新
     */
    public void setOnRefresh(PullToRefreshBase<?> refreshView) {
        AppUtils.autoPulltoRefresh(refreshView);
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    public void startActivity(Class<?> cls, Bundle extras) {
        startActivity(new Intent(getActivity(), cls).putExtras(extras));
    }
}
