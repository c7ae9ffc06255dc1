package com.meldavel.module_nim.bean;

/**
 * The "data" of a sticker message (type 1): the sticker set and the sticker's name in it.
 */
public class StickerMessage {
    private String catalog;
    private String chartlet;

    public String getCatalog() {
        return catalog;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public String getChartlet() {
        return chartlet;
    }

    public void setChartlet(String chartlet) {
        this.chartlet = chartlet;
    }
}
