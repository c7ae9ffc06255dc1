/*
 * Holds the data-binding state of the checkup detail screen: three observable text fields that a
 * layout can watch, plus the RecyclerView adapter it binds.
 */
package com.meldavel.prenatal.model;

import androidx.databinding.ObservableField;
import androidx.recyclerview.widget.RecyclerView;

public class PrenatalProjectModel {

    public final ObservableField<String> prenatalWeek = new ObservableField<>();

    public final ObservableField<String> prenatalState = new ObservableField<>();

    public final ObservableField<String> projectTips = new ObservableField<>();

    private RecyclerView.Adapter adapter;

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

}
