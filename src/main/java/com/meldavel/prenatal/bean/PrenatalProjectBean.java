package com.meldavel.prenatal.bean;

import java.io.Serializable;

/**
 * 产检项目: one item a checkup needs, with its description.
 */
public class PrenatalProjectBean implements Serializable {

    private String name;
    private String intro;

    public String getName() {
        return name;
    }

    public String getIntro() {
        return intro;
    }
}
