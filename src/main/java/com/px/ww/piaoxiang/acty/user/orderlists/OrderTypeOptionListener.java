package com.px.ww.piaoxiang.acty.user.orderlists;

/**
 * Description :监听OptionListener操作
 */
public interface OrderTypeOptionListener {
    /**
     * 监听得到的是条目的位置
     */
    void onChange(int position);
}
