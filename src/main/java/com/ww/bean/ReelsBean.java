/*
 * One rendered image with its name, local path, the face it belongs to and that face's source
 * address. All fields are String or boolean, so as a Serializable a list of these can be put in an
 * Intent.
 */
package com.ww.bean;

import java.io.Serializable;

/**
 * 效果图：名称、本地图片路径、所属的面（key）及其原图地址；custom 表示该面有定制内容。
 * 以 ArrayList 放入 Intent，所以可序列化。
 */
public class ReelsBean implements Serializable {
    private String name;
    private String path;
    private String key;
    private String keyUrl;
    /**
     * Defaults to false until setCustom is called.
     */
    private boolean custom;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKeyUrl() {
        return keyUrl;
    }

    public void setKeyUrl(String keyUrl) {
        this.keyUrl = keyUrl;
    }

    public boolean isCustom() {
        return custom;
    }

    public void setCustom(boolean custom) {
        this.custom = custom;
    }
}
