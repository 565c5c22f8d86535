package com.ds6.lib.net;

import android.support.v4.app.FragmentActivity;

import com.ds6.lib.D6CommunicatorApplication;
import com.ds6.lib.domain.Country;
import com.ds6.lib.domain.Schools;
import com.squareup.otto.Bus;

import dagger.ObjectGraph;

import javax.inject.Inject;

/**
 * This is a helper {@link Runnable} that will fetch a {@link Schools} object.
 * 
 * The constructor injects the dependencies and starts the fetch on a new
 * thread.
 * 
 * Callbacks will be forwarded to a {@link Bus} instance.
 * 
 */
public class FetchSchoolsRunner implements FeedProvider.Listener<Schools>, Runnable {
    @Inject
    FeedProvider feedly;
    @Inject
    Bus bus;

	private Country oldCountry;
	private Country newCountry;
	
	public FetchSchoolsRunner( FragmentActivity activity, Country country ) {
	    this( activity, null, country );
	}

	/**
	 * The graph must inject feedly and bus before the thread starts, because run() uses feedly and
	 * both callbacks post to bus.
	 */
	public FetchSchoolsRunner( FragmentActivity activity, Country oldCountry, Country newCountry ) {
		this.oldCountry = oldCountry;
		this.newCountry = newCountry;
		D6CommunicatorApplication app = (D6CommunicatorApplication) activity.getApplication( );
        ObjectGraph graph = app.getApplicationGraph( );
        graph.inject( this );
        // The fetch starts as soon as the object is built. Callbacks the provider makes
        // synchronously run on this new thread, not the caller's.
        new Thread( this ).start( );
	}

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Runnable#run()
     */
    public void run( ) {
        try {
            feedly.getFeeds( newCountry, this );
        }
        catch ( FeedIOException e ) {
            // A thrown FeedIOException becomes the same error transaction the provider's error
            // callback would produce. Subscribers therefore handle one event type for both failure
            // paths.
            onErrorResponse( new Error( e ) );
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ds6.lib.net.FeedProvider.Listener#onResponse(java.lang.String,
     * java.lang.Object)
     */
	public void onResponse( String url, Schools response ) {
        // Both countries travel with the result so a subscriber can tell which country change this
        // response belongs to. oldCountry is null when the two-argument constructor was used.
        bus.post( new FetchSchoolsTransaction( response, oldCountry, newCountry ) );
	}

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ds6.lib.net.FeedProvider.Listener#onErrorResponse(com.ds6.lib.net.
     * Error)
     */
	public void onErrorResponse( Error error ) {
        bus.post( new FetchSchoolsTransaction( error, oldCountry, newCountry ) );
	}
}
