/*
 * Callback through which the invite popup reports the chosen share target.
 */
package com.px.ww.piaoxiang.acty.manager.invite;

public interface InviteListener {

    int TYPE_FRIEND = 1;
    int TYPE_CIRCLE = 2;

    void invite(int type);
}
