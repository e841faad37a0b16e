package com.ww.bean.msg;

public class SearchMessage extends AMessage {
    @Override
    public int msgType() {
        // Returns the literal 1, which matches AMessage.SearchType; keep the two in step if either
        // changes.
        return 1;
    }
}
