package com.meldavel.module_device_activate;

/**
 * Data-binding ids of the device activation bindings: the app-wide ids of
 * com.meldavel.storage.BR under the names this module uses. The names for "every property"
 * are 0; a second name of one variable has that variable's id.
 */
public class BR {
    public static final int viewModel = com.meldavel.storage.BR.viewModel;
}
