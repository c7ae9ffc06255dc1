package com.meldavel.library;

/**
 * Data-binding ids of the library bindings: the app-wide ids of
 * com.meldavel.storage.BR under the names this module uses. The names for "every property"
 * are 0; a second name of one variable has that variable's id.
 */
public class BR {
    public static final int approveState = com.meldavel.storage.BR.approveState;
    public static final int faceDesc = com.meldavel.storage.BR.faceDesc;
    public static final int faceIcon = com.meldavel.storage.BR.faceIcon;
    public static final int screenBitmap = com.meldavel.storage.BR.faceDesc;
    public static final int screenShortModel = com.meldavel.storage.BR.screenShortModel;
    public static final int state = com.meldavel.storage.BR.state;
    public static final int topBarLeftClick = com.meldavel.storage.BR.topBarLeftClick;
    public static final int topBarModel = com.meldavel.storage.BR.topBarModel;
    public static final int topBarTitle = com.meldavel.storage.BR.topBarTitle;
}
