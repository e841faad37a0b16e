package com.px.ww.piaoxiang.acty.home.popup;

/**
 * Fired by an option popup whenever its selection changes.
 */
public interface DrinksOptionListener {
    /**
     * 选项改变
     *
     * @param option 改变了的选项
     */
    void onChange(ADrinksOption option);
}
