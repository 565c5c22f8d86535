/*
 * Stand-in for com.google.android.gms.gcm.GoogleCloudMessaging: a small replacement written for
 * this app's calls (a plain stand-in for Google's push service, not rebuilt; no network).
 * register(senderIds) hands out a registration id made from the app package, the sender ids and a
 * process-wide count of registrations, so each registration (for example the one after an app
 * upgrade) gets a new id, deterministically. getMessageType(intent) reads the "message_type" extra
 * of a received push, which is MESSAGE_TYPE_MESSAGE when absent.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

public class GoogleCloudMessaging {

    /** A regular message from the server. */
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    /** The server deleted pending messages. */
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    /** A message could not be sent. */
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

    private static final String TAG = "GoogleCloudMessaging";
    private static final AtomicInteger REGISTRATIONS = new AtomicInteger();
    private static GoogleCloudMessaging instance;

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    /** The process-wide instance (bound to the application context). */
    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new GoogleCloudMessaging(app != null ? app : context);
        }
        return instance;
    }

    /**
     * Registers the app for pushes from these senders and returns the registration id:
     * "APA91-" + a hash of package and sender ids + "-" + the registration's number in this process.
     */
    public String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) {
            throw new IllegalArgumentException("No sender ids");
        }
        StringBuilder key = new StringBuilder(context.getPackageName());
        for (String id : senderIds) {
            key.append('|').append(id);
        }
        // Never contacts a server or throws IOException, unlike GCM's register, which blocks on
        // the network and throws IOException when registration fails.
        int n = REGISTRATIONS.incrementAndGet();
        String regId = String.format("APA91-%08x-%d", key.toString().hashCode(), n);
        Log.i(TAG, "register " + key + " -> " + regId);
        return regId;
    }

    /** The type of a received push: its "message_type" extra, or MESSAGE_TYPE_MESSAGE. */
    public String getMessageType(Intent intent) {
        if (intent == null) {
            return null;
        }
        String type = intent.getStringExtra("message_type");
        return type != null ? type : MESSAGE_TYPE_MESSAGE;
    }
}
