package com.ds6.lib.net;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This is an edited version of the existing JsonObjectRequest, which by default
 * cannot handle incoming nulls. Since our server interfaces may return nulls,
 * we will handle those differently.
 * 
 */
public class JSONObjectRequest extends JsonRequest<String> {

    /**
     * Creates a new request.
     * 
     * @param url
     *            URL to fetch the JSON at
     * @param listener
     *            Listener to receive the JSON response
     * @param errorListener
     *            Error listener, or null to ignore errors
     */
    public JSONObjectRequest( String url, JSONObject jsonRequest, Response.Listener<String> listener, Response.ErrorListener errorListener ) {
        // POST with a JSON object body. A null object means no body.
        super( Method.POST, url, ( jsonRequest == null ) ? null : jsonRequest.toString( ), listener, errorListener );
    }

    /**
     * Creates a new request.
     * 
     * @param url
     *            URL to fetch the JSON at
     * @param listener
     *            Listener to receive the JSON response
     * @param errorListener
     *            Error listener, or null to ignore errors
     */
    public JSONObjectRequest( String url, JSONArray jsonRequest, Response.Listener<String> listener, Response.ErrorListener errorListener ) {
        // POST with a JSON array body. A null array means no body.
        super( Method.POST, url, ( jsonRequest == null ) ? null : jsonRequest.toString( ), listener, errorListener );
    }

    /**
     * This request has no json body, or the body gets converted to string
     * automatically
     * 
     * @param url
     * @param listener
     * @param errorListener
     */
    public JSONObjectRequest( String url, Response.Listener<String> listener, Response.ErrorListener errorListener ) {
        // GET variant. It never sends a body.
        super( Method.GET, url, null, listener, errorListener );
    }

    @Override
    protected Response<String> parseNetworkResponse( NetworkResponse response ) {
        Response<String> result;
        try {

            // The length test comes first so an empty body is never indexed. An empty body and a
            // literal JSON null both map to "". The listener then always gets a string, never a
            // parse error, for these cases.
            if ( response.data.length == 0 ||
                    ( response.data[ 0 ] == 'n' && response.data[ 1 ] == 'u' && response.data[ 2 ] == 'l' && response.data[ 3 ] == 'l' ) ) {
                result = Response.success( "", // hand back an empty string
                        HttpHeaderParser.parseCacheHeaders( response ) );
            }
            else {
                // The charset comes from the response's Content-Type header.
                String jsonString = new String( response.data, HttpHeaderParser.parseCharset( response.headers ) );
                result = Response.success( jsonString, HttpHeaderParser.parseCacheHeaders( response ) );
            }
        }
        catch ( UnsupportedEncodingException e ) {
            // Only an unknown charset reaches here. It goes to the error listener.
            result = Response.error( new ParseError( e ) );
        }

        return result;
    }
}
