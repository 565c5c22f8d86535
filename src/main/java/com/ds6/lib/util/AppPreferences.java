/*
 * Loads the raw resource R.raw.app as a Properties set and looks up keys in it under a fixed
 * prefix. The constructor reads and closes the stream once, and it logs a missing resource or a
 * read error rather than throwing. getProperty then answers from the loaded set. The public
 * constants are unprefixed key names, with an au. variant for each URL key except
 * PROP_FETCH_MOONSTONE.
 */
package com.ds6.lib.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.ds6.lib.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Provide a wrapper to the app.properties file which holds preferences that
 * are global to the application
 *
 */
public class AppPreferences {

    private static final String LOG_TAG = AppPreferences.class.getSimpleName();

    /**
     * Prepended on every lookup, so getProperty(PROP_FETCH_FEEDS_URL) reads the key
     * com.ds6.lib.feed.url.content.
     */
    private static final String PROP_ROOT = "com.ds6.lib.";
    public static final String PROP_AU_ORGANISATIONS_FEED_URL = "au.feed.url.organisations";
    public static final String PROP_AU_FEED_AUTHENTICATION_URL = "au.feed.authentication.url";
    public static final String PROP_AU_FETCH_FEEDS_URL = "au.feed.url.content";
    public static final String PROP_AU_UPDATE_USER_URL = "au.feed.url.updateuser";
    public static final String PROP_AU_DELETE_USER_URL = "au.feed.url.deleteuser";
    public static final String PROP_AU_FEED_PASSWORD_URL = "au.feed.url.password";
    public static final String PROP_AU_FETCH_BANNERS_URL = "au.feed.url.bannerserve";

    public static final String PROP_ORGANISATIONS_FEED_URL = "feed.url.organisations";
    public static final String PROP_FEED_AUTHENTICATION_URL = "feed.authentication.url";
    public static final String PROP_FETCH_FEEDS_URL = "feed.url.content";
    public static final String PROP_UPDATE_USER_URL = "feed.url.updateuser";
    public static final String PROP_DELETE_USER_URL = "feed.url.deleteuser";
    public static final String PROP_FEED_PASSWORD_URL = "feed.url.password";
    public static final String PROP_FETCH_BANNERS_URL = "feed.url.bannerserve";
    public static final String PROP_FETCH_MOONSTONE = "feed.url.moonstone";


    private Properties props;

    /**
     * Private so instances come from newInstance, and every instance reads the resource again.
     */
    private AppPreferences(Context context) {
        InputStream is = null;
        try {
            is = context.getResources().openRawResource(R.raw.app);
            props = new Properties();
            props.load(is);
        }
        catch (Resources.NotFoundException rnfe) {
            // Load failures are logged and swallowed, so the caller still receives an instance.
            Log.e(LOG_TAG, "ResourcesNotFound loading AppPreferences", rnfe);
        }
        catch (IOException ioe) {
            Log.e(LOG_TAG, "IOException loading AppPreferences", ioe);
        }
        finally {
            // The stream is closed on every path, and a failure while closing is ignored because
            // loading has already finished or failed.
            if (is != null) {
                try {
                    is.close();
                }
                catch (Throwable t) {
                    // no-op
                }
            }
        }

    }

    public static final AppPreferences newInstance(Context context) {
        return new AppPreferences(context);
    }

    public String getProperty(String propertyName) {
        final String value = props.getProperty(PROP_ROOT + propertyName);
        // Logs each lookup and its value at debug level; the value is null when the prefixed key
        // is absent.
        Log.d(LOG_TAG, String.format("getProperty(%s) == %s", propertyName, value));
        return value;
    }
}
