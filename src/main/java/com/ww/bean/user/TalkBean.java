package com.ww.bean.user;

/**
 * 旧的聊天记录类型，只作为列表元素类型保留，没有字段。
 */
public class TalkBean {
}
