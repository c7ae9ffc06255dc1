/*
 * Exposes the vaccine module's reminder checks through an ARouter provider, delegating each call
 * to VaccineRemindHelper; init does no setup.
 */
package com.meldavel.vaccine.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meldavel.library.route.provider.IVaccineModuleProvider;
import com.meldavel.vaccine.remind.VaccineRemindHelper;

@Route(path = "/vaccine_provider/")
public class VaccineProvider implements IVaccineModuleProvider {
    @Override
    public void init(Context context) {

    }

    @Override
    public boolean remindPrenatal(String date, String dateTime, int days) {
        return VaccineRemindHelper.isRemindDue(date, dateTime, days);
    }

    @Override
    public boolean getRemindState() {
        return VaccineRemindHelper.getRemindState();
    }
}
