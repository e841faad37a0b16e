/*
 * Switches bottom-menu tabs by index: menus and fragments are paired by position, each menu gets
 * this click listener, and the constructor shows tab 0. showTab marks only the chosen menu as
 * selected, hides the current fragment and shows or first adds the chosen one in one transaction,
 * then stores it as the current tab.
 */
package com.ww.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import java.util.List;

/**
 * 底部菜单切换：菜单与页面按下标配对，点击菜单显示对应页面并隐藏当前页面
 */
public class MenuTabAdapter implements View.OnClickListener {
    private FragmentActivity activity;
    private List<View> menus;
    private List<Fragment> fragments;
    private int containerId;
    private int currentTab = -1;
    private boolean isAnimation = true;

    public MenuTabAdapter(FragmentActivity activity, List<View> menus, List<Fragment> fragments, int containerId) {
        this.activity = activity;
        this.menus = menus;
        this.fragments = fragments;
        this.containerId = containerId;
        for (View menu : menus) {
            menu.setOnClickListener(this);
        }
        // Runs before setIsAnimation can be called, so the first tab always fades in.
        showTab(0);
    }

    public void setIsAnimation(boolean isAnimation) {
        this.isAnimation = isAnimation;
    }

    @Override
    public void onClick(View menu) {
        // A view not in menus gives -1, which showTab ignores; clicking the current tab does
        // nothing either.
        showTab(menus.indexOf(menu));
    }

    private void showTab(int index) {
        if (index < 0 || index == currentTab) {
            return;
        }
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        if (isAnimation) {
            ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        for (int i = 0; i < menus.size(); i++) {
            menus.get(i).setSelected(i == index);
        }
        // 只有显示中的页面在 onResume 时刷新数据（未加入的页面默认可见）
        if (currentTab >= 0) {
            fragments.get(currentTab).setUserVisibleHint(false);
            ft.hide(fragments.get(currentTab));
        }
        Fragment fragment = fragments.get(index);
        if (fragment.isAdded()) {
            fragment.setUserVisibleHint(true);
            ft.show(fragment);
        } else {
            // A fragment added for the first time gets no setUserVisibleHint call.
            ft.add(containerId, fragment);
        }
        ft.commit();
        currentTab = index;
    }
}
