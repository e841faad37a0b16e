/*
 * Static conversions from strings to numbers, money text and dates, plus a clipboard copy. The
 * parsers trim input and return a default (0, 0.00 or null) instead of throwing. Money formatting
 * goes through one BigDecimal rounded to two places, which formatPrice and getPlasticString both
 * read.
 */
package com.ww.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串转换：数字、价格、日期，剪贴板。
 */
public class StringUtils {

    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String LINUX_DATE_PATTERN = "yyyy-MM-dd HH:mm";

    /**
     * 转 int，空或非数字返回 0；带小数的取整数部分（"12.5" -> 12）。
     */
    public static int toInt(String str) {
        return toInt(str, 0);
    }

    public static int toInt(String str, int def) {
        if (str == null) {
            return def;
        }
        String s = str.trim();
        try {
            // Integer parsing comes first; the double fallback truncates toward zero ("-3.9" ->
            // -3) and saturates out-of-range values ("3000000000" -> 2147483647).
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(s);
            } catch (NumberFormatException e1) {
                return def;
            }
        }
    }

    /**
     * 转 float，空或非数字返回 0。
     */
    public static float toFloat(String str) {
        if (str == null) {
            return 0f;
        }
        try {
            // Float.parseFloat also accepts "NaN" and "Infinity" and returns them.
            return Float.parseFloat(str.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /**
     * 价格保留两位小数（四舍五入），"12.5" -> "12.50"；空或非数字为 "0.00"。
     */
    public static String formatPrice(String money) {
        return toMoney(money).toPlainString();
    }

    /**
     * 价格去掉多余的 0："12.50" -> "12.5"，"100.00" -> "100"；空或非数字为 "0"。
     */
    public static String getPlasticString(String money) {
        BigDecimal value = toMoney(money);
        if (value.signum() == 0) {
            return "0";
        }
        // toPlainString is needed because "100.00" stripped becomes 1E+2; this prints "100".
        return value.stripTrailingZeros().toPlainString();
    }

    private static BigDecimal toMoney(String money) {
        BigDecimal value;
        try {
            // A null string throws NullPointerException from trim; it is caught as a
            // RuntimeException and becomes zero. HALF_UP rounds "12.345" to 12.35 and "12.344" to
            // 12.34.
            value = new BigDecimal(money.trim());
        } catch (RuntimeException e) {
            value = BigDecimal.ZERO;
        }
        return value.setScale(2, RoundingMode.HALF_UP);
    }

    /**
     * 解析 "yyyy-MM-dd HH:mm:ss"，失败返回 null。
     */
    public static Date toDate(String text) {
        return toDate(DATE_TIME_PATTERN, text);
    }

    /**
     * 按 pattern 解析日期，失败返回 null。
     */
    public static Date toDate(String pattern, String text) {
        if (text == null) {
            return null;
        }
        try {
            // A new formatter per call, since SimpleDateFormat isn't thread-safe. Default lenient
            // parsing rolls out-of-range fields over and ignores text after the pattern.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 复制到剪贴板
     */
    public static void copy(String content, Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is fixed as "text".
        cm.setPrimaryClip(ClipData.newPlainText("text", content));
    }

    /**
     * Unix 时间（秒）转 "yyyy-MM-dd HH:mm"
     */
    public static String formatDateByLinux(String unixSec) {
        // Uses the device time zone; non-numeric input formats time 0 instead of failing.
        return new SimpleDateFormat(LINUX_DATE_PATTERN, Locale.CHINA).format(new Date(formatDateByLinuxToLong(unixSec)));
    }

    /**
     * Unix 时间（秒）转毫秒，非数字为 0。
     */
    public static long formatDateByLinuxToLong(String unixSec) {
        if (unixSec == null) {
            return 0L;
        }
        try {
            // Example: "60" -> 60000.
            return Long.parseLong(unixSec.trim()) * 1000L;
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
