/*
 * Plain holder for a shared page's title, description, page address and image address. Every field
 * starts as an empty string, so one left unset reads as empty rather than null. The setters store
 * whatever they receive.
 */
package com.jallenia.base.data.bean;

/** What a WeChat share shows: a web page with title, description and image. */
public class ShareData {
    private String title = "";
    private String description = "";
    private String url = "";
    private String img_url = "";

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getImg_url() { return img_url; }
    public void setImg_url(String img_url) { this.img_url = img_url; }
}
