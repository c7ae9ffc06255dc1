package com.meldavel.found.bean;

/**
 * One carousel entry of the recommended articles: the article it opens, its cover, title and
 * summary.
 */
public class ChildcareCarousels {
    private int articleId;
    private String cover;
    private String title;
    private String summary;

    public int getArticleId() {
        return articleId;
    }

    public String getCover() {
        return cover;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }
}
