/*
 * Integer variable ids that the dialog passes to a binding's setVariable.
 */
package com.meldavel.upload_monitor_data;

public class BindingVariableIds {
    public static final int allId = 0;
    public static final int viewModelId = 18;
}
