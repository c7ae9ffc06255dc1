/*
 * Starts scanning from an activity; the overload adds a flag named singleResult.
 */
package com.meldavel.library.route.provider;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IScanProvider extends IProvider {

    void startScan(Activity activity);

    void startScan(Activity activity, boolean singleResult);

}
