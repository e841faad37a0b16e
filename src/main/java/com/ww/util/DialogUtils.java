/*
 * Builds and shows the app's dialogs from a Context: notices with one or two buttons, list pickers
 * whose listener receives the chosen index, a custom-view dialog, a blocking loading dialog, a
 * bottom share popup and a network-failure prompt. Each method shows its dialog at once and
 * returns nothing, except the loading dialog, which the caller must dismiss. The two
 * network-failure variants differ only in title and share one builder, where the first button is
 * the negative one and retry appears only when a listener is given.
 */
package com.ww.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.manager.invite.InvitePopup;
import com.px.ww.piaoxiang.acty.manager.invite.InviteListener;
import com.ww.network.HttpCallback;

/**
 * 统一的对话框：提示、确认、选择、加载中、网络错误。
 */
public class DialogUtils {

    private static final String TITLE = "提示";
    private static final String OK = "确定";

    /**
     * 显示并返回加载中对话框（不可取消，由调用方 dismiss）
     */
    public static Dialog createProgressDialog(Context context) {
        // The layout is inflated without a parent and scaled before it becomes the dialog's
        // content.
        View view = LayoutInflater.from(context).inflate(R.layout.view_loading, null);
        ScreenUtil.initScale(view);
        ProgressDialog dialog = new ProgressDialog(context, R.style.LodingDialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        // Set after show, so it replaces the content the dialog installs when first created; set
        // before show, it would be overwritten.
        dialog.setContentView(view);
        return dialog;
    }

    public static void showNotice(Context context, String title, String msg) {
        showNotice(context, title, msg, null);
    }

    /**
     * 单按钮提示，"确定" 调用 listener（为空时只关闭）
     */
    public static void showNotice(Context context, String title, String msg, DialogInterface.OnClickListener listener) {
        // A null listener still shows the button, which then only closes the dialog.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(OK, listener)
                .show();
    }

    /**
     * 两个按钮的确认框；negText 为空时没有第二个按钮，监听为空时按钮只关闭对话框。
     */
    public static void showNotice(Context context, String msg, String posText, DialogInterface.OnClickListener posListener,
                                  String negText, DialogInterface.OnClickListener negListener) {
        // No cancel listener is passed, so cancelling this dialog calls nothing.
        showNotice(context, msg, posText, posListener, negText, negListener, null);
    }

    public static void showNotice(Context context, String msg, String posText, DialogInterface.OnClickListener posListener,
                                  String negText, DialogInterface.OnClickListener negListener,
                                  DialogInterface.OnCancelListener cancelListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(TITLE)
                .setMessage(msg)
                .setPositiveButton(posText, posListener);
        if (negText != null) {
            builder.setNegativeButton(negText, negListener);
        }
        // This fires when the dialog is cancelled, not when a button closes it.
        if (cancelListener != null) {
            builder.setOnCancelListener(cancelListener);
        }
        builder.show();
    }

    /**
     * 选择头像/图片来源：which 0 拍照，1 从相册选择
     */
    public static void showPhotoSelect(Context context, DialogInterface.OnClickListener listener) {
        // The listener's which argument is the list position, and tapping an item also closes the
        // dialog.
        new AlertDialog.Builder(context)
                .setTitle("选择图片")
                .setItems(new String[]{"拍照", "从相册选择"}, listener)
                .show();
    }

    /**
     * 选择性别：which 0 男，1 女
     */
    public static void showSexSelect(Context context, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setTitle("选择性别")
                .setItems(new String[]{"男", "女"}, listener)
                .show();
    }

    /**
     * 微信分享面板（屏幕底部弹出）：好友 invite(TYPE_FRIEND=1)，朋友圈 invite(TYPE_CIRCLE=2)
     */
    public static void showShare(View anchor, InviteListener listener) {
        InvitePopup popup = new InvitePopup(anchor.getContext());
        popup.setListener(listener);
        // Placed at the bottom of the anchor's window with no offset; the popup takes its Context
        // from the anchor view.
        popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 账号异常（被登出）提示，只能点 "确定"
     */
    public static void showUserException(Context context, String msg, DialogInterface.OnClickListener listener) {
        // Not cancelable, so only the button closes it and the listener always runs on that path.
        new AlertDialog.Builder(context)
                .setTitle(TITLE)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(OK, listener)
                .show();
    }

    /**
     * 内容为自定义 View 的对话框，一个按钮
     */
    public static void showViewDialog(Context context, String title, View view, String btnText,
                                      DialogInterface.OnClickListener listener) {
        // The view must not already have a parent, since the dialog adds it to its own layout.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(view)
                .setPositiveButton(btnText, listener)
                .show();
    }

    /**
     * 请求失败提示：第一个按钮 firstBtn 调 logListener；retryListener 不为空时另有 "重试"。
     */
    public static void showNetWorkNotice(HttpCallback callback, String msg, String firstBtn,
                                         DialogInterface.OnClickListener logListener,
                                         DialogInterface.OnClickListener retryListener) {
        // Takes its Context from the callback, so the callback decides which screen shows the
        // prompt.
        showNetWork(callback.getContext(), TITLE, msg, firstBtn, logListener, retryListener);
    }

    /**
     * 调试版请求失败提示（Debug.IS_LOG 时），第一个按钮为 "查看日志"。
     */
    public static void showNetWorkByTestNotice(HttpCallback callback, String msg, String firstBtn,
                                               DialogInterface.OnClickListener logListener,
                                               DialogInterface.OnClickListener retryListener) {
        // Same dialog with a marked title; the caller decides when to use this one.
        showNetWork(callback.getContext(), TITLE + "（调试）", msg, firstBtn, logListener, retryListener);
    }

    private static void showNetWork(Context context, String title, String msg, String firstBtn,
                                    DialogInterface.OnClickListener logListener,
                                    DialogInterface.OnClickListener retryListener) {
        // Not cancelable, so the user must press a button; firstBtn is set as the negative button.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setNegativeButton(firstBtn, logListener);
        // Without a retry listener, only the first button remains.
        if (retryListener != null) {
            builder.setPositiveButton("重试", retryListener);
        }
        builder.show();
    }
}
