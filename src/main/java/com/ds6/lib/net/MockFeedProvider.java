package com.ds6.lib.net;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader;
import com.ds6.lib.R;
import com.ds6.lib.domain.AuthenticateSchoolRequest;
import com.ds6.lib.domain.AuthenticateSchoolResult;
import com.ds6.lib.domain.BannerRequest;
import com.ds6.lib.domain.BannerResult;
import com.ds6.lib.domain.Country;
import com.ds6.lib.domain.DeviceTokenDeleteRequest;
import com.ds6.lib.domain.DeviceTokenDeleteResult;
import com.ds6.lib.domain.FetchFeedContentRequest;
import com.ds6.lib.domain.FetchFeedContentResult;
import com.ds6.lib.domain.FetchFeedSerialsRequest;
import com.ds6.lib.domain.FetchFeedSerialsResult;
import com.ds6.lib.domain.GcmIDUpdateRequest;
import com.ds6.lib.domain.GcmIDUpdateResult;
import com.ds6.lib.domain.Schools;
import com.ds6.lib.domain.UserDeleteRequest;
import com.ds6.lib.domain.UserDeleteResult;
import com.ds6.lib.domain.UserUpdateRequest;
import com.ds6.lib.domain.UserUpdateResult;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Mock {@link FeedProvider} that serves feeds from a raw resource.
 * 
 */
public class MockFeedProvider implements FeedProvider {
    /** LOG_TAG for this component */
    private static final String LOG_TAG = MockFeedProvider.class.getSimpleName( );
    /**
     * Used only to open raw resources.
     */
    private Context context;

    /**
     * Constructor.
     * 
     * @param context
     *            {@link Context} instance for reading resources
     */
    public MockFeedProvider( Context context ) {
        this.context = context;
    }

    /**
     * Read the mock feed resource into a byte array.
     * 
     * @param resourceId
     *            the resource id to read (the mock feed resource is always read)
     * @return byte array of the read resource
     * @throws Resources.NotFoundException
     *             if the resource could not be found
     * @throws IOException
     *             if there was an error while reading
     */
    private byte[] readMockResource( int resourceId ) throws Resources.NotFoundException, IOException {
        InputStream inputStream = null;
        byte[] bytes = null;
        try {
            // The resourceId argument is not used. This always opens mock_feed_all.
            inputStream = context.getResources( ).openRawResource( R.raw.mock_feed_all );
            // The buffer is sized from available() and filled by a single read call, so its length
            // equals what available() reported.
            bytes = new byte[ inputStream.available( ) ];
            inputStream.read( bytes );
        }
        finally {
            if ( inputStream != null ) {
                try {
                    // Close failures are swallowed. An exception from opening or reading still
                    // propagates out of the finally block unchanged.
                    inputStream.close( );
                }
                catch ( Throwable t ) {
                    // handle quietly
                }
            }
        }
        return bytes;
    }

    /* (non-Javadoc)
     * @see com.ds6.lib.net.FeedProvider#loadImage(java.lang.String, com.ds6.lib.net.FeedProvider.Listener)
     */
    public Bitmap loadImage( String url, com.ds6.lib.net.FeedProvider.Listener<Bitmap> callback ) throws FeedIOException {
        // Stub: no image is loaded and the callback is never invoked.
        return null;
    }

    /* (non-Javadoc)
     * @see com.ds6.lib.net.FeedProvider#getImageLoader()
     */
    public ImageLoader getImageLoader( ) {
        // Stub: callers receive null, not a loader.
        return null;
    }

    /* (non-Javadoc)
     * @see com.ds6.lib.net.FeedProvider#isCached(java.lang.String)
     */
    public boolean isCached( String url ) {
        // Stub: it reports every URL as uncached.
        return false;
    }

    /* (non-Javadoc)
     * @see com.ds6.lib.net.FeedProvider#cleanUpDiskCache()
     */
    public void cleanUpDiskCache( ) {
    }

    /* (non-Javadoc)
     * @see com.ds6.lib.net.FeedProvider#getFeeds(com.ds6.lib.domain.Country, com.ds6.lib.net.FeedProvider.Listener)
     */
    public void getFeeds( Country country, Listener<Schools> callback ) throws FeedIOException {
        try {
            // The same resource serves every country. The country argument does not affect the
            // result.
            byte[] bytes = readMockResource( R.raw.mock_feed_all );
            Gson gson = new Gson( );
            // convert it to a string and feed it to the GSON deserializer for objects
            Schools schools = gson.fromJson( new String( bytes ), Schools.class );

            // The callback runs synchronously on the caller's thread before getFeeds returns. It
            // receives null as its first argument.
            callback.onResponse( null, schools );
        }
        catch ( Throwable t ) {
            // Any failure, including a missing resource, an I/O error or a Gson parse error, is
            // rethrown as FeedIOException. The error callback is never invoked.
            throw new FeedIOException( t );
        }
    }

    /* (non-Javadoc)
     * @see com.ds6.lib.net.FeedProvider#updateUser(com.ds6.lib.domain.Country, com.ds6.lib.domain.UserUpdateRequest, com.ds6.lib.net.FeedProvider.Listener)
     */
    public void updateUser( Country country, UserUpdateRequest request, Listener<UserUpdateResult> callback ) throws FeedIOException {
    }

    /* (non-Javadoc)
     * @see com.ds6.lib.net.FeedProvider#deleteUser(com.ds6.lib.domain.Country, java.util.List, com.ds6.lib.net.FeedProvider.Listener)
     */
    public void deleteUser( Country country, List<UserDeleteRequest> request, Listener<UserDeleteResult> callback ) throws FeedIOException {
    }

    /* (non-Javadoc)
     * @see com.ds6.lib.net.FeedProvider#fetchFeedContent(com.ds6.lib.domain.Country, com.ds6.lib.domain.FetchFeedContentRequest, com.ds6.lib.net.FeedProvider.Listener)
     */
    public void fetchFeedContent( Country country, FetchFeedContentRequest request, Listener<FetchFeedContentResult> callback ) throws FeedIOException {
    }

    /* (non-Javadoc)
     * @see com.ds6.lib.net.FeedProvider#cancelAll()
     */
    public void cancelAll( ) {
    }

    /* (non-Javadoc)
     * @see com.ds6.lib.net.FeedProvider#authenticateSchool(com.ds6.lib.domain.Country, com.ds6.lib.domain.AuthenticateSchoolRequest, com.ds6.lib.net.FeedProvider.Listener)
     */
    public void authenticateSchool( Country country, AuthenticateSchoolRequest request, Listener<AuthenticateSchoolResult> callback )
            throws FeedIOException {
    }

    /* (non-Javadoc)
     * @see com.ds6.lib.net.FeedProvider#updateGcmRegistrationId(com.ds6.lib.domain.Country, com.ds6.lib.domain.GcmIDUpdateRequest, com.ds6.lib.net.FeedProvider.Listener)
     */
    public void updateGcmRegistrationId( Country country, GcmIDUpdateRequest request, Listener<GcmIDUpdateResult> callback )
            throws FeedIOException {
    }

    /* (non-Javadoc)
     * @see com.ds6.lib.net.FeedProvider#retrieveBannerList(com.ds6.lib.domain.Country, com.ds6.lib.domain.BannerRequest, com.ds6.lib.net.FeedProvider.Listener)
     */
    public void retrieveBannerList( Country country, BannerRequest request, Listener<BannerResult> callback ) throws FeedIOException {
    }

    /* (non-Javadoc)
     * @see com.ds6.lib.net.FeedProvider#fetchFeedSerials(com.ds6.lib.domain.Country, com.ds6.lib.domain.FetchFeedSerialsRequest, com.ds6.lib.net.FeedProvider.Listener)
     */
    public void fetchFeedSerials( Country country, FetchFeedSerialsRequest request, Listener<FetchFeedSerialsResult> callback )
            throws FeedIOException {
    }

    /* (non-Javadoc)
     * @see com.ds6.lib.net.FeedProvider#deleteDeviceToken(com.ds6.lib.domain.Country, com.ds6.lib.domain.DeviceTokenDeleteRequest, com.ds6.lib.net.FeedProvider.Listener)
     */
    public void deleteDeviceToken( Country country, DeviceTokenDeleteRequest request, Listener<DeviceTokenDeleteResult> callback )
            throws FeedIOException {
    }

    /* (non-Javadoc)
     * @see com.ds6.lib.net.FeedProvider#removeCachedImage(java.lang.String)
     */
    public void removeCachedImage( String url ) {
    }

}
