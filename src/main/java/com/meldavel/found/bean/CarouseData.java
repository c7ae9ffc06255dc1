/*
 * Holds a list of ChildcareCarousels items under a single data field, with a getter and setter.
 */
package com.meldavel.found.bean;

import java.util.ArrayList;

public class CarouseData {

    private ArrayList<ChildcareCarousels> data;

    public ArrayList<ChildcareCarousels> getData() {
        return data;
    }

    public void setData(ArrayList<ChildcareCarousels> data){
        this.data=data;
    }
}
