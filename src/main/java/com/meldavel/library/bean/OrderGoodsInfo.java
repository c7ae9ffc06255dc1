/*
 * Holds an order's goods list and a summary text. It is Serializable, which OrderInfo relies on
 * when it writes it with writeSerializable.
 */
package com.meldavel.library.bean;

import java.util.List;

/**
 * 订单商品.
 */
public class OrderGoodsInfo implements java.io.Serializable {

    private List<GoodsInfo> goods;
    private String goodsInfoText;

    public List<GoodsInfo> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsInfo> goods) {
        this.goods = goods;
    }

    public String getGoodsInfoText() {
        return goodsInfoText;
    }

    public void setGoodsInfoText(String goodsInfoText) {
        this.goodsInfoText = goodsInfoText;
    }
}
