/*
 * One row of the direct member list, held as received JSON Strings with no logic or checks.
 */
package com.ww.bean.manage;

/**
 * 直接会员（distributor/fansList 的 data.list）：名称、手机号、消费金额、头像。
 */
public class FansBean {
    private String name;
    private String mobile;
    /**
     * Money as text: parse it before doing arithmetic or numeric sorting, since string order would
     * place "10" before "9".
     */
    private String cost;//消费金额
    private String avatar;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
