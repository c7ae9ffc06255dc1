/*
 * Holds a goods list and a pay-info object together, both named by full class name from other
 * packages. Each stays null until its setter is called.
 */
package com.meldavel.library.bean.response;

import java.util.List;

/**
 * 购买商品请求 body: goods and pay info.
 */
public class BuyGoodsResponse {

    private List<com.meldavel.library.bean.GoodsInfo> goods;
    private com.meldavel.storage.PayInfoBean payInfo;

    public List<com.meldavel.library.bean.GoodsInfo> getGoods() {
        return goods;
    }

    public void setGoods(List<com.meldavel.library.bean.GoodsInfo> goods) {
        this.goods = goods;
    }

    public com.meldavel.storage.PayInfoBean getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(com.meldavel.storage.PayInfoBean payInfo) {
        this.payInfo = payInfo;
    }
}
