package com.ds6.lib.net;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

/**
 * This is an edited version of the existing JsonArrayRequest, which by default
 * cannot handle incoming nulls. Since our server interfaces may return nulls,
 * we will handle those differently.
 * 
 */
public class JSONArrayRequest extends JsonRequest<String> {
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
    public JSONArrayRequest( String url, final JSONObject jsonRequest, Response.Listener<String> listener, Response.ErrorListener errorListener ) {
        // Requests are always POST. A null jsonRequest sends no body instead of the text "null".
        super( Method.POST, url, ( jsonRequest == null ) ? null : jsonRequest.toString( ), listener, errorListener );
    }

    @Override
    protected Response<String> parseNetworkResponse( NetworkResponse response ) {
        Response<String> result;

        try {
            // An empty body, or one that starts with the bytes of a JSON null, is answered with
            // "[]". Listeners that parse an array then get an empty one instead of a parse failure.
            if ( response.data.length == 0 || ( response.data.length >= 4 && response.data[0] == 'n' && response.data[1] == 'u' && response.data[2] == 'l' && response.data[3] == 'l' ) ) {
                result = Response.success( "[]", // hand back an empty array
                        HttpHeaderParser.parseCacheHeaders( response ) );
            }
            else {
                // The charset comes from the response's Content-Type header.
                String jsonString = new String( response.data, HttpHeaderParser.parseCharset( response.headers ) );
                result = Response.success( jsonString, HttpHeaderParser.parseCacheHeaders( response ) );
            }
        }
        catch ( UnsupportedEncodingException e ) {
            // Only an unknown charset reaches here. It is delivered to the error listener rather
            // than thrown.
            result = Response.error( new ParseError( e ) );
        }

        return result;
    }
}
