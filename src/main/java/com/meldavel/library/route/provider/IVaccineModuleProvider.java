/*
 * Same shape as the prenatal provider, but its last parameter is named subscribeType.
 */
package com.meldavel.library.route.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IVaccineModuleProvider extends IProvider {

    boolean getRemindState();

    boolean remindPrenatal(String time, String describe, int subscribeType);
}
