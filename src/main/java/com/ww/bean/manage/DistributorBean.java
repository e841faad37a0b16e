/*
 * One row of the subordinate retailer list, kept as the Strings received from JSON with no logic.
 */
package com.ww.bean.manage;

/**
 * 下级零售户（distributor/list 的 data.list）：头像、名称、手机号、会员数、销售额。
 */
public class DistributorBean {
    private String avatar;
    private String name;
    private String mobile;
    /**
     * count and money are text, so sorting or summing them needs parsing by the caller. As
     * strings, "10" sorts before "9".
     */
    private String count;//会员数
    private String money;//销售额

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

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

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
