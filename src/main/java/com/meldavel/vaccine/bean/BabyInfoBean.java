package com.meldavel.vaccine.bean;

import java.io.Serializable;

/**
 * 宝宝信息返回: result 1 succeeded, -9 no baby yet; data is the baby.
 */
public class BabyInfoBean implements Serializable {

    private int result;
    private BabyInfoItemBean data;

    public int getResult() {
        return result;
    }

    public BabyInfoItemBean getData() {
        return data;
    }
}
