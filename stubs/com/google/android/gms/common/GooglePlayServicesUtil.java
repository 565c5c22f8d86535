/*
 * Stand-in for com.google.android.gms.common.GooglePlayServicesUtil: a small replacement written
 * for this app's calls (a plain stand-in for Google Play services, not rebuilt). The stand-in push
 * service (GoogleCloudMessaging here) is always present, so availability is SUCCESS.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    /** Always ConnectionResult.SUCCESS: the stand-in service needs nothing installed. */
    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /** Whether the user can fix this status (install, update or enable the service). */
    public static boolean isUserRecoverableError(int errorCode) {
        return errorCode == ConnectionResult.SERVICE_MISSING
                || errorCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
                || errorCode == ConnectionResult.SERVICE_DISABLED;
    }

    /** A plain dialog telling the user the service is unavailable (null for SUCCESS). */
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        if (errorCode == ConnectionResult.SUCCESS) {
            return null;
        }
        // requestCode is ignored here, unlike Google Play services, whose dialog starts the fix
        // with it.
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services is unavailable (status " + errorCode + ").")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
