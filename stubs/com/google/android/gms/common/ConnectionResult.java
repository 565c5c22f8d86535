/*
 * Stand-in for com.google.android.gms.common.ConnectionResult: a small replacement written for
 * this app's calls (a plain stand-in for Google Play services, not rebuilt). Only the status codes.
 */
package com.google.android.gms.common;

public final class ConnectionResult {

    /** Google Play services is available. */
    public static final int SUCCESS = 0;
    /** Google Play services is not installed. */
    public static final int SERVICE_MISSING = 1;
    /** The installed Google Play services is too old. */
    public static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;
    /** Google Play services is installed but disabled. */
    public static final int SERVICE_DISABLED = 3;

    /**
     * Private here; the Google Play services ConnectionResult has public constructors.
     */
    private ConnectionResult() {
    }
}
