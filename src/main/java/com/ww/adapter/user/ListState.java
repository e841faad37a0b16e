package com.ww.adapter.user;

/**
 * @function 保存列表的状态
 */
public enum ListState {
    /**
     * 待付款
     */
    UNPAID,
    /**
     * This value has no description.
     */
    PRODUCING,
    /**
     * 待收货
     */
    RECEIVING,
    /**
     * 已收货
     */
    COMPLETE,
    /**
     * 已关闭
     */
    CLOSE
}
