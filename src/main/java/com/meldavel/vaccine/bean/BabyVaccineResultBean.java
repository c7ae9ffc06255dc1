/*
 * Groups vaccine records under one age label as a serializable bean; the constructor and setter
 * keep the given list by reference.
 */
package com.meldavel.vaccine.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 疫苗接种列表实体类
 */
public class BabyVaccineResultBean implements Serializable {

    private String ageText;
    private List<BabyVaccineItemBean> list;

    /**
     * The no-argument constructor leaves both fields null.
     */
    public BabyVaccineResultBean(){}

    public BabyVaccineResultBean(String ageText,List<BabyVaccineItemBean> list){
        this.ageText = ageText;
        this.list = list;
    }

    public String getAgeText() {
        return ageText;
    }

    public void setAgeText(String ageText) {
        this.ageText = ageText;
    }

    public List<BabyVaccineItemBean> getList() {
        return list;
    }

    public void setList(List<BabyVaccineItemBean> list) {
        this.list = list;
    }
}
