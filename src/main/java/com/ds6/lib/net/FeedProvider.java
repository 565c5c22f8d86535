/*
 * Declares the network operations the app performs against a per-country backend, each taking a
 * Country and a request object and returning nothing, with the outcome delivered later through a
 * Listener callback. Callers such as the runner classes pass themselves as the Listener, and when
 * a method throws FeedIOException they route it into their own onErrorResponse so that both
 * failure paths end the same way. Image loading is the exception: loadImage both returns a Bitmap
 * and takes a listener. The remaining methods manage the response and image caches and cancel
 * outstanding work.
 */
package com.ds6.lib.net;

import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader;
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

import java.util.List;

public interface FeedProvider
{
    /**
     * Wrapper holding a queued request
     */
    static class QueuedRequest<T>
    {
        /**
         * Holds one request object of any type; it is set once in the constructor and has no
         * setter.
         */
        private T request;

        public QueuedRequest(final T request)
        {
            this.request = request;
        }

        public T getRequest()
        {
            return request;
        }
    }

    /**
     * Callback for request results
     * @param <T>
     */
    public interface Listener<T>
    {
        /**
         * Called with the URL that was requested and the decoded result; the runners in this
         * package build a transaction from the result and post it on an event bus.
         */
        public void onResponse(String requestURL, T response);
        /**
         * Receives the failure; the runners wrap a thrown FeedIOException in an Error and pass it
         * here, so both failure paths reach subscribers in the same form.
         */
        public void onErrorResponse(Error error);
    }

    /**
     * Unlike the other calls, this takes no request object, only the country and the listener.
     */
    public void getFeeds(final Country country, final Listener<Schools> listener) throws FeedIOException;

    public void authenticateSchool(final Country country, final AuthenticateSchoolRequest request, final Listener<AuthenticateSchoolResult> listener) throws FeedIOException;

    public void retrieveBannerList(final Country country, final BannerRequest request, final Listener<BannerResult> listener) throws FeedIOException;

    public void fetchFeedContent(final Country country, final FetchFeedContentRequest request, final Listener<FetchFeedContentResult> listener) throws FeedIOException;

    public void updateUser(final Country country, final UserUpdateRequest request, final Listener<UserUpdateResult> resultListener) throws FeedIOException;

    public void updateGcmRegistrationId(final Country country, final GcmIDUpdateRequest request, final Listener<GcmIDUpdateResult> resultListener) throws FeedIOException;

    public void deleteDeviceToken(final Country country, final DeviceTokenDeleteRequest request, final Listener<DeviceTokenDeleteResult> resultListener) throws FeedIOException;

    public void fetchFeedSerials(Country country, FetchFeedSerialsRequest request, Listener<FetchFeedSerialsResult> responseListener) throws FeedIOException;

    /**
     * Takes a list of delete requests but reports through a single listener typed to one
     * UserDeleteResult.
     */
    public void deleteUser(final Country country, final List<UserDeleteRequest> requests, final Listener<UserDeleteResult> resultListener) throws FeedIOException;

    /**
     * Returns a Bitmap directly and also takes a listener, so callers may get the image at once or
     * through the callback.
     */
    public Bitmap loadImage(final String url, final Listener<Bitmap> listener) throws FeedIOException;

    /**
     * Keyed by request URL, the same string passed to Listener.onResponse and removeCachedImage.
     */
    public boolean isCached(final String requestUrl);

    public void cleanUpDiskCache();

    public void cancelAll();

    public ImageLoader getImageLoader();

    public void removeCachedImage(final String requestUrl);
}
