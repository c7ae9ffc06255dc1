package com.meldavel.fetalmonitor.data;

/**
 * Data-binding ids of the fetal monitor records bindings: the app-wide ids of
 * com.meldavel.storage.BR under the names this module uses. The names for "every property"
 * are 0; a second name of one variable has that variable's id.
 */
public class BR {
    public static final int _all = com.meldavel.storage.BR._all;
    public static final int all = com.meldavel.storage.BR._all;
    public static final int emptyIcon = com.meldavel.storage.BR.emptyIcon;
    public static final int fetalMonitorMapModel = com.meldavel.storage.BR.fetalMonitorMapModel;
    public static final int mapModel = com.meldavel.storage.BR.mapModel;
    public static final int mapState = com.meldavel.storage.BR.mapState;
    public static final int model = com.meldavel.storage.BR.model;
    public static final int monitorDataDetailModel = com.meldavel.storage.BR.monitorDataDetailModel;
    public static final int pageState = com.meldavel.storage.BR.pageState;
    public static final int remindText = com.meldavel.storage.BR.remindText;
    public static final int speed = com.meldavel.storage.BR.speed;
    public static final int timeMode = com.meldavel.storage.BR.timeMode;
    public static final int topBarModel = com.meldavel.storage.BR.topBarModel;
    public static final int viewModel = com.meldavel.storage.BR.viewModel;
    public static final int visible = com.meldavel.storage.BR.visible;
}
