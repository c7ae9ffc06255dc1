/*
 * Hosts a minimal PermissionCheckFragment subclass in BaseTopActivity, answers the permission
 * request that Robolectric recorded, and inspects the alert dialog the fragment puts in its child
 * fragment manager. setUp must run first: it initialises AppFramework, forwards to CameraPage and
 * idles, so the request exists before answer reads it. answer returns the dialog found by its tag,
 * or null when none was shown.
 */
package com.meldavel.library.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meldavel.framework.AppFramework;
import com.meldavel.library.R;
import com.meldavel.library.view.dialog.AlertDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * Pages that need permissions ask for them when they start; a refusal names the missing ones and
 * offers the system settings page, a grant shows nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionCheckFragmentTest {

    /**
     * Public and static so that forwardFragment can create the fragment from its class. Its view
     * is an empty FrameLayout because only the permission setup matters here.
     */
    public static class CameraPage extends PermissionCheckFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new FrameLayout(inflater.getContext());
        }

        @Override
        public void onActivityCreatedProxy(Bundle savedInstanceState) {
            super.onActivityCreatedProxy(savedInstanceState);
            // Called after the super call. The Chinese label passed here is the text that appears
            // inside the refusal message checked below.
            setPermissions(true, Manifest.permission.CAMERA, "相机");
        }
    }

    private BaseTopActivity activity;

    @Before
    public void setUp() {
        AppFramework.init(RuntimeEnvironment.getApplication(), "");
        activity = Robolectric.buildActivity(BaseTopActivity.class).setup().get();
        activity.forwardFragment(CameraPage.class, null, 0, 0, 0, 0, false);
        // Idling lets the forward transaction commit, so the fragment is created and issues its
        // permission request.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AlertDialogFragment answer(int result) {
        // The recorded request carries the request code and permission array, which must be echoed
        // back so the result matches the request.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(request);
        // One result per requested permission; only CAMERA was asked for, so the array has a
        // single element.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
        idle();
        // getCurrentFragment is expected to be CameraPage. The lookup returns null when no dialog
        // with that tag was added.
        return (AlertDialogFragment) activity.getCurrentFragment().getChildFragmentManager()
                .findFragmentByTag(PermissionCheckFragment.ALERT_CHECK_PERMISSION_DIALOG);
    }

    @Test
    public void refusalShowsTheMissingPermissionAndLeadsToSettings() {
        AlertDialogFragment prompt = answer(PackageManager.PERMISSION_DENIED);
        assertNotNull(prompt);
        TextView message = prompt.getDialog().findViewById(R.id.tv_alert_dialog_content);
        assertEquals("当前缺少相机权限, 请在系统设置中打开所需权限.", message.getText().toString());

        // The positive button is the route to the system settings. The intent it starts is read
        // back from the activity's shadow.
        prompt.getDialog().findViewById(R.id.tv_alert_dialog_positive).performClick();
        idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
    }

    @Test
    public void grantShowsNoPrompt() {
        // Granting CAMERA on the application first makes the actual permission state match the
        // granted result that is passed in.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertNull(answer(PackageManager.PERMISSION_GRANTED));
    }
}
