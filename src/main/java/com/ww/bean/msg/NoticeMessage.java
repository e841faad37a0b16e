/*
 * A message category entry. Its msgType tells the list which row layout to use.
 */
package com.ww.bean.msg;

/**
 * 消息类别（notice/typeList 的 type_list）：类别 id、标题、描述、图标、最新消息时间。
 */
public class NoticeMessage extends AMessage {
    private String type_id;
    private String title;
    private String desc;
    private String icon;
    /**
     * The format is fixed-width, so plain string comparison orders these values by time, as
     * NoticeListBean does with pubdate.
     */
    private String maxdate;//最新消息时间 yyyy-MM-dd HH:mm:ss

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getMaxdate() {
        return maxdate;
    }

    public void setMaxdate(String maxdate) {
        this.maxdate = maxdate;
    }

    /**
     * Returns the same list type for every category, whatever its type_id.
     */
    @Override
    public int msgType() {
        return AMessage.MsgListType;
    }
}
