package com.meldavel.library.view.datepicker.cons;

/** How DatePicker picks: one day at a time, or none. */
public enum DPMode {
    SINGLE, NONE
}
