/*
 * Holds the URLs returned after personalization media is uploaded. The four image slots are fixed
 * fields rather than a list, so an unused slot is just null or empty and callers must check each
 * one. video and frame are independent fields, and nothing here ties one to the other.
 */
package com.ww.bean.drinks;

/**
 * 个性化定制上传后的地址：最多四张图片、一个视频及其封面帧。
 */
public class CustomInfoUrlsBean {
    private String img1;
    private String img2;
    private String img3;
    private String img4;
    private String video;
    private String frame;

    public String getImg1() {
        return img1;
    }

    public void setImg1(String img1) {
        this.img1 = img1;
    }

    public String getImg2() {
        return img2;
    }

    public void setImg2(String img2) {
        this.img2 = img2;
    }

    public String getImg3() {
        return img3;
    }

    public void setImg3(String img3) {
        this.img3 = img3;
    }

    public String getImg4() {
        return img4;
    }

    public void setImg4(String img4) {
        this.img4 = img4;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getFrame() {
        return frame;
    }

    public void setFrame(String frame) {
        this.frame = frame;
    }
}
