/*
 * Scales pixel values written for a 720-px-wide design to the current screen width. Every public
 * scaling method reads the factor from the system display metrics at call time and hands it to the
 * private scale, scaleParams and scaleView helpers; scaleView walks a whole view tree. Values are
 * changed in place on the views and params.
 */
package com.ww.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 屏幕适配：布局按 720px 宽的设计稿写（单位 px），按 屏幕宽 / 720 缩放。
 */
public class ScreenUtil {

    /**
     * 设计稿宽度
     */
    public static final int DESIGN_WIDTH = 720;

    private static float getScale() {
        // Example: a 1080-px-wide display gives 1.5. Resources.getSystem ignores any per-Context
        // configuration.
        return Resources.getSystem().getDisplayMetrics().widthPixels / (float) DESIGN_WIDTH;
    }

    /**
     * 设计稿 px 换算为当前屏幕 px（四舍五入；非 0 的值至少为 1px）
     */
    public static int getScalePxValue(int px) {
        return scale(px, getScale());
    }

    /**
     * Example at factor 0.4: 1 rounds to 0 and is forced to 1, and -1 is forced to -1. Zero stays
     * zero, so unset paddings and margins remain unset.
     */
    private static int scale(int px, float scale) {
        if (px == 0) {
            return 0;
        }
        int value = Math.round(px * scale);
        if (value == 0) {
            value = px > 0 ? 1 : -1;
        }
        return value;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 状态栏高度，取不到时为 0
     */
    public static int getStatusHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform resource isn't found.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * 缩放刚加载的整棵 View 树：布局宽高（仅正值）、外边距、内边距、TextView 字号（px）。
     * 每棵树只调用一次，重复调用会重复缩放。
     */
    public static void initScale(View view) {
        scaleView(view, getScale());
    }

    private static void scaleView(View view, float scale) {
        // A root that was never given layout params has none, so it keeps its size. Setting the
        // params again applies the new values.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            scaleParams(params, scale);
            view.setLayoutParams(params);
        }
        view.setPadding(scale(view.getPaddingLeft(), scale), scale(view.getPaddingTop(), scale),
                scale(view.getPaddingRight(), scale), scale(view.getPaddingBottom(), scale));
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // getTextSize is already in px, so the scaled size is set in px too.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * scale);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children reuse the factor computed once for the root.
            for (int i = 0; i < group.getChildCount(); i++) {
                scaleView(group.getChildAt(i), scale);
            }
        }
    }

    /**
     * 设置 drawable 的边界为缩放后的固有尺寸（setCompoundDrawables 需要）
     */
    public static Drawable scaleBoundsDrawable(Drawable drawable) {
        float scale = getScale();
        drawable.setBounds(0, 0, scale(drawable.getIntrinsicWidth(), scale), scale(drawable.getIntrinsicHeight(), scale));
        return drawable;
    }

    /**
     * 缩放布局参数：宽高（仅正值）与外边距
     */
    public static ViewGroup.LayoutParams scaleParams(ViewGroup.LayoutParams params) {
        return scaleParams(params, getScale());
    }

    private static ViewGroup.LayoutParams scaleParams(ViewGroup.LayoutParams params, float scale) {
        // MATCH_PARENT and WRAP_CONTENT are negative constants, so only positive sizes are scaled.
        if (params.width > 0) {
            params.width = scale(params.width, scale);
        }
        if (params.height > 0) {
            params.height = scale(params.height, scale);
        }
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) params;
            mp.setMargins(scale(mp.leftMargin, scale), scale(mp.topMargin, scale),
                    scale(mp.rightMargin, scale), scale(mp.bottomMargin, scale));
        }
        return params;
    }
}
