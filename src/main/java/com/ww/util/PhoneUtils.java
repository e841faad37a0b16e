/*
 * Static helpers that read the app version name, the device model and a device identifier; the
 * version and identifier methods return an empty string rather than null or an exception.
 */
package com.ww.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 设备与应用信息（请求头 APP_DATA 使用）。
 */
public class PhoneUtils {

    /**
     * 应用版本名（清单 versionName）
     */
    public static String getAppVer(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed, so this only satisfies the checked
            // exception.
            return "";
        }
    }

    /**
     * 手机型号
     */
    public static String getPhoneModel() {
        return Build.MODEL;
    }

    /**
     * 设备标识：IMEI；新系统不再向普通应用提供 IMEI（抛 SecurityException），此时用 ANDROID_ID。
     */
    @SuppressWarnings("deprecation")
    public static String getIMEI(Context context) {
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                id = tm.getDeviceId();
            }
        } catch (RuntimeException e) {
            id = null;
        }
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // Empty, never null, when neither source gives a value.
        return id == null ? "" : id;
    }
}
