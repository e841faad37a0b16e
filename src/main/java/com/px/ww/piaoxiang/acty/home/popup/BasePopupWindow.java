/*
 * Sets up a full-screen, focusable popup that outside touches dismiss, and lets subclasses supply
 * the layout and wire their views. The constructor inflates getLayoutId, installs it through the
 * scaled setContentView and then calls initViews, so both abstract methods run before any subclass
 * constructor body or field initializer.
 */
package com.px.ww.piaoxiang.acty.home.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.ww.util.ScreenUtil;

public abstract class BasePopupWindow extends PopupWindow {

    private Context mContext;
    private LayoutInflater mInflater;

    public BasePopupWindow(Context context) {
        super(context);
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
        setTouchable(true);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
        setContentView(mInflater.inflate(getLayoutId(), null));
        initViews();
    }

    protected abstract void initViews();

    protected abstract int getLayoutId();

    @Override
    public void setContentView(View contentView) {
        ScreenUtil.initScale(contentView);
        super.setContentView(contentView);
    }

    /**
     * Unchecked cast: the caller's assignment picks the type, and a view of another type fails
     * there with ClassCastException.
     */
    public <T extends View> T findView(int id) {
        return (T) getContentView().findViewById(id);
    }

    public Context getContext() {
        return mContext;
    }
}
