/*
 * Constant binding-variable ids for the monitor module, each read from com.meldavel.storage.BR so
 * this module and the storage module agree on every id. Only the right-hand side decides a value,
 * so several local names may share one id and behave identically when used.
 */
package com.meldavel.monitor;

/**
 * Data-binding ids of the monitor bindings: the app-wide ids of
 * com.meldavel.storage.BR under the names this module uses. The names for "every property"
 * are 0; a second name of one variable has that variable's id.
 */
public class BindingVariables {
    /**
     * _all, all, any, observable and VALUE are five names for storage BR._all; passing any of them
     * means the same thing.
     */
    public static final int _all = com.meldavel.storage.BR._all;
    public static final int all = com.meldavel.storage.BR._all;
    public static final int any = com.meldavel.storage.BR._all;
    public static final int observable = com.meldavel.storage.BR._all;
    public static final int VALUE = com.meldavel.storage.BR._all;
    /**
     * From here each name takes the storage id of the same spelling, with two exceptions noted
     * below.
     */
    public static final int actions = com.meldavel.storage.BR.actions;
    public static final int bloodPressureHistoryModel = com.meldavel.storage.BR.bloodPressureHistoryModel;
    public static final int bloodPressureModel = com.meldavel.storage.BR.bloodPressureModel;
    public static final int clickHandler = com.meldavel.storage.BR.clickHandler;
    public static final int deviceListModel = com.meldavel.storage.BR.deviceListModel;
    /**
     * Takes waveLevelValue's id rather than one of its own name, so code using either name reaches
     * the same variable.
     */
    public static final int diagnoseModelProperty = com.meldavel.storage.BR.waveLevelValue;
    public static final int doctorGuideModel = com.meldavel.storage.BR.doctorGuideModel;
    public static final int fragment = com.meldavel.storage.BR.fragment;
    public static final int fragmentHandler = com.meldavel.storage.BR.fragmentHandler;
    public static final int fragmentModel = com.meldavel.storage.BR.fragmentModel;
    public static final int handler = com.meldavel.storage.BR.handler;
    public static final int heartRateDetailModel = com.meldavel.storage.BR.heartRateDetailModel;
    public static final int heartRateHistoryRecord = com.meldavel.storage.BR.heartRateHistoryRecord;
    public static final int heartRateHorizontal = com.meldavel.storage.BR.heartRateHorizontal;
    public static final int heartRateModel = com.meldavel.storage.BR.heartRateModel;
    public static final int historyModel = com.meldavel.storage.BR.historyModel;
    /**
     * Upper-case MODEL and model both carry storage BR.model, so they are interchangeable.
     */
    public static final int MODEL = com.meldavel.storage.BR.model;
    public static final int model = com.meldavel.storage.BR.model;
    public static final int monitorDiagnose = com.meldavel.storage.BR.monitorDiagnose;
    public static final int monitorDiagnoseModel = com.meldavel.storage.BR.monitorDiagnoseModel;
    public static final int presenter = com.meldavel.storage.BR.presenter;
    public static final int temperatureHistoryRecord = com.meldavel.storage.BR.temperatureHistoryRecord;
    public static final int topBarModel = com.meldavel.storage.BR.topBarModel;
    public static final int verticalHeartRate = com.meldavel.storage.BR.verticalHeartRate;
    public static final int viewModel = com.meldavel.storage.BR.viewModel;
    public static final int weightDetail = com.meldavel.storage.BR.weightDetail;
    public static final int weightHistoryModel = com.meldavel.storage.BR.weightHistoryModel;
}
