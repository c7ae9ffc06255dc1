/*
 * Contract for a monitor data detail view that sets up its header and supplies subscribers for
 * saving and fetching a doctor's service evaluation.
 */
package com.meldavel.fetalmonitor.data.viewmodel;

import com.meldavel.fetalmonitor.data.bean.DoctorServiceEvaluate;
import com.meldavel.okhttp.HttpObservable;
import com.google.gson.JsonObject;

public class MonitorDataDetailContract {
    public interface View {

        void initHeader();

        HttpObservable<JsonObject> saveDoctorServiceEvaluate();

        HttpObservable<DoctorServiceEvaluate> getDoctorServiceEvaluate();
    }
}
