/*
 * Reports whether reminders are on, and schedules one from a time, a description and a text size
 * type.
 */
package com.meldavel.library.route.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IPrenatalModuleProvider extends IProvider {

    boolean getRemindState();

    boolean remindPrenatal(String time, String describe, int textSizeType);

}
