package com.meldavel.monitor;

/**
 * Data-binding ids of the monitor bindings: the app-wide ids of
 * com.meldavel.storage.BR under the names this module uses. The names for "every property"
 * are 0; a second name of one variable has that variable's id.
 */
public class BR {
    public static final int _all = com.meldavel.storage.BR._all;
    public static final int clickHandler = com.meldavel.storage.BR.clickHandler;
    public static final int heartRateModel = com.meldavel.storage.BR.heartRateModel;
    public static final int model = com.meldavel.storage.BR.model;
    public static final int viewModel = com.meldavel.storage.BR.viewModel;
    public static final int waveLevelValue = com.meldavel.storage.BR.waveLevelValue;
    public static final int weightFragment = com.meldavel.storage.BR.weightFragment;
}
