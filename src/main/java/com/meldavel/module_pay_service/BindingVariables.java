package com.meldavel.module_pay_service;

/**
 * Data-binding ids of the service packages and payment bindings: the app-wide ids of
 * com.meldavel.storage.BR under the names this module uses. The names for "every property"
 * are 0; a second name of one variable has that variable's id.
 */
public class BindingVariables {
    public static final int _all = com.meldavel.storage.BR._all;
    public static final int all = com.meldavel.storage.BR._all;
    public static final int address = com.meldavel.storage.BR.address;
    public static final int china = com.meldavel.storage.BR.china;
    public static final int culture = com.meldavel.storage.BR.culture;
    public static final int ethnic = com.meldavel.storage.BR.ethnic;
    public static final int hideOtherLinkman = com.meldavel.storage.BR.hideOtherLinkman;
    public static final int idCard = com.meldavel.storage.BR.idCard;
    public static final int idCardHint = com.meldavel.storage.BR.idCardHint;
    public static final int isEditable = com.meldavel.storage.BR.isEditable;
    public static final int linkmanName = com.meldavel.storage.BR.linkmanName;
    public static final int linkmanPhone = com.meldavel.storage.BR.linkmanPhone;
    public static final int linkmanRelation = com.meldavel.storage.BR.linkmanRelation;
    public static final int location = com.meldavel.storage.BR.location;
    public static final int monitorInfo = com.meldavel.storage.BR.monitorInfo;
    public static final int name = com.meldavel.storage.BR.name;
    public static final int nation = com.meldavel.storage.BR.nation;
    public static final int orderInfo = com.meldavel.storage.BR.orderInfo;
    public static final int otherLinkmanName = com.meldavel.storage.BR.otherLinkmanName;
    public static final int otherLinkmanPhone = com.meldavel.storage.BR.otherLinkmanPhone;
    public static final int otherLinkmanRelation = com.meldavel.storage.BR.otherLinkmanRelation;
    public static final int payIcon = com.meldavel.storage.BR.payIcon;
    public static final int viewModel = com.meldavel.storage.BR.viewModel;
}
