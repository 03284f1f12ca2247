/*
 * Holds a code and name pair used as a selectable option. checked holds the selection state and
 * stays false unless the three-argument constructor or setChecked sets it.
 */
package com.beldalia.android.cloudlogistics.bean;

/**
 * 货物类型(也用作其他编码/名称选项)
 */

public class GoodsType {
    private String code;
    private String name;
    /**
     * The flag is mutable so a list can toggle selection in place. Nothing here stops more than
     * one option from being checked.
     */
    private boolean checked;

    public GoodsType() {
    }

    public GoodsType(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public GoodsType(String code, String name, boolean checked) {
        this.code = code;
        this.name = name;
        this.checked = checked;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
