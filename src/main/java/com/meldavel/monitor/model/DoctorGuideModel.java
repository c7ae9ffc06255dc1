/*
 * Exposes, as a public field, the handler for a click on the doctor guide empty view.
 */
package com.meldavel.monitor.model;

import android.view.View;

import com.meldavel.framework.binding.command.SafeConsumer;

public class DoctorGuideModel {

    public SafeConsumer<View> onEmptyViewClickCommand;

}
