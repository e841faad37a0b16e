/*
 * Wraps a list of search keywords so it can be stored as one Serializable object. The list starts
 * empty rather than null, unless setList replaces it.
 */
package com.ww.bean.msg;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 消息搜索历史关键词，保存在 ACache 中。
 */
public class HistoryBean implements Serializable {
    private List<String> list = new ArrayList<String>();

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
