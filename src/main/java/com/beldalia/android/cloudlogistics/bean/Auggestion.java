/*
 * Holds one complaint or suggestion for AuggestionAdapter: a title, the content, the creation time
 * and the reply. Every field is a string that starts null and is filled through setters.
 */
package com.beldalia.android.cloudlogistics.bean;

/**
 * 投诉建议
 */

public class Auggestion {
    private String id;
    private String title;
    private String content;
    /**
     * Shown as-is in the list row; no date parsing happens here.
     */
    private String ctime;
    /**
     * AuggestionAdapter treats any value other than the exact unreplied marker, null included, as
     * replied.
     */
    private String reply;//回复内容, 未回复时为"未回复"

    public Auggestion() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }
}
