/*
 * Builds a real BaseTopActivity and asks the shared PermissionManager2 for the location
 * permissions with a recording listener. It then replays the system's answer by calling the
 * activity's onRequestPermissionsResult with the request Robolectric recorded. The listener must
 * hear exactly one result, a grant.
 */
package com.meldavel.framework.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.meldavel.framework.util.permission.PermissionListener;
import com.meldavel.framework.util.permission.PermissionManager2;
import com.meldavel.library.ui.base.BaseTopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission requests: the answer the system gives the activity reaches the listener of
 * the manager that asked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionTest {

    /**
     * Holds what the listener hears, in arrival order; one grant prints as "[granted true]".
     */
    private final List<String> heard = new ArrayList<>();

    @Test
    public void theLocationAnswerReachesTheDeviceSearchThroughItsPage() {
        BaseTopActivity page = Robolectric.buildActivity(BaseTopActivity.class).setup().get();
        PermissionListener search = granted -> heard.add("granted " + granted);
        PermissionManager2.getInstance().requestPermissions(page, search, PermissionManager2.locationPermissions);

        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        // A new int array is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so every
        // requested permission is answered as granted.
        int[] results = new int[request.requestedPermissions.length];
        // The recorded request code and permission names go back unchanged, as the system would
        // return them.
        page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        assertEquals("[granted true]", heard.toString());
    }
}
