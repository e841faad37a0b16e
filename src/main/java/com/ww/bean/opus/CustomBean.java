/*
 * Serializable customisation record holding a qrcode string, a video string, a frame string and a
 * list of image strings.
 */
package com.ww.bean.opus;

import java.io.Serializable;
import java.util.List;

/**
 * @excise: 定制bean
 */
public class CustomBean implements Serializable{
    private String qrcode;
    private String video;
    private String frame;
    private List<String> img;

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setFrame(String frame) {
        this.frame = frame;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getImg.
     */
    public void setImg(List<String> img) {
        this.img = img;
    }

    public String getVideo() {
        return video;
    }

    public String getFrame() {
        return frame;
    }

    public List<String> getImg() {
        return img;
    }
}
