/*
 * Asks for runtime permissions and reports the outcome through a listener. requestPermissions
 * answers true at once when every permission is already held. Otherwise, if the context is a
 * FragmentActivity whose state is not yet saved, it hands the request to a tagged RequestFragment.
 * On first use the fragment is added with the permissions stored as pending and asks in onCreate;
 * later calls reuse it and ask right away. The fragment's onRequestPermissionsResult folds the
 * grant codes into one boolean for the listener copied from this object, which is the state the
 * two classes share.
 */
package com.meldavel.framework.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * 权限申请工具: asks through a small headless fragment of the activity, so the answer comes back
 * here without the activity forwarding it.
 */
public class PermissionUtil {

    /**
     * The tag finds an already-added fragment again, so one RequestFragment serves every request
     * made in the activity.
     */
    private static final String FRAGMENT_TAG = "PermissionUtil.request";
    /**
     * RequestFragment ignores results that carry any other code.
     */
    private static final int REQUEST_CODE = 1002;

    private final Context mContext;
    private OnRequestPermissionsResultListener mListener;

    public interface OnRequestPermissionsResultListener {
        /** true when every asked permission was granted */
        void onResult(Boolean granted);

        /** the request could not be made */
        void onNoSupport();
    }

    public PermissionUtil(Context context) {
        mContext = context;
    }

    public void setOnRequestPermissionsResultListener(OnRequestPermissionsResultListener listener) {
        mListener = listener;
    }

    public void setResultListener(OnRequestPermissionsResultListener listener) {
        mListener = listener;
    }

    public static boolean needCheckPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Below API 23 permissions are granted at install, so every check passes.
     */
    public static boolean hasPermission(Context context, String permission) {
        if (!needCheckPermission()) {
            return true;
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkPermission(Context context, String permission) {
        return hasPermission(context, permission);
    }

    public void requestPermissions(String... permissions) {
        // An empty permissions array leaves this true, so the listener hears true without any
        // prompt.
        boolean all = true;
        for (String permission : permissions) {
            if (!hasPermission(mContext, permission)) {
                all = false;
                break;
            }
        }
        if (all) {
            if (mListener != null) {
                mListener.onResult(true);
            }
            return;
        }
        if (!(mContext instanceof FragmentActivity)) {
            if (mListener != null) {
                mListener.onNoSupport();
            }
            return;
        }
        FragmentManager fm = ((FragmentActivity) mContext).getSupportFragmentManager();
        // A fragment transaction committed after the state is saved throws IllegalStateException,
        // so this reports onNoSupport instead.
        if (fm.isStateSaved()) {
            if (mListener != null) {
                mListener.onNoSupport();
            }
            return;
        }
        RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            // Callers ask while their own page is being set up, so the fragment is added with the
            // next transaction and asks once it is created.
            fragment = new RequestFragment();
            fragment.listener = mListener;
            fragment.pending = permissions;
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commit();
            return;
        }
        // The listener is set before asking, so the answer to this request reaches the current
        // listener and replaces any listener left from an earlier unanswered request.
        fragment.listener = mListener;
        fragment.requestPermissions(permissions, REQUEST_CODE);
    }

    /**
     * Headless fragment that receives the permission answer.
     */
    public static class RequestFragment extends Fragment {
        /**
         * Neither field is saved in a bundle, so a fragment the system recreates has both null: it
         * asks nothing and drops any result.
         */
        OnRequestPermissionsResultListener listener;
        String[] pending;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (pending != null) {
                requestPermissions(pending, REQUEST_CODE);
                pending = null;
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE || listener == null) {
                return;
            }
            // 请求被取消时结果为空，视为未授权
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            // The field is cleared before the call, so each request answers at most once, and a
            // new request started inside onResult keeps the listener it sets.
            OnRequestPermissionsResultListener l = listener;
            listener = null;
            l.onResult(granted);
        }
    }
}
