/*
 * Fills in an inflated title bar: its left and right buttons, its title text, or an extra custom
 * title view. Create it with factory, which keeps the context's Resources for loading icons, then
 * call init with the bar's root view before any other call. Until init is called, every method
 * does nothing and returns the cached child, which is null at first. Each call looks up its child
 * by id and caches it in a field.
 */
package com.px.ww.piaoxiang.acty.base;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.px.ww.piaoxiang.R;
import com.ww.util.ScreenUtil;

/**
 * @标题相关操作
 */
public class TitleBar implements ITileBarInterface {
    protected View titleView;//标题view
    protected Button titleLeftBtn;//左侧按钮
    protected Button titleRightBtn;//右侧按钮
    protected TextView titleText;//标题文本

    private Resources resources;

    private TitleBar(Context context) {
        this.resources = context.getResources();
    }

    public static TitleBar factory(Context context) {
        return new TitleBar(context);
    }

    public TitleBar init(View titleView) {
        this.titleView = titleView;
        return this;
    }

    @Override
    public Button getLeftTitleBtn(int _id, View.OnClickListener _listener) {
        if (titleView != null) {
            titleLeftBtn = (Button) titleView.findViewById(R.id.btn_title_left);
            // An id of 0 or less skips the icon and keeps the button's current drawables, but the
            // listener and visibility are still applied.
            if (_id > 0) {
                Drawable drawable = resources.getDrawable(_id);
                // setCompoundDrawables uses the drawable's own bounds, so the drawable is passed
                // through ScreenUtil before it is set.
                drawable = ScreenUtil.scaleBoundsDrawable(drawable);
                titleLeftBtn.setCompoundDrawables(drawable, null, null, null);
            }
            titleLeftBtn.setOnClickListener(_listener);
            titleLeftBtn.setVisibility(View.VISIBLE);
        }
        return titleLeftBtn;
    }

    @Override
    public Button getRightTitleBtn(int _id, View.OnClickListener _listener) {
        if (titleView != null) {
            titleRightBtn = (Button) titleView.findViewById(R.id.btn_title_right);
            if (_id > 0) {
                Drawable drawable = resources.getDrawable(_id);
                drawable = ScreenUtil.scaleBoundsDrawable(drawable);
                // The icon goes in the right slot here, whereas the left button puts its icon in
                // the left slot.
                titleRightBtn.setCompoundDrawables(null, null, drawable, null);
            }
            titleRightBtn.setOnClickListener(_listener);
            titleRightBtn.setVisibility(View.VISIBLE);
        }
        return titleRightBtn;
    }


    @Override
    public TextView setTitle(String _str) {
        if (titleView != null) {
            titleText = (TextView) titleView.findViewById(R.id.text_title);
            titleText.setText(_str);
        }
        return titleText;
    }

    @Override
    public void setTitle(View _view, RelativeLayout.LayoutParams _params) {
        // The cast requires the root to be a RelativeLayout. Each call appends another child and
        // never removes earlier ones.
        if (titleView != null)
            ((RelativeLayout)titleView).addView(_view, _params);
    }
}
