/*
 * Sets up process-wide state when the app starts: logging and the API mode follow the build type,
 * the image loader gets its default configuration, and the last saved user is read back from the
 * "config" preferences. Lifecycle callbacks then track each activity that has been created and not
 * yet destroyed. The static instance is set only in onCreate, so getInstance returns null before
 * the application is created. saveUser keeps the in-memory user and the stored JSON in step, and
 * isLogin only checks the in-memory copy.
 */
package com.px.ww.piaoxiang;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ww.bean.UserBean;
import com.ww.http.BaseApi;
import com.ww.util.Debug;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：图片加载、接口地址、当前用户与运行中的页面
 */
public class BaseApplication extends Application {
    private static final String PREFS = "config";
    private static final String KEY_USER = "user";

    /**
     * Static singleton set in onCreate; screens and helpers reach the shared user through it.
     */
    private static BaseApplication instance;
    private final List<Activity> runActivity = new ArrayList<>();
    private UserBean user;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Debug.IS_LOG = BuildConfig.DEBUG;
        // Passes the inverse of the debug flag, so a release build initialises the API with true
        // and a debug build with false.
        BaseApi.init(!BuildConfig.DEBUG);
        // 默认配置带内存缓存和磁盘缓存
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // With no saved entry getString returns null and fastjson parses null text to null, so
        // isLogin is false after a fresh install or a logout.
        user = JSON.parseObject(getSharedPreferences(PREFS, MODE_PRIVATE).getString(KEY_USER, null), UserBean.class);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Added on create and removed on destroy, so the list holds live activities in
                // creation order.
                runActivity.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                runActivity.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * One placeholder resource covers the loading, empty-URI and failure states, with memory and
     * disc caching on; callers can chain more options before build.
     */
    public static DisplayImageOptions.Builder getDisplayImageBuilder(int placeholderRes) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholderRes)
                .showImageForEmptyUri(placeholderRes)
                .showImageOnFail(placeholderRes)
                .cacheInMemory(true)
                .cacheOnDisc(true);
    }

    public static DisplayImageOptions getDisplayImageOptions(int placeholderRes) {
        return getDisplayImageBuilder(placeholderRes).build();
    }

    /**
     * 保存当前用户，null 为退出登录
     */
    public void saveUser(UserBean userBean) {
        user = userBean;
        // On Android, putString with null removes the key, so after a logout the next start reads
        // no user; apply writes in the background.
        getSharedPreferences(PREFS, MODE_PRIVATE).edit()
                .putString(KEY_USER, userBean == null ? null : JSON.toJSONString(userBean)).apply();
    }

    public UserBean getCurrentUser() {
        return user;
    }

    public boolean isLogin() {
        return user != null;
    }

    public List<Activity> getRunActivity() {
        // Returns a copy, so callers can loop over it, for example to finish each activity, while
        // destroy callbacks remove entries from the live list.
        return new ArrayList<>(runActivity);
    }
}
