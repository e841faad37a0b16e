/*
 * Holds one shipping address that is parsed from JSON, sent back as JSON and passed between
 * screens through Serializable. Getters marked serialize=false derive display text, a default flag
 * and dropdown positions from the stored codes and names, and are left out of the JSON output.
 * Identity rests on aid alone, so equals and hashCode ignore every other field.
 */
package com.ww.bean.address;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 收货地址。province/city/town 为城市库编码（省 2 位、市 4 位、区 6 位，后两位为在上级中的序号），
 * *_name 为对应名称；def "1" 为默认地址（接口字段 is_default）。
 */
public class AddressBean implements Serializable {
    /**
     * This is the only field read by equals and hashCode. A bean with a null aid equals no
     * instance but itself.
     */
    private String aid;
    private String username;
    private String mobile;
    private String province;
    private String province_name;
    private String city;
    private String city_name;
    private String town;
    private String town_name;
    private String postcode;
    private String address;//街道地址
    /**
     * Parsing accepts either is_default or def as the key, while output always uses is_default.
     * The "0" default keeps a new bean non-default until it is set.
     */
    @JSONField(name = "is_default", alternateNames = {"def"})
    private String def = "0";

    /**
     * Creates an empty bean for the parser, or for callers to fill through setters.
     */
    public AddressBean() {
    }

    public AddressBean(String aid, String username, String mobile, String province, String province_name,
                       String city, String city_name, String town, String town_name, String postcode,
                       String address, String def) {
        this.aid = aid;
        this.username = username;
        this.mobile = mobile;
        this.province = province;
        this.province_name = province_name;
        this.city = city;
        this.city_name = city_name;
        this.town = town;
        this.town_name = town_name;
        this.postcode = postcode;
        this.address = address;
        this.def = def;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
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

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getTown() {
        return town;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public String getTown_name() {
        return town_name;
    }

    public void setTown_name(String town_name) {
        this.town_name = town_name;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDef() {
        return def;
    }

    public void setDef(String def) {
        this.def = def;
    }

    @JSONField(serialize = false)
    public boolean isDefault() {
        return "1".equals(def);
    }

    /**
     * 省市区名称加街道地址，缺的部分跳过
     */
    @JSONField(serialize = false)
    public String getAddressDetail() {
        // The parts are joined with no separator, and if every part is null the result is an empty
        // string.
        StringBuilder sb = new StringBuilder();
        if (province_name != null) sb.append(province_name);
        if (city_name != null) sb.append(city_name);
        if (town_name != null) sb.append(town_name);
        if (address != null) sb.append(address);
        return sb.toString();
    }

    /**
     * 收货信息：收货人、电话，换行后是完整地址
     */
    @JSONField(serialize = false)
    public String getAddressInfo() {
        return username + "  " + mobile + "\n" + getAddressDetail();
    }

    /**
     * 省在下拉框中的位置（第 0 项是"请选择"），即省编码的序号
     */
    @JSONField(serialize = false)
    public int getProvinceNo() {
        // The province code is parsed whole, so "05" gives 5. A null or non-numeric code throws
        // NumberFormatException.
        return Integer.parseInt(province);
    }

    /**
     * 市在下拉框中的位置：市编码第 3、4 位
     */
    @JSONField(serialize = false)
    public int getCityNo() {
        // For example, city "1103" gives the substring "03" and so 3. A code shorter than four
        // characters throws StringIndexOutOfBoundsException, and null throws NullPointerException.
        return Integer.parseInt(city.substring(2, 4));
    }

    /**
     * 区在下拉框中的位置：区编码第 5、6 位
     */
    @JSONField(serialize = false)
    public int getTownNo() {
        // For example, town "110305" gives "05" and so 5. The town code must have at least six
        // characters.
        return Integer.parseInt(town.substring(4, 6));
    }

    /**
     * 同一个 aid 即同一个地址（列表里的对象与页面返回的副本比较）
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AddressBean)) return false;
        AddressBean other = (AddressBean) o;
        // Two copies with the same aid are equal even if their names or street differ. This lets a
        // list lookup find an entry that was edited elsewhere.
        return aid != null && aid.equals(other.aid);
    }

    @Override
    public int hashCode() {
        // Hashes the same single field as equals, with 0 for null, so equal beans always share a
        // hash.
        return aid == null ? 0 : aid.hashCode();
    }
}
