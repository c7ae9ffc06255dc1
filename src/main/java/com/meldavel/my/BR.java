package com.meldavel.my;

/**
 * Data-binding ids of the sign-in and My tab bindings: the app-wide ids of
 * com.meldavel.storage.BR under the names this module uses. The names for "every property"
 * are 0; a second name of one variable has that variable's id.
 */
public class BR {
    public static final int _all = com.meldavel.storage.BR._all;
    public static final int all = com.meldavel.storage.BR._all;
    public static final int bindAccountViewModel = com.meldavel.storage.BR.viewModel;
    public static final int birthQueueModel = com.meldavel.storage.BR.birthQueueModel;
    public static final int device = com.meldavel.storage.BR.device;
    public static final int fragmentModel = com.meldavel.storage.BR.fragmentModel;
    public static final int handler = com.meldavel.storage.BR.handler;
    public static final int historyViewModel = com.meldavel.storage.BR.viewModel;
    public static final int leaseManageModel = com.meldavel.storage.BR.leaseManageModel;
    public static final int model = com.meldavel.storage.BR.model;
    public static final int modifyNickNameModel = com.meldavel.storage.BR.modifyNickNameModel;
    public static final int monitorUserListModel = com.meldavel.storage.BR.monitorUserListModel;
    public static final int presenter = com.meldavel.storage.BR.presenter;
    public static final int settingPasViewModel = com.meldavel.storage.BR.viewModel;
    public static final int settingViewModel = com.meldavel.storage.BR.viewModel;
    public static final int topBarLeftClick = com.meldavel.storage.BR.topBarLeftClick;
    public static final int topBarModel = com.meldavel.storage.BR.topBarModel;
    public static final int viewModel = com.meldavel.storage.BR.viewModel;
}
