/*
 * Holds the reply to submitting a personalization: QR code image and content, a preview URL, and a
 * nested object with the uploaded media URLs, all stored as received.
 */
package com.ww.bean.drinks;

/**
 * 个性化定制提交结果（goods/submitCustomInfo 的 data.result）：二维码图片、二维码内容、
 * 预览页地址，以及上传后的图片/视频地址。
 */
public class CustomInfoBean {
    private String qrcode;
    private String qrcode_content;
    private String url;
    /**
     * Parsed from the custom key, and null when the reply lacks that key, so check it before
     * reading the URLs.
     */
    private CustomInfoUrlsBean custom;

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getQrcode_content() {
        return qrcode_content;
    }

    public void setQrcode_content(String qrcode_content) {
        this.qrcode_content = qrcode_content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public CustomInfoUrlsBean getCustom() {
        return custom;
    }

    public void setCustom(CustomInfoUrlsBean custom) {
        this.custom = custom;
    }
}
