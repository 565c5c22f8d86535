/*
 * Stand-in for com.bugsense.trace.BugSenseHandler: a small replacement written for this app's
 * calls (a plain stand-in for the BugSense crash-report service, which is not contacted). It only
 * logs.
 */
package com.bugsense.trace;

import android.content.Context;
import android.util.Log;

public final class BugSenseHandler {

    private static final String TAG = "BugSenseHandler";

    private BugSenseHandler() {
    }

    /** Would start a crash-report session for this API key; here it only logs the call. */
    public static void initAndStartSession(Context context, String apiKey) {
        Log.i(TAG, "initAndStartSession (stand-in, nothing is reported) for "
                + (context != null ? context.getPackageName() : null));
    }
}
