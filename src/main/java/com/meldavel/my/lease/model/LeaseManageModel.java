/*
 * Holds one public SafeConsumer of View, named as the handler for clicks on the empty view.
 */
package com.meldavel.my.lease.model;

import android.view.View;

import com.meldavel.framework.binding.command.SafeConsumer;

public class LeaseManageModel {

    public SafeConsumer<View> onEmptyViewClickCommand;

}
