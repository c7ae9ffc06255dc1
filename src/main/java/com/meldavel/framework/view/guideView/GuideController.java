package com.meldavel.framework.view.guideView;

import android.app.Activity;

/**
 * A guide as the monitor page holds it: shown over an activity, dismissed.
 */
public interface GuideController {
    void show(Activity activity);

    void dismiss();
}
