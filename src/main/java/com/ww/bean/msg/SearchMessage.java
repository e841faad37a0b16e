/*
 * Message whose msgType always returns SearchType, the code 1 defined in AMessage.
 */
package com.ww.bean.msg;

public class SearchMessage extends AMessage {
    @Override
    public int msgType() {
        return AMessage.SearchType;
    }
}
