/*
 * Base for drop-down option popups: a touch on the content view that no child takes dismisses the
 * popup. Subclasses call onOptionChange to report a change to the single registered
 * DrinksOptionListener.
 */
package com.px.ww.piaoxiang.acty.home.popup;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public abstract class ADrinksOption extends BasePopupWindow {

    protected DrinksOptionListener mListener;

    public ADrinksOption(Context context) {
        super(context);
        getContentView().setOnTouchListener(new OptionDismissListener());
    }

    public void setListener(DrinksOptionListener listener) {
        this.mListener = listener;
    }

    /**
     * Passes this popup, so a listener shared by several options can tell which one changed;
     * nothing happens while no listener is set.
     */
    protected void onOptionChange() {
        if (mListener != null) {
            mListener.onChange(this);
        }
    }

    public void show(View v) {
        showAsDropDown(v, 0, 0);
    }

    class OptionDismissListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            dismiss();
            return true;
        }
    }
}
