/*
 * Holds a distributor's profile, loaded from JSON and passed between screens through Serializable,
 * together with three local flags. The setters for the data fields never touch the flags. Code
 * that edits a value must also set the matching flag, or the edit is not treated as changed, and
 * nothing here ever clears a flag.
 */
package com.ww.bean.manage;

import java.io.Serializable;

/**
 * 分销商资料（distributor/info 的 info）。三个 *Modified 标记记录本地改过的项，
 * 修改资料时只提交改过的。
 */
public class InfoEntity implements Serializable {
    private String id;
    private String username;
    private String mobile;
    private String address;
    private String avatar;
    /**
     * Which fields each flag covers is up to the callers. Here it is just a boolean, independent
     * of username and mobile.
     */
    private boolean userModified;
    private boolean addressModified;
    private boolean avatarModified;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean isUserModified() {
        return userModified;
    }

    public void setUserModified(boolean userModified) {
        this.userModified = userModified;
    }

    public boolean isAddressModified() {
        return addressModified;
    }

    public void setAddressModified(boolean addressModified) {
        this.addressModified = addressModified;
    }

    public boolean isAvatarModified() {
        return avatarModified;
    }

    public void setAvatarModified(boolean avatarModified) {
        this.avatarModified = avatarModified;
    }

    /**
     * Prints the flags as well, which shows which fields are marked as changed.
     */
    @Override
    public String toString() {
        return "InfoEntity{" +
                "id='" + id + '\'' +
                ", username='" + username + '\'' +
                ", mobile='" + mobile + '\'' +
                ", address='" + address + '\'' +
                ", avatar='" + avatar + '\'' +
                ", userModified=" + userModified +
                ", addressModified=" + addressModified +
                ", avatarModified=" + avatarModified +
                '}';
    }
}
