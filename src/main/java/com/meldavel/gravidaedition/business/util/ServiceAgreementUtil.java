/*
 * Decides whether the user can skip the consent screen. It reads the cached user record from the
 * application singleton, and a consent state of "1" with a non-null listener hands the listener
 * the fixed target class. Every other case opens the consent activity for a result under request
 * code 999. finishWithResult lets an activity return result code 999 with its data and close.
 */
package com.meldavel.gravidaedition.business.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.meldavel.framework.logging.LogManager;
import com.meldavel.gravidaedition.DeviceConnectFragment;
import com.meldavel.gravidaedition.InformedConsentActivity;
import com.meldavel.gravidaedition.MyApplication;
import com.meldavel.gravidaedition.entity.Gravida;

public final class ServiceAgreementUtil {
  private static Class<?> targetClass = DeviceConnectFragment.class;
  public static void checkAgreement(Activity activity, Listener listener) {
    Gravida gravida = MyApplication.getInstance().getUserInfo();
    boolean isValidGravida = true;
    // A missing user or an empty consent state counts as invalid and is logged with the stored id;
    // processing then falls through to the consent screen.
    if (gravida == null || TextUtils.isEmpty(gravida.getInformedConsentState())) {
      isValidGravida = false;
    }

    if (isValidGravida) {
      // Consent already given: jump straight on if someone is listening
      if (gravida.getInformedConsentState().equals("1") && listener != null) {
        listener.jumpPage(targetClass);
        return;
      }
    }
    else {
      LogManager.getLogger().info("ServiceAgreementUtil.open, gravida is null: " + MyApplication.getInstance().getGravidaId());
    }

    // Also reached when consent is "1" but no listener was given, so a null listener always ends
    // on the consent screen.
    Intent intent = new Intent(activity, InformedConsentActivity.class);
    activity.startActivityForResult(intent, 999);
  }

  public static void finishWithResult(Activity activity, Intent data) {
    activity.setResult(999, data);
    activity.finish();
  }
  public static interface Listener {
    void jumpPage(Class<?> targetClass);
  }
}
