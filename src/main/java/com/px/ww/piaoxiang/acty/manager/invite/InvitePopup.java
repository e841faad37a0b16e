/*
 * Popup offering two share targets. Every tap dismisses it, and a target tap passes TYPE_FRIEND or
 * TYPE_CIRCLE to the listener given through setListener.
 */
package com.px.ww.piaoxiang.acty.manager.invite;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.home.popup.BasePopupWindow;

public class InvitePopup extends BasePopupWindow implements View.OnClickListener {

    private RelativeLayout layout;

    private Button cancel;
    private LinearLayout friendCircle, weiXin;

    private InviteListener listener;

    public InvitePopup(Context context) {
        super(context);
        // initListener needs the view fields already found, so initViews must have run by the time
        // the superclass constructor returns.
        initListener();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.invite_popup;
    }

    @Override
    protected void initViews() {
        cancel = (Button) findView(R.id.cancel);
        friendCircle = (LinearLayout) findView(R.id.friend_circle);
        weiXin = (LinearLayout) findView(R.id.weixin);
        layout= (RelativeLayout) findView(R.id.layout);
    }

    public void setListener(InviteListener listener) {
        this.listener = listener;
    }

    private void initListener() {
        cancel.setOnClickListener(this);
        friendCircle.setOnClickListener(this);
        weiXin.setOnClickListener(this);
        layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissing first closes the popup on every tap, whatever was hit.
        dismiss();
        switch (v.getId()) {
            // Tapping the root layout acts like cancel and reports nothing to the listener.
            case R.id.layout:
            case R.id.cancel:
                dismiss();
                break;
            case R.id.weixin:// 微信好友
                // With no listener set, a target tap only closes the popup.
                if (listener != null) {
                    listener.invite(InviteListener.TYPE_FRIEND);
                }
                break;
            case R.id.friend_circle:
                if (listener != null) {
                    listener.invite(InviteListener.TYPE_CIRCLE);
                }
                break;
        }
    }
}
