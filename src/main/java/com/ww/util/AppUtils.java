/*
 * Gathers static helpers for screens: triggering a pull-to-refresh as if the user had pulled,
 * inflating a scaled empty-list view, turning region codes into a readable address, and handing a
 * phone number or URL to other apps through intents. Only the refresh helper has logic of its own,
 * reaching the library's private listener fields by reflection.
 */
package com.ww.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.px.ww.piaoxiang.R;
import com.ww.bean.address.AddressBase;
import com.ww.db.address.AddressDao;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 界面相关的通用操作：自动下拉刷新、空列表视图、地区名称、拨号、外部浏览器。
 */
public class AppUtils {

    /**
     * 进入刷新状态并通知刷新监听（相当于用户下拉了一次）。
     * PullToRefresh 2.1.1 的 setRefreshing() 只改界面状态、不回调监听，这里取出已注册的
     * OnRefreshListener / OnRefreshListener2（后者回调 onPullDownToRefresh）并调用。
     * 用 post 执行，调用之后才设置的监听也能收到；已在刷新中则不重复触发。
     */
    public static void autoPulltoRefresh(final PullToRefreshBase<?> view) {
        view.post(new Runnable() {
            @Override
            public void run() {
                if (view.isRefreshing()) {
                    return;
                }
                view.setRefreshing();
                callRefreshListener(view);
            }
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void callRefreshListener(PullToRefreshBase view) {
        try {
            Object listener = getField(view, "mOnRefreshListener");
            if (listener != null) {
                ((PullToRefreshBase.OnRefreshListener) listener).onRefresh(view);
                return;
            }
            Object listener2 = getField(view, "mOnRefreshListener2");
            if (listener2 != null) {
                ((PullToRefreshBase.OnRefreshListener2) listener2).onPullDownToRefresh(view);
            }
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object getField(PullToRefreshBase<?> view, String name)
            throws NoSuchFieldException, IllegalAccessException {
        // The field is looked up on PullToRefreshBase itself because getDeclaredField does not
        // search superclasses, and the view passed in may be a subclass.
        Field field = PullToRefreshBase.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(view);
    }

    /**
     * 空列表提示视图（R.layout.view_empty，提示文字 R.id.textPrompt）
     */
    public static View getEmptyView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_empty, null);
        // The inflated view has no parent, so the caller must attach it.
        ScreenUtil.initScale(view);
        return view;
    }

    /**
     * 由省、市、区编码查本地地区库得到 "XX省XX市XX"；任一编码为空返回 ""。
     * 与 WaitPayOrderActivity 中的写法相同：省编码是省列表中的序号（从 1 开始），
     * 市编码第 3-4 位、区编码第 5-6 位分别是在上级中的序号。
     */
    public static String getDetailAddress(Context context, String provinceNum, String cityNum, String townNum) {
        String address = "";
        if (!TextUtils.isEmpty(provinceNum) && !TextUtils.isEmpty(cityNum) && !TextUtils.isEmpty(townNum)) {
            AddressDao addressDao = new AddressDao(context);
            List<AddressBase> list = addressDao.getProvinces();
            // Codes must be numeric: provinceNum "3" picks index 2 of the province list.
            String province = list.get(Integer.parseInt(provinceNum) - 1).getName();
            list = addressDao.getCityByProvinceID(provinceNum);
            // cityNum needs at least 4 characters and townNum at least 6. For example, cityNum
            // "130500" gives "05", so index 4, and townNum "130504" gives "04", so index 3.
            // Shorter or non-numeric codes throw.
            String city = list.get(Integer.parseInt(cityNum.substring(2, 4)) - 1).getName();
            list = addressDao.getAreaByCityID(cityNum);
            String town = list.get(Integer.parseInt(townNum.substring(4, 6)) - 1).getName();
            address = province + "省" + city + "市" + town;
            Debug.logError("address:" + address);
        }
        return address;
    }

    /**
     * 打开拨号界面并填入号码（ACTION_DIAL，用户在拨号界面确认后拨出）
     */
    public static void callPhone(Context context, String phone) {
        // ACTION_DIAL only fills in the dialer, so no call permission is needed; the number is not
        // checked.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        context.startActivity(intent);
    }

    /**
     * 用外部浏览器打开网址；没有可处理的应用时返回 false。
     */
    public static boolean startWeb(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Checked first because startActivity throws when no activity matches the intent.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }
}
