/*
 * EditText that shows a clear icon in its right compound-drawable slot only while it is focused
 * and non-empty, and clears its text when a tap is released over that icon. Visibility is updated
 * from two places, the internal TextWatcher and onFocusChanged. Both call setClearIconVisible,
 * which swaps only the right drawable. The same watcher forwards every text callback to an
 * optional OnTextChangeListener.
 */
package com.ww.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：获得焦点且有内容时右侧显示清除图标，点击图标清空内容。
 * The icon is the layout's drawableRight, or the system delete icon when the layout sets none.
 */
public class ClearEditText extends EditText {

    /**
     * 焦点变化监听，通过 setOnFocusChangeListener 设置
     */
    public interface OnClearFocusChangeListener extends View.OnFocusChangeListener {
    }

    /**
     * 点击清除图标时回调；返回 true 表示已自行处理，输入框不再清空
     */
    public interface OnClearListener {
        boolean onClear(ClearEditText v);
    }

    /**
     * 文字变化监听
     */
    public interface OnTextChangeListener extends TextWatcher {
    }

    /** 清除图标 */
    private Drawable mClearDrawable;
    /**
     * Optional; when null, a tap on the icon simply clears the text.
     */
    private OnClearListener mOnClearListener;
    /**
     * Optional; receives all three TextWatcher callbacks.
     */
    private OnTextChangeListener mOnTextChangeListener;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Index 2 is the right drawable. It must be captured before setClearIconVisible(false)
        // removes it.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getContext().getDrawable(android.R.drawable.ic_delete);
        }
        // Bounds are required because setCompoundDrawables uses a drawable's bounds as set.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        // Hidden at first even if the layout provides initial text.
        setClearIconVisible(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (mOnTextChangeListener != null) {
                    mOnTextChangeListener.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text set while unfocused doesn't show the icon; onFocusChanged does that later.
                if (isFocused()) {
                    setClearIconVisible(s.length() > 0);
                }
                if (mOnTextChangeListener != null) {
                    mOnTextChangeListener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mOnTextChangeListener != null) {
                    mOnTextChangeListener.afterTextChanged(s);
                }
            }
        });
    }

    public void setOnClearListener(OnClearListener listener) {
        mOnClearListener = listener;
    }

    /**
     * Replaces any previous listener; null stops forwarding.
     */
    public void setOnTextChanageListener(OnTextChangeListener listener) {
        mOnTextChangeListener = listener;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // The focus listener runs inside super and may change the text, so the icon follows after it.
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        setClearIconVisible(focused && length() > 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 手指在清除图标上抬起时清空
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            int x = (int) event.getX();
            if (x >= getWidth() - getTotalPaddingRight() && x <= getWidth() - getPaddingRight()) {
                // A listener returning true keeps the text.
                if (mOnClearListener == null || !mOnClearListener.onClear(this)) {
                    setText("");
                }
            }
        }
        // The event still goes to super, so normal cursor and focus handling happen.
        return super.onTouchEvent(event);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // Returns early when the icon is already in the wanted state, which skips a redundant
        // setCompoundDrawables call.
        if ((drawables[2] != null) == visible) {
            return;
        }
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }
}
