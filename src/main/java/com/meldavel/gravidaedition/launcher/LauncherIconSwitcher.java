/*
 * Shows one launcher icon by enabling a single activity alias of StartActivity and disabling the
 * other six through PackageManager. The constructor builds the seven component names once and
 * keeps them both in named fields and in the aliases list. Each public enable method passes one of
 * those fields to enableOnly, which walks the list and sets every alias's state. All changes use
 * DONT_KILL_APP, so the running process stays alive while the launcher updates.
 */
package com.meldavel.gravidaedition.launcher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.PackageManager;

import com.meldavel.gravidaedition.activity.StartActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Switches the launcher icon by enabling exactly one activity alias of {@link StartActivity}.
 */
public class LauncherIconSwitcher {
    /**
     * Holds the same ComponentName instances as the icon fields below, in the order they are added
     * in initAliases; enableOnly depends on this identity.
     */
    private List<ComponentName> aliases;
    private Activity activity;
    private PackageManager packageManager;

    private ComponentName defaultIcon;
    private ComponentName newYearIcon;
    private ComponentName workerDayIcon;
    private ComponentName motherDayIcon;
    private ComponentName nationalDayIcon;
    private ComponentName childrenDayIcon;
    private ComponentName womenDayIcon;

    public LauncherIconSwitcher(Activity activity) {
        this.activity = activity;
        this.packageManager = activity.getPackageManager();
        aliases = new ArrayList<>();
        // Must run before any enable method, since the icon fields stay null until initAliases
        // fills them.
        initAliases();
    }

    private void initAliases() {
        aliases.clear();

        String activityClassName = StartActivity.class.getCanonicalName();
        // Each name is the class name plus a suffix, for example
        // "com.meldavel.gravidaedition.activity.StartActivity_NewYear"; PackageManager can only
        // toggle components the package declares under exactly that name.
        defaultIcon = new ComponentName(activity.getApplication(), String.format("%s_Default", activityClassName));
        newYearIcon = new ComponentName(activity.getApplication(), String.format("%s_NewYear", activityClassName));
        workerDayIcon = new ComponentName(activity.getApplication(), String.format("%s_WorkerDay", activityClassName));
        motherDayIcon = new ComponentName(activity.getApplication(), String.format("%s_MotherDay", activityClassName));
        nationalDayIcon = new ComponentName(activity.getApplication(), String.format("%s_NationalDay", activityClassName));
        childrenDayIcon = new ComponentName(activity.getApplication(), String.format("%s_ChildrenDay", activityClassName));
        womenDayIcon = new ComponentName(activity.getApplication(), String.format("%s_WomenDay", activityClassName));

        aliases.add(defaultIcon);
        aliases.add(newYearIcon);
        aliases.add(workerDayIcon);
        aliases.add(motherDayIcon);
        aliases.add(nationalDayIcon);
        aliases.add(childrenDayIcon);
        aliases.add(womenDayIcon);
    }

    public void enableDefault() {
        enableOnly(defaultIcon);
    }

    public void enableNewYear() {
        enableOnly(newYearIcon);
    }

    public void enableWorkerDay() {
        enableOnly(workerDayIcon);
    }

    public void enableMotherDay() {
        enableOnly(motherDayIcon);
    }

    public void enableNationalDay() {
        enableOnly(nationalDayIcon);
    }

    public void enableChildrenDay() {
        enableOnly(childrenDayIcon);
    }

    public void enableWomenDay() {
        enableOnly(womenDayIcon);
    }

    /**
     * Compares with ==, so only the exact instances from initAliases count as a match; a
     * ComponentName built elsewhere with equal text disables all seven aliases and then falls back
     * to the default.
     */
    private void enableOnly(ComponentName componentName) {
        boolean isParamDetected = false;
        for (ComponentName alias : aliases) {
            if (alias == componentName) {
                packageManager.setComponentEnabledSetting(alias, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                isParamDetected = true;
            } else {
                packageManager.setComponentEnabledSetting(alias, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            }
        }

        // If param is unable to be detected - set default one
        if (!isParamDetected) {
            // The loop disabled the default alias unless it was the target, so this turns it back
            // on. For example, passing null disables all seven, and this step leaves only the
            // default enabled.
            packageManager.setComponentEnabledSetting(defaultIcon, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        }
    }
}
