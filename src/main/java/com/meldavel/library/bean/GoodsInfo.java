package com.meldavel.library.bean;

import java.math.BigDecimal;
import java.io.Serializable;
import java.util.List;

/**
 * 商品信息.
 */
public class GoodsInfo implements Serializable {

    /** 选中 and 数量 are read and written by the list directly */
    public boolean select;
    public int quantity;

    private int id;
    private String name;
    private List<String> photo;
    private BigDecimal price;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getPhoto() {
        return photo;
    }

    public void setPhoto(List<String> photo) {
        this.photo = photo;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
