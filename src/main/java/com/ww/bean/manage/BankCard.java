/*
 * Holds a bound bank card parsed from JSON and passed between screens through Serializable.
 */
package com.ww.bean.manage;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 分销商绑定的银行卡（bank/info 的 data.info）：持卡人、开户银行、卡号。
 */
public class BankCard implements Serializable {
    private String name;//持卡人
    private String bank;//开户银行
    private String account;//卡号

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * 三项都有才是可用的卡
     */
    public boolean isUseful() {
        // Null and "" both count as missing. For example, name and bank set with account "" gives
        // false. The contents are not checked for format.
        return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(bank) && !TextUtils.isEmpty(account);
    }
}
