package com.meldavel.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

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

    private final List<String> heard = new ArrayList<>();

    @Test
    public void permissionManagerHearsTheAnswerTheHostForwards() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PermissionManager.getInstance().requestPermissions(activity, new PermissionManager.IPermissionResultListener() {
            @Override
            public void onResult(Boolean granted) {
                heard.add("result " + granted);
            }

            @Override
            public void onNoSupport() {
                heard.add("no support");
            }
        }, PermissionManager.PHONE_PERMISSIONS);

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(request);
        // What library BaseActivity.onRequestPermissionsResult does with the system's answer.
        PermissionManager.getInstance().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("[result false]", heard.toString());
    }

    @Test
    public void aRequestWithoutAnActivityCannotBeMade() {
        PermissionManager.getInstance().requestPermissions(Robolectric.setupService(com.meldavel.library.util.PatchService.class),
                new PermissionManager.IPermissionResultListener() {
                    @Override
                    public void onResult(Boolean granted) {
                        heard.add("result " + granted);
                    }

                    @Override
                    public void onNoSupport() {
                        heard.add("no support");
                    }
                }, PermissionManager.STORAGE_PERMISSIONS);
        assertEquals("[no support]", heard.toString());
    }

    @Test
    public void permissionUtilGetsItsOwnAnswer() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PermissionUtil util = new PermissionUtil(activity);
        util.setOnRequestPermissionsResultListener(new PermissionUtil.OnRequestPermissionsResultListener() {
            @Override
            public void onResult(Boolean granted) {
                heard.add("result " + granted);
            }

            @Override
            public void onNoSupport() {
                heard.add("no support");
            }
        });
        util.requestPermissions(android.Manifest.permission.CAMERA);
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[result true]", heard.toString());
    }

    @Test
    public void theLocationAnswerReachesTheDeviceSearchThroughItsPage() {
        BaseTopActivity page = Robolectric.buildActivity(BaseTopActivity.class).setup().get();
        PermissionListener search = granted -> heard.add("granted " + granted);
        PermissionManager2.getInstance().requestPermissions(page, search, PermissionManager2.locationPermissions);

        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        assertEquals("[granted true]", heard.toString());
    }
}
