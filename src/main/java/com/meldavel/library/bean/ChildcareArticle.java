/*
 * Serializable bean for one article. It holds int ids for the article and its class, text fields
 * for title, cover, summary and source, and a long addTime, all behind plain accessors.
 */
package com.meldavel.library.bean;

import java.io.Serializable;

/**
 * 育儿文章 (id, title, cover, summary, source, add time, class).
 */
public class ChildcareArticle implements Serializable {

    private int articleId;
    private String title;
    private String cover;
    private String summary;
    private String source;
    /**
     * Stored as a long rather than a String, so articles can be compared or sorted by it
     * numerically.
     */
    private long addTime;
    private int classId;

    public ChildcareArticle() {
    }

    public int getArticleId() {
        return articleId;
    }

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }
}
