package com.meldavel.module_device_activate;

/**
 * Data-binding ids of the device activation bindings: the app-wide ids of
 * com.meldavel.storage.BR under the names this module uses. The names for "every property"
 * are 0; a second name of one variable has that variable's id.
 */
public class BR {
    public static final int _all = com.meldavel.storage.BR._all;
    public static final int all = com.meldavel.storage.BR._all;
    public static final int approveState = com.meldavel.storage.BR.approveState;
    public static final int deviceInfo = com.meldavel.storage.BR.deviceInfo;
    public static final int deviceRecordResult = com.meldavel.storage.BR.deviceRecordResult;
    public static final int deviceReturnViewModel = com.meldavel.storage.BR.deviceReturnViewModel;
    public static final int enabled = com.meldavel.storage.BR.enabled;
    public static final int icon = com.meldavel.storage.BR.icon;
    public static final int record = com.meldavel.storage.BR.record;
    public static final int viewModel = com.meldavel.storage.BR.viewModel;
}
