/*
 * Base for messages that report their kind as an int code through msgType.
 */
package com.ww.bean.msg;

public abstract class AMessage {

    public static final int MsgListType = 0;
    public static final int SearchType = 1;

    public abstract int msgType();

}
