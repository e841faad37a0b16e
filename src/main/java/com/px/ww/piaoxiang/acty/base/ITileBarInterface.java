package com.px.ww.piaoxiang.acty.base;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * @标题相关操作
 */
public interface ITileBarInterface {

     /**
     * 获取左侧按钮
     */
     public Button getLeftTitleBtn(int _id, View.OnClickListener _listener);

    /**
     * 获取右侧按钮
     */
     public Button getRightTitleBtn(int _id, View.OnClickListener _listener);

    /**
     * 设置标题文本
     */
     public TextView setTitle(String _str);

    /**
     * 设置标题视图
     */
     public void setTitle(View _view, RelativeLayout.LayoutParams _params);
}
