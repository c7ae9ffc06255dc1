/*
 * Carries one baby's details as a Serializable bean: a gravida id and baby id together with name,
 * sex, birthday and weight, read and written through plain getters and setters.
 */
package com.meldavel.vaccine.bean;

import java.io.Serializable;

/**
 * 宝宝信息: sex "0" girl, "1" boy; weight in tenths of a kilogram (35 = 3.5 kg); birthday
 * "yyyy-MM-dd".
 */
public class BabyInfoItemBean implements Serializable {

    private int gravidaId;
    private int babyId;
    private String realName;
    /**
     * A String, not an int, so it is compared with "0" or "1" through equals rather than ==.
     */
    private String sex;
    private String birthday;
    /**
     * An int, so showing kilograms needs a floating-point divide: 35 / 10.0 gives 3.5, while int
     * division 35 / 10 drops the fraction and gives 3.
     */
    private int weight;

    public int getGravidaId() {
        return gravidaId;
    }

    public void setGravidaId(int gravidaId) {
        this.gravidaId = gravidaId;
    }

    public int getBabyId() {
        return babyId;
    }

    public void setBabyId(int babyId) {
        this.babyId = babyId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
