/*
 * Main screen with five bottom menu tabs, each paired by list position with a fragment. initView
 * builds both lists and hands them, with the content container id, to MenuTabAdapter. A new intent
 * carrying a "tab" extra selects a tab by simulating a click on its menu view. Back must be
 * pressed twice within two seconds to close the process.
 */
package com.px.ww.piaoxiang.acty;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.cart.CartFragment;
import com.px.ww.piaoxiang.acty.home.HomeFragment;
import com.px.ww.piaoxiang.acty.manager.ManagerFragment;
import com.px.ww.piaoxiang.acty.msg.MsgFragment;
import com.px.ww.piaoxiang.acty.user.UserFragment;
import com.ww.adapter.MenuTabAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @index 页面
 */
public class IndexActivity extends BaseActivity {

    private MenuTabAdapter adapter ;
    public List<Fragment> publicMenuFragment = new ArrayList<>();
    private List<View> mMenuList = new ArrayList();
    private View mHomeMenu;
    private View mCartMenu;
    private View mMsgMenu;
    private View mManagerMenu;
    private View mUserMenu;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_index;
    }

    @Override
    protected void initView() {
        this.mHomeMenu = findViewById(R.id.menu_home);
        this.mCartMenu = findViewById(R.id.menu_cart);
        this.mMsgMenu = findViewById(R.id.menu_msg);
        this.mManagerMenu = findViewById(R.id.menu_manager);
        this.mUserMenu = findViewById(R.id.menu_user);

        // Menu views and fragments are added in the same order, so index i of one list must match
        // index i of the other.
        mMenuList.add(mHomeMenu);
        mMenuList.add(mCartMenu);
        mMenuList.add(mMsgMenu);
        mMenuList.add(mManagerMenu);
        mMenuList.add(mUserMenu);

        publicMenuFragment.add(new HomeFragment());
        publicMenuFragment.add(new CartFragment());
        publicMenuFragment.add(new MsgFragment());
        publicMenuFragment.add(new ManagerFragment());
        publicMenuFragment.add(new UserFragment());

        adapter = new MenuTabAdapter(this,mMenuList,publicMenuFragment,R.id.main_content);
        adapter.setIsAnimation(false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int tab = intent.getIntExtra("tab",-1);
        // A value of 0 picks home, 2 cart, 3 manager and 4 user. A missing extra yields -1, which,
        // like 1 or any other value, leaves the tab unchanged.
        switch (tab){
            case 0:
                this.adapter.onClick(mHomeMenu);
                break;
            case 2:
                this.adapter.onClick(mCartMenu);
                break;
            case 3:
                this.adapter.onClick(mManagerMenu);
                break;
            case 4:
                this.adapter.onClick(mUserMenu);
                break;
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Holds the time of the last back press that showed the hint. With -1 the gap is always over
     * 2000, so the first press only shows the hint.
     */
    long exitTime = -1;
    public void onBackPressed() {
        long currTime = System.currentTimeMillis();
        // For example, presses at 10000 ms and 11500 ms differ by 1500, so the second one exits.
        // At 12500 ms the gap would be 2500, so the hint shows again and the timer resets.
        if (currTime - exitTime < 2000){
            super.onBackPressed();
            finish();
            System.exit(0);
        } else {
            exitTime = currTime;
            showToast("再按一次退出");
        }
    }
}
