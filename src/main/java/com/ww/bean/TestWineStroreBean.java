/*
 * Test row model for a list with two kinds of row; flag decides which of the other fields apply.
 */
package com.ww.bean;

import android.widget.ImageView;

import java.util.List;

/**
 * 测试用：酒库列表的一行。flag 为 0 时是轮播行（list），否则是图片行（imageView, pos）。
 */
public class TestWineStroreBean {
    /**
     * Defaults to 0, so a bean that was never set counts as a banner row, and its list stays null
     * until setList.
     */
    private int flag;
    private ImageView imageView;
    private int pos;
    private List<ImageResBean> list;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public List<ImageResBean> getList() {
        return list;
    }

    public void setList(List<ImageResBean> list) {
        this.list = list;
    }
}
