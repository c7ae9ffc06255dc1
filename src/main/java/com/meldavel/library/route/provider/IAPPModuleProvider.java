/*
 * Lets shared code get the app module's start and notification-target activity classes without
 * depending on that module.
 */
package com.meldavel.library.route.provider;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IAPPModuleProvider extends IProvider {

    Class<? extends Activity> getStartActivity();

    Class<? extends Activity> getMessageNotificationJumpPage();

}
