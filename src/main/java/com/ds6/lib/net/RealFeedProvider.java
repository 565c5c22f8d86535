/*
 * Sends the app's server calls through one Volley queue and loads images through a Volley
 * ImageLoader that shares that queue and a D6ImageCache. Each call reads its endpoint from
 * AppPreferences, turns the request into JSON with Gson, and passes a JSONObjectRequest,
 * JSONArrayRequest or StringRequest to sendRequest. sendRequest turns off caching, sets a new
 * retry policy and tags the request with this provider so cancelAll can find it. Results arrive
 * later: the success callback parses the body and calls the caller's listener with a URL string
 * and the result, and network failures reach the listener wrapped in an Error. In most calls, a
 * JSONException while building the body is thrown as FeedIOException before anything is queued.
 */
package com.ds6.lib.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ds6.lib.domain.AuthenticateSchoolRequest;
import com.ds6.lib.domain.AuthenticateSchoolResult;
import com.ds6.lib.domain.Banner;
import com.ds6.lib.domain.BannerRequest;
import com.ds6.lib.domain.BannerResult;
import com.ds6.lib.domain.Country;
import com.ds6.lib.domain.DeviceTokenDeleteRequest;
import com.ds6.lib.domain.DeviceTokenDeleteResult;
import com.ds6.lib.domain.EventDate;
import com.ds6.lib.domain.EventTime;
import com.ds6.lib.domain.Feed;
import com.ds6.lib.domain.FeedDate;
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
import com.ds6.lib.util.AppPreferences;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RealFeedProvider implements FeedProvider  {

    private static final String LOG_TAG = RealFeedProvider.class.getSimpleName();

    /**
     * Shared by every API call and by imageLoader, so image downloads and server calls use the
     * same worker threads.
     */
    private final RequestQueue reqQueue;

    /**
     * Kept beside imageLoader so cleanUpDiskCache and removeCachedImage can reach the cache
     * directly; the loader reads and writes this same instance.
     */
    private final D6ImageCache imageCache;

    /**
     * isCached asks this loader rather than imageCache, so its answer depends on the loader's
     * cache key.
     */
    private final ImageLoader imageLoader;

    //----------------------------------------------------------------
    // Construction
    //----------------------------------------------------------------

    private static final int POLICY_TIMEOUT_MS = 60000;
    /**
     * One retry after the first attempt, with a 60-second timeout and a backoff multiplier of 1.0,
     * so the retry also waits 60 seconds. A failing call can take about two minutes before the
     * error listener runs. A policy counts its own retries, so each request gets a new one.
     */
    private static DefaultRetryPolicy newRetryPolicy() {
        return new DefaultRetryPolicy(
            POLICY_TIMEOUT_MS,
            1,
            1.0f);
    }

    /**
     * Each call reads AppPreferences through this context, so endpoint URLs are loaded again on
     * every request rather than once here.
     */
    private Context context;

    public RealFeedProvider(Context context) {
        this.context = context;
        // Volley.newRequestQueue creates and starts a new queue, so each provider instance has its
        // own worker threads.
        this.reqQueue = Volley.newRequestQueue(context);
        this.imageCache = new D6ImageCache(context);
        // Must come last, because the loader needs both reqQueue and imageCache to be set.
        this.imageLoader = new ImageLoader(this.reqQueue, imageCache);
    }

    //----------------------------------------------------------------
    // Interface - FeedProvider
    //----------------------------------------------------------------

    @Override
    public void getFeeds(Country country, final Listener<Schools> listener) throws FeedIOException {

        // The property is a format pattern with one placeholder, filled with country.id() below;
        // unlike the other calls, no au. key is chosen, so every country shares this pattern.
        final String urlProp = AppPreferences.newInstance(context).getProperty("feed.url.moonstone");

        final String url = String.format(urlProp, country.id());

        com.android.volley.Request<String> req = new JSONObjectRequest(
                url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(LOG_TAG, String.format("getFeeds() response:%s", response));

                        // Only fields marked @Expose in Schools are filled; any other keys in the
                        // response are ignored, and unmarked fields keep their defaults.
                        Gson gson = new GsonBuilder()
                                .excludeFieldsWithoutExposeAnnotation()
                                .create();

                        Schools feeds = gson.fromJson(response, Schools.class);

                        // The first argument is the unformatted pattern, not the final url.
                        listener.onResponse(urlProp, feeds);
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.w(LOG_TAG, "getFeeds()", volleyError);
                        // Runs once, after the retry policy gives up or the error cannot be
                        // retried; the VolleyError stays available as the cause.
                        listener.onErrorResponse(new Error(volleyError));
                    }
                }
        );

        sendRequest(req);
    }

    @Override
    public void updateUser(Country country, final UserUpdateRequest request, final Listener<UserUpdateResult> listener) throws FeedIOException {
        // The argument checks run before any work, so a bad call throws at once and never reaches
        // the listener.
        if (request == null) throw new IllegalArgumentException("UserUpdateRequest is required");
        if (listener == null) throw new IllegalArgumentException("Listener is required");

        try {
            Gson gson = new Gson();
            // By default Gson writes each non-transient field and leaves out null ones, so unset
            // fields are absent from the body.
            final String jsonText = gson.toJson(request, UserUpdateRequest.class);
            Log.i(LOG_TAG, String.format("updateUser() req:%s", jsonText));

            // Only Country.AUSTRALIA selects the au. key; any other value, including null, falls
            // through to the default key.
            final String url = AppPreferences.newInstance(context).getProperty(country == Country.AUSTRALIA ? "au.feed.url.updateuser" : "feed.url.updateuser");
            com.android.volley.Request<String> req = new JSONObjectRequest(
                    url,
                    new JSONObject(jsonText),
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String rsp) {
                            Log.i(LOG_TAG, String.format("updateUser() rsp:%s", rsp));
                            Gson gson = new Gson();
                            UserUpdateResult result = gson.fromJson(rsp, UserUpdateResult.class);
                            // Volley delivers this on its delivery thread, which is the main
                            // thread by default, after a successful response.
                            listener.onResponse(url, result);
                        }
                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            Log.w(LOG_TAG, "updateUser()", volleyError);
                            listener.onErrorResponse(new Error(volleyError));
                        }
                    }
            );

            sendRequest(req);
        }
        catch (JSONException x) {
            Log.w(LOG_TAG, "updateUser()", x);
            // Failures while building the body surface synchronously to the caller; network
            // failures go to the listener instead.
            throw new FeedIOException(x);
        }
    }

    @Override
    public void deleteUser(Country country, List<UserDeleteRequest> requests, final Listener<UserDeleteResult> listener) throws FeedIOException {
        // An empty list is rejected as well as null, so the body always holds at least one entry.
        if (requests == null || requests.isEmpty()) throw new IllegalArgumentException("UserDeleteRequest is required");
        if (listener == null) throw new IllegalArgumentException("Listener is required");

        try {
            // The TypeToken keeps the element type that erasure drops from List, so Gson writes a
            // JSON array of UserDeleteRequest objects.
            Type listType = new TypeToken<List<UserDeleteRequest>>() {}.getType();
            Gson gson = new Gson();
            final String jsonText = gson.toJson(requests, listType);
            Log.i(LOG_TAG, String.format("deleteUser() req:%s", jsonText));

            final String url = AppPreferences.newInstance(context).getProperty(country == Country.AUSTRALIA ? "au.feed.url.deleteuser" : "feed.url.deleteuser");

            com.android.volley.Request<String> req = new JSONObjectRequest(
                    url,
                    new JSONArray(jsonText),
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String rsp) {
                            Log.i(LOG_TAG, String.format("deleteUser() rsp:%s", rsp));
                            Gson gson = new Gson();
                            UserDeleteResult result = gson.fromJson(rsp, UserDeleteResult.class);
                            listener.onResponse(url, result);
                        }
                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            Log.w(LOG_TAG, "updateUser()", volleyError);
                            listener.onErrorResponse(new Error(volleyError));
                        }
                    }
            );

            sendRequest(req);
        }
        catch (JSONException x) {
            Log.w(LOG_TAG, "deleteUser()", x);
            throw new FeedIOException(x);
        }
    }

    @Override
    public void deleteDeviceToken(Country country, final DeviceTokenDeleteRequest request, final Listener<DeviceTokenDeleteResult> listener) throws FeedIOException {
        if (request == null) throw new IllegalArgumentException("DeviceTokenDeleteRequest is required");
        if (listener == null) throw new IllegalArgumentException("Listener is required");

        try {
            Gson gson = new Gson();
            final String jsonText = gson.toJson(request, DeviceTokenDeleteRequest.class);
            Log.i(LOG_TAG, String.format("deleteDeviceToken() req:%s", jsonText));

            // Uses the same deleteuser endpoint keys as deleteUser, but sends one JSON object
            // rather than an array.
            final String url = AppPreferences.newInstance(context).getProperty(country == Country.AUSTRALIA ? "au.feed.url.deleteuser" : "feed.url.deleteuser");
            com.android.volley.Request<String> req = new JSONObjectRequest(
                    url,
                    new JSONObject(jsonText),
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String rsp) {
                            Log.i(LOG_TAG, String.format("deleteDeviceToken() rsp:%s", rsp));
                            Gson gson = new Gson();
                            DeviceTokenDeleteResult result = gson.fromJson(rsp, DeviceTokenDeleteResult.class);
                            listener.onResponse(url, result);
                        }
                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            Log.w(LOG_TAG, "deleteDeviceToken()", volleyError);
                            listener.onErrorResponse(new Error(volleyError));
                        }
                    }
            );

            sendRequest(req);
        }
        catch (JSONException x) {
            Log.w(LOG_TAG, "deleteDeviceToken()", x);
            throw new FeedIOException(x);
        }
    }

    @Override
    public void updateGcmRegistrationId(Country country, final GcmIDUpdateRequest request, final Listener<GcmIDUpdateResult> listener) throws FeedIOException {
        if (request == null) throw new IllegalArgumentException("GcmIDUpdateRequest is required");
        if (listener == null) throw new IllegalArgumentException("Listener is required");

        try {
            Gson gson = new Gson();
            final String jsonText = gson.toJson(request, GcmIDUpdateRequest.class);
            Log.i(LOG_TAG, String.format("updateGcmRegistrationId() req:%s", jsonText));

            // Uses the same updateuser endpoint keys as updateUser; only the request and result
            // types differ.
            final String url = AppPreferences.newInstance(context).getProperty(country == Country.AUSTRALIA ? "au.feed.url.updateuser" : "feed.url.updateuser");
            com.android.volley.Request<String> req = new JSONObjectRequest(
                    url,
                    new JSONObject(jsonText),
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String rsp) {
                            Log.i(LOG_TAG, String.format("updateGcmRegistrationId() rsp:%s", rsp));
                            Gson gson = new Gson();
                            GcmIDUpdateResult result = gson.fromJson(rsp, GcmIDUpdateResult.class);
                            listener.onResponse(url, result);
                        }
                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            Log.w(LOG_TAG, "updateGcmRegistrationId()", volleyError);
                            listener.onErrorResponse(new Error(volleyError));
                        }
                    }
            );

            sendRequest(req);
        }
        catch (JSONException x) {
            Log.w(LOG_TAG, "updateGcmRegistrationId()", x);
            throw new FeedIOException(x);
        }
    }

    @Override
    public void retrieveBannerList(Country country, final BannerRequest request, final Listener<BannerResult> listener) throws FeedIOException {
        if (request == null) throw new IllegalArgumentException("BannerRequest is required");
        if (listener == null) throw new IllegalArgumentException("Listener is required");

        Gson gson = new Gson();
        // Serialization happens before the try, so only the JSONObject conversion below is caught
        // and turned into FeedIOException.
        final String jsonText = gson.toJson(request, BannerRequest.class);
        Log.i(LOG_TAG, String.format("retrieveBannerList() req:%s", jsonText));

        final String url = AppPreferences.newInstance(context).getProperty(country == Country.AUSTRALIA ? "au.feed.url.bannerserve" : "feed.url.bannerserve");

        try {
            com.android.volley.Request<String> req = new JSONArrayRequest(
                    url,
                    new JSONObject(jsonText),
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String rsp) {
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            // drop responses that are not a JSON array; the listener gets them
                            // as an error
                            try {
                                new JSONArray(rsp);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                listener.onErrorResponse(new Error(e));
                                return;
                            }
                            Gson gson = gsonBuilder
                                    .create();
                            // A body of [] gives a zero-length Banner[], which the first branch
                            // logs as count=0.
                            Banner[] banners = gson.fromJson(rsp, Banner[].class);
                            if (banners != null) {
                                Log.i(LOG_TAG, String.format("retrieveBannerList() rsp:{count=%d}", banners.length));
                            } else {
                                Log.i(LOG_TAG, "retrieveBannerList() rsp:{count=0}");
                            }
                            // The JSON is a bare array, not an object with a banners field, so
                            // BannerResult is filled by hand.
                            BannerResult result = new BannerResult();
                            result.banners = banners;
                            listener.onResponse(url, result);
                        }
                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            Log.w(LOG_TAG, "retrieveBannerList() detailedMessage:" + volleyError.getLocalizedMessage(), volleyError);
                            listener.onErrorResponse(new Error(volleyError));
                        }
                    }
            );

            sendRequest(req);
        } catch (JSONException x) {
            Log.w(LOG_TAG, "retrieveBannerList()", x);
            throw new FeedIOException(x);
        }
    }

    @Override
    public void fetchFeedContent(Country country, final FetchFeedContentRequest request, final Listener<FetchFeedContentResult> listener) throws FeedIOException {
        // Unlike most calls, a null country is rejected here.
        if (country == null) throw new IllegalArgumentException("country is required");
        if (request == null) throw new IllegalArgumentException("FetchFeedRequest is required");
        if (listener == null) throw new IllegalArgumentException("Listener is required");

        Gson gson = new Gson();
        final String jsonText = gson.toJson(request, FetchFeedContentRequest.class);
        Log.d(LOG_TAG, String.format("fetchFeedContent() req:%s", jsonText));

        // The pattern takes three placeholders in order: user id, feed id and the whole-hour
        // offset.
        final String urlProp = AppPreferences.newInstance(context).getProperty(country == Country.AUSTRALIA ? "au.feed.url.content" : "feed.url.content");
        // convert the current timezone offset (daylight saving included) to whole hours, ie
        // GMT-04:00 = -4h; the url takes whole hours, so +05:30 gives 5
        final long tzOffsetHrs = TimeZone.getDefault().getOffset(System.currentTimeMillis())/(60*60*1000);
        // Integer division truncates toward zero, so -03:30 gives -3 and +09:45 gives 9. The
        // request fields are read now, so changing request later does not change this URL.
        final String url = String.format(urlProp, request.userID, request.feedID, tzOffsetHrs);

        try {
            com.android.volley.Request<String> req = new JSONArrayRequest(
                    url,
                    new JSONObject(jsonText),
                    new com.android.volley.Response.Listener<String>(){
                        @Override
                        public void onResponse(String rsp) {
                            Log.d(LOG_TAG, String.format("fetchFeedContent() rsp:%s", rsp));
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            // Dates and times inside each Feed go through these registered
                            // deserializers; all other fields use Gson's default mapping.
                            gsonBuilder.registerTypeAdapter(EventDate.class, new EventDateDeserializer());
                            gsonBuilder.registerTypeAdapter(EventTime.class, new EventTimeDeserializer());
                            gsonBuilder.registerTypeAdapter(FeedDate.class, new FeedDateDeserializer());
                            Gson gson = gsonBuilder
                                    .create();
                            Feed[] feeds = gson.fromJson(rsp, Feed[].class);
                            FetchFeedContentResult result = new FetchFeedContentResult();
                            result.feeds = feeds;
                            // Like getFeeds, this passes the unformatted pattern to the listener,
                            // not the URL that was requested.
                            listener.onResponse(urlProp, result);
                        }
                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            Log.w(LOG_TAG, "fetchFeedContent() detailedMessage:" + volleyError.getLocalizedMessage(), volleyError);
                            listener.onErrorResponse(new Error(volleyError));
                        }
                    }
            );

            sendRequest(req);
        }
        catch (JSONException x) {
            Log.w(LOG_TAG, "fetchFeedContent()", x);
            throw new FeedIOException(x);
        }
    }

    @Override
    public Bitmap loadImage(final String url, final Listener<Bitmap> listener) throws FeedIOException {
        // A null or empty URL throws at once; a null listener is allowed and only turns off the
        // callbacks.
        if (url == null || url.length() == 0) throw new FeedIOException("URL not specified");

        ImageLoader.ImageContainer imgContainer = imageLoader.get(url, new ImageLoader.ImageListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) listener.onErrorResponse(new Error(error));
            }

            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // On a cache miss Volley first calls this with isImmediate true and a null bitmap,
                // then calls it again once the image loads, so listeners must accept null.
                if (listener != null) listener.onResponse(url, response.getBitmap());
            }
        });

        // Returns the bitmap on a cache hit, or null while the image is still loading; the caller
        // then gets it through the listener.
        return imgContainer.getBitmap();
    }

    @Override
    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    @Override
    public boolean isCached(String url) {
        ImageLoader imageLoader = getImageLoader();
        // Width and height 0 are the values that the two-argument ImageLoader.get uses, so this
        // checks the same cache key that loadImage fills.
        return imageLoader.isCached(url, 0, 0);
    }

    @Override
    public void cleanUpDiskCache(){
        imageCache.cleanUp();
    }

    @Override
    public void removeCachedImage(String url) {
        imageCache.removeBitmap(url);
    }

    @Override
    public void authenticateSchool(Country country, final AuthenticateSchoolRequest request, final Listener<AuthenticateSchoolResult> listener)
            throws FeedIOException {
        if (request == null) throw new IllegalArgumentException("AuthenticateSchoolRequest is required");
        if (listener == null) throw new IllegalArgumentException("Listener is required");

        try {
            // Reading the property is inside the try, so a failure here is also thrown as
            // FeedIOException.
            final String url = AppPreferences.newInstance(context).getProperty(country == Country.AUSTRALIA ? "au.feed.authentication.url" : "feed.authentication.url");

            // A POST StringRequest: Volley form-encodes the map from getParams into the body and
            // returns the raw response text.
            com.android.volley.Request req = new StringRequest( com.android.volley.Request.Method.POST,
                    url,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String rsp) {
                            Log.d(LOG_TAG, String.format("authenticateSchool() rsp:%s", rsp));
                            AuthenticateSchoolResult result = new AuthenticateSchoolResult();
                            // The response text is stored as is, with no JSON parsing.
                            result.authenticate = rsp;
                            listener.onResponse(url, result);
                        }
                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(com.android.volley.VolleyError volleyError) {
                            Log.w(LOG_TAG, "authenticateSchool()", volleyError);
                            listener.onErrorResponse(new Error(volleyError));
                        }
                    }){
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError
                        {
                            // Volley calls this while building the body on its network thread, so
                            // the request fields are read then, not when authenticateSchool was
                            // called.
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("username", request.username);
                            params.put("password", request.password);
                            // Form parameters are strings, so feedID is converted with
                            // String.valueOf.
                            params.put("clientid", String.valueOf(request.feedID));
                            params.put("uuid", request.uuid);

                            return params;
                        }
            };

           sendRequest(req);
        }
        catch (Exception x) {
            Log.w(LOG_TAG, "updateUser()", x);
            throw new FeedIOException(x);
        }
    }

    @Override
    public void fetchFeedSerials(Country country, final FetchFeedSerialsRequest request, final Listener<FetchFeedSerialsResult> listener)
            throws FeedIOException {
        if (country == null) throw new IllegalArgumentException("country is required");
        if (request == null) throw new IllegalArgumentException("FetchFeedRequest is required");
        if (listener == null) throw new IllegalArgumentException("Listener is required");

        Gson gson = new Gson();
        final String jsonText = gson.toJson(request, FetchFeedSerialsRequest.class);
        Log.d(LOG_TAG, String.format("fetchFeedSerials() req:%s", jsonText));

        // Uses the same content endpoint keys and placeholders as fetchFeedContent, but the
        // response is parsed below as one FetchFeedSerialsResult object.
        final String urlProp = AppPreferences.newInstance(context).getProperty(country == Country.AUSTRALIA ? "au.feed.url.content" : "feed.url.content");
        // convert the current timezone offset (daylight saving included) to whole hours, ie
        // GMT-04:00 = -4h; the url takes whole hours, so +05:30 gives 5
        final long tzOffsetHrs = TimeZone.getDefault().getOffset(System.currentTimeMillis())/(60*60*1000);
        final String url = String.format(urlProp, request.userID, request.feedID, tzOffsetHrs);

        try {
            com.android.volley.Request<String> req = new JSONObjectRequest(
                    url,
                    new JSONObject(jsonText),
                    new com.android.volley.Response.Listener<String>(){
                        @Override
                        public void onResponse(String rsp) {
                            Log.d(LOG_TAG, String.format("fetchFeedSerials() rsp:%s", rsp));
                            Gson gson = new GsonBuilder()
                                    .create();
                            FetchFeedSerialsResult result = gson.fromJson(rsp, FetchFeedSerialsResult.class);
                            // The listener receives the unformatted pattern, not the URL that was
                            // requested.
                            listener.onResponse(urlProp, result);
                        }
                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            Log.w(LOG_TAG, "fetchFeedSerials() detailedMessage:" + volleyError.getLocalizedMessage(), volleyError);
                            listener.onErrorResponse(new Error(volleyError));
                        }
                    }
            );

            sendRequest(req);
        }
        catch (JSONException x) {
            x.printStackTrace();
        }
    }

    @Override
    public void cancelAll() {
        Log.w(LOG_TAG, "cancelAll()");
        // Cancels each request that sendRequest tagged for this provider; Volley then skips their
        // callbacks, so the listeners of cancelled calls are not called.
        this.reqQueue.cancelAll(this);
    }

    private void sendRequest(com.android.volley.Request req) {
        // Disabling Volley's response cache makes each call go to the network; each request gets
        // its own retry policy.
        req.setShouldCache(false);
        req.setRetryPolicy(newRetryPolicy());
        // cancelAll matches on this tag, so a request added to reqQueue without it is not
        // cancelled there.
        req.setTag(this);
        // add only queues the request; the callbacks run later on Volley's delivery thread.
        reqQueue.add(req);
    }

}
