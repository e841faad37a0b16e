/*
 * Records which template a work uses as two numeric Strings. Callers must parse them before using
 * them as positions.
 */
package com.ww.bean.opus;

import java.io.Serializable;

/**
 * 作品选用的模板：type 为模板在主题中的序号，model 为主题的序号（都是字符串）。
 */
public class ThemeBean implements Serializable {
    private String type;
    private String model;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
