package com.meldavel.vaccine.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 疫苗接种列表返回: result 1 succeeded, -9 no data; data holds the vaccination rows.
 */
public class BabyVaccineListBean implements Serializable {

    private int result;
    private String message;
    private List<BabyVaccineItemBean> data;

    public int getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public List<BabyVaccineItemBean> getData() {
        return data;
    }
}
