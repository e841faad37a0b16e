/*
 * Settings screen that toggles push messages, clears the download cache, offers a password change,
 * opens the about page and logs out. The switch starts from the stored PushBean status. Each
 * toggle writes the new status back and starts or stops the push service to match. Clicks on the
 * registered rows and the logout button are dispatched by view id in onClick. Clearing the cache
 * and logging out both wait for a confirm dialog.
 */
package com.px.ww.piaoxiang.acty.user.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.px.ww.piaoxiang.BaseApplication;
import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.WebViewActivity;
import com.px.ww.piaoxiang.acty.BaseActivity;
import com.px.ww.piaoxiang.acty.IndexActivity;
import com.px.ww.piaoxiang.click.BackClick;
import com.ww.bean.UserBean;
import com.ww.bean.user.PushBean;
import com.ww.downloader.CustomDownLoader;
import com.ww.http.BaseApi;
import com.ww.util.Debug;
import com.ww.util.DialogUtils;

public class UserSettingActivity extends BaseActivity {
    private LinearLayout changePassword,clearCache,aboutUs;
    private Button logout;
    private boolean isChange=false;
    private TextView getCache;
    private BaseApplication application;
    private SwitchCompat msgSend;
    /**
     * Holds the PushBean most recently read by the switch listener; it is re-read on every toggle.
     */
    private PushBean bPush;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_setting;
    }

    @Override
    protected void initView() {
        msgSend=(SwitchCompat)findView(R.id.setting_msgsend);
        logout=(Button)findView(R.id.setting_logout);
        clearCache=(LinearLayout)findView(R.id.setting_clearcache);
        getCache=(TextView)findView(R.id.setting_getcache);
        changePassword=(LinearLayout)findView(R.id.setting_changepassword);
        aboutUs=(LinearLayout)findView(R.id.setting_constact);
        // With no stored push setting, the switch keeps the state set in its layout.
        PushBean push=getPush();
        if (push!=null){
            showButtonStatus(push.isStatus());
        }
    }

    @Override
    protected void initListener() {
        // The views registered here are the ones onClick dispatches on by id.
        addListener(logout);
        addListener(clearCache);
        addListener(changePassword);
        addListener(aboutUs);
        msgSend.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    @Override
    protected void initData() {
        setTitle("设置");
        getLeftTitleBtn(R.drawable.title_btn_back,new BackClick(this));
        showChangePass();
        // Shows the current cache size; the clear-cache dialog sets this label again after
        // clearing.
        getCache.setText(CustomDownLoader.getCacheSizeStr(this));
    }
    private static int STATUS=0;
    CompoundButton.OnCheckedChangeListener onCheckedChangeListener=new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // Reads the stored setting again before changing it. When nothing is stored, the
            // toggle moves the switch but changes neither the saved status nor the push service.
            bPush=getPush();
            if (bPush!=null){
                if (b){
                    bPush.setStatus(true);
                    setPush(bPush);

                    Debug.logError("tostring:"+bPush.toString());
                    // The isPushEnabled check means the service is resumed only when it is
                    // stopped; the off branch likewise stops it only when it is running.
                    if (!PushManager.isPushEnabled(UserSettingActivity.this)) {
                        PushManager.resumeWork(UserSettingActivity.this);
                    }

                }else {
                    bPush.setStatus(false);
                    setPush(bPush);
                    Debug.logError("tostring:"+bPush.toString());
                    if (PushManager.isPushEnabled(UserSettingActivity.this)) {
                        PushManager.stopWork(UserSettingActivity.this);
                    }
                }
            }
        }
    };
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //修改密码
            case R.id.setting_changepassword:
                startActivity(ChangePasswordActivity.class);
                break;
            //清除缓存
            case R.id.setting_clearcache:
                cleanAcache();
                break;
            //关于我们
            case R.id.setting_constact:
                // The about page opens in the shared web view screen, which gets its URL and title
                // as extras.
                Intent intent=new Intent(this, WebViewActivity.class);
                intent.putExtra("url", BaseApi.getAboutUs());
                intent.putExtra("title","关于我们");
                startActivity(intent);
                break;
            //退出登录
            case R.id.setting_logout:
             showLogout();
                break;
            default:

                break;
        }
    }

    private void cleanAcache() {
        DialogUtils.showNotice(this, "是否清除缓存？", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The size is read again after clearing, so the label shows what is left rather
                // than the old figure.
                CustomDownLoader.clearCache(UserSettingActivity.this);
                showToast("清除成功");
                getCache.setText(CustomDownLoader.getCacheSizeStr(UserSettingActivity.this));
            }
        }, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

    }

    private void showLogout() {
            DialogUtils.showNotice(UserSettingActivity.this, "您确定要退出吗？", "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    logout();
                }
            }, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
    }

    /**
     * 退出登录的方法
     */
    private void logout(){
        // The stored user is cleared first, then push work is stopped and the push binding is
        // dropped, each only if it is active.
        setUser(null);
        if (PushManager.isPushEnabled(this)) {
            PushManager.stopWork(this);
        }
        if (PushManager.isConnected(this)){
            PushManager.unbind(this);
        }
        // Opens the index screen with tab 0 in the extras instead of only finishing this screen.
        Intent intent=new Intent(this,IndexActivity.class);
        intent.putExtra("tab",0);
        startActivity(intent);
    }

    /**
     * 展示修改密码按钮
     */
    private void showChangePass(){
        // An empty or null WeChat id shows the change-password row, and a non-empty one hides it.
        // With no current user, the row keeps its layout visibility.
        UserBean user=getCurrentUser();
        if(user!=null){
            if (TextUtils.isEmpty(user.getWechat_id())){
                changePassword.setVisibility(View.VISIBLE);
            }else {
                changePassword.setVisibility(View.GONE);
            }
        }

    }
    /**
     * Copies the stored status onto the switch.
     */
    private void showButtonStatus(boolean b){
        if (b){
            msgSend.setChecked(true);
        }else {
            msgSend.setChecked(false);
        }
    }
}
