/*
 * Holds a region code and name, with no setters.
 */
package com.ww.bean.address;

/**
 * 本地城市库（tb_city）中的一个省、市或区：id 为地区编码，name 为名称。
 */
public class AddressBase {
    private String id;
    private String name;

    public AddressBase(String code, String name) {
        this.id = code;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns only the name, so the object can be shown directly wherever its text is used.
     */
    @Override
    public String toString() {
        return name;
    }
}
