package com.meldavel.found;

/**
 * Data-binding ids of the found bindings: the app-wide ids of com.meldavel.storage.BR. The
 * presenter id also carries handlers and click models, the viewModel id the view models and states.
 */
public class FoundConstants {

    public static final int _all = com.meldavel.storage.BR._all;
    public static final int presenter = com.meldavel.storage.BR.presenter;
    public static final int viewModel = com.meldavel.storage.BR.viewModel;


}
