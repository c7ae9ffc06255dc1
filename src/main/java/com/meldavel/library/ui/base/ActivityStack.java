/*
 * Keeps one app-wide list of live activities, free of duplicates, so code can find the top
 * activity or finish the others. BaseActivity adds itself in setInputMode and removes itself in
 * onDestroy.
 */
package com.meldavel.library.ui.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {

    private List<Activity> activities;
    private static ActivityStack instance = new ActivityStack();

    private ActivityStack() {
        activities = new ArrayList<>();
    }

    public static ActivityStack getInstance() {
        return instance;
    }

    public void pushActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        if (activities.contains(activity)) {
            activities.remove(activity);
        }
    }

    /**
     * Only calls finish; the entry stays in the list until the activity's onDestroy removes it.
     */
    public void finishActivity(Activity activity) {
        if (activities.contains(activity)) {
            activity.finish();
        }
    }

    public void finishOtherActivities(Activity activity) {
        for(Activity a:activities){
            if (a!=activity){
                a.finish();
            }
        }
    }

    /**
     * Returns the field itself rather than a copy, so callers see later pushes and removals.
     */
    public List<Activity> getActivities(){
        return activities;
    }

}
