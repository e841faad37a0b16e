/*
 * Callbacks to clear a custom background or module and to show the background or edit buttons.
 */
package com.px.ww.piaoxiang.acty.home;

public interface ICustomAllBoxShapeListener {
	/** 清除自定义背景 */
	void clearCustomBg();

	/** 清除自定义模块 */
	void clearCustomModule();

	/** 显示背景按钮 */
	void showBgBtn();

	/** 显示编辑按钮 */
	void showEditBtn();
}
