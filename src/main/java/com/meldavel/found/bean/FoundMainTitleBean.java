package com.meldavel.found.bean;

/**
 * A section title of the Found grid.
 */
public class FoundMainTitleBean extends FoundMainBean {
    private final String titleName;

    public FoundMainTitleBean(String titleName) {
        this.titleName = titleName;
        this.viewType = VIEW_TYPE_TITLE;
    }

    public String getTitleName() {
        return titleName;
    }
}
