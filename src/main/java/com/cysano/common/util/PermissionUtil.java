package com.cysano.common.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.cysano.common.interfaces.PermissonCheckResultListener;

public class PermissionUtil {

    /**
     * Reports at once when permission is granted. Otherwise, if requestIfDenied, asks the user
     * and reports the answer, else reports false at once. Asking needs a FragmentActivity: a
     * headless fragment receives the answer, so the activity needs no onRequestPermissionsResult.
     */
    public static void checkPermission(Activity activity, String permission, int requestCode,
                                       PermissonCheckResultListener listener, boolean requestIfDenied) {
        boolean granted = ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        if (granted || !requestIfDenied) {
            listener.checkResult(granted, requestCode);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.listener = listener;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, null).commitNowAllowingStateLoss();
        fragment.requestPermissions(new String[]{permission}, requestCode);
    }

    /**
     * Asks for the permission and hands the answer to the listener, then removes itself.
     */
    public static class PermissionFragment extends Fragment {
        private PermissonCheckResultListener listener;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (listener != null) {
                listener.checkResult(grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED, requestCode);
            }
        }
    }
}
