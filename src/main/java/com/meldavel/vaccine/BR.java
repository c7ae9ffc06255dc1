package com.meldavel.vaccine;

/**
 * Data-binding ids of the vaccine bindings: the app-wide ids of
 * com.meldavel.storage.BR under the names this module uses. The names for "every property"
 * are 0; a second name of one variable has that variable's id.
 */
public class BR {
    public static final int _all = com.meldavel.storage.BR._all;
    public static final int babyInfoSet = com.meldavel.storage.BR.babyInfoSet;
    public static final int babyVaccineItem = com.meldavel.storage.BR.babyVaccineItem;
    public static final int babyVaccineList = com.meldavel.storage.BR.babyVaccineList;
    public static final int topBarModel = com.meldavel.storage.BR.topBarModel;
    public static final int vaccineItem = com.meldavel.storage.BR.vaccineItem;
}
