/*
 * ContentObserver that, on each notification, queries the SMS inbox newest first and reads the
 * first row's body. It posts the first standalone 4-to-6-digit number in that body to the handler.
 * The handler is also passed to the superclass, so onChange runs on the handler's thread. The
 * caller registers and unregisters it with a content resolver.
 */
package com.ww.util;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短信监听：收到新短信时读取收件箱最新一条，取出其中 4~6 位数字验证码，
 * 以 Message(what = 1, obj = 验证码) 发给 handler。需要 READ_SMS 权限，没有权限时不做任何事。
 */
public class SmsObserver extends ContentObserver {

    private static final int MSG_RECEIVED_CODE = 1;

    private static final Uri SMS_INBOX = Uri.parse("content://sms/inbox");
    /**
     * The lookarounds reject digits inside longer runs: "code 8842, valid 5 min" gives 8842, while
     * a lone 12345678 gives no match.
     */
    private static final Pattern CODE_PATTERN = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)");

    private final Context mContext;
    private final Handler mHandler;

    public SmsObserver(Context context, Handler handler) {
        super(handler);
        this.mContext = context;
        this.mHandler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        String body = null;
        Cursor cursor = null;
        try {
            // Each notification re-reads the newest row, so repeated notifications post the same
            // code again.
            cursor = mContext.getContentResolver().query(SMS_INBOX, new String[]{"body"}, null, null, "date desc");
            if (cursor != null && cursor.moveToFirst()) {
                body = cursor.getString(cursor.getColumnIndexOrThrow("body"));
            }
        } catch (SecurityException e) {
            Debug.logError("SmsObserver: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (body == null) {
            return;
        }
        Matcher matcher = CODE_PATTERN.matcher(body);
        if (matcher.find()) {
            // The whole match is the message's obj.
            mHandler.obtainMessage(MSG_RECEIVED_CODE, matcher.group()).sendToTarget();
        }
    }
}
