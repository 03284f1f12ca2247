/*
 * Holds a picture entry whose id, type and file name are fixed at construction, since there are no
 * setters. Only the id and name can be read back.
 */
package com.beldalia.android.cloudlogistics.bean;

/**
 * 图片
 */

public class Pic {
    private String id;
    private String type;//0已上传 1本地
    private String pic_name;

    public Pic(String id, String type, String pic_name) {
        this.id = id;
        this.type = type;
        this.pic_name = pic_name;
    }

    /**
     * This constructor leaves id null, so getId returns null for entries built this way.
     */
    public Pic(String type, String pic_name) {
        this.type = type;
        this.pic_name = pic_name;
    }

    public String getId() {
        return id;
    }

    public String getPic_name() {
        return pic_name;
    }
}
