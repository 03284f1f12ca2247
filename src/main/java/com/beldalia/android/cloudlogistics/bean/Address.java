/*
 * Holds a region code and its display name; both are set once in the constructor and have no
 * setters.
 */
package com.beldalia.android.cloudlogistics.bean;

/**
 * 省市区
 */

public class Address {
    private String id;//地区编码
    private String name;//地区名称

    public Address(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
