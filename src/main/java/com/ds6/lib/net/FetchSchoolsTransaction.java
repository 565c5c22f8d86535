package com.ds6.lib.net;

import com.ds6.lib.domain.Country;
import com.ds6.lib.domain.Schools;

/**
 * {@link Transaction} implementation describing a fetch school transaction.
 * 
 */
public class FetchSchoolsTransaction implements Transaction<Request, Schools> {
    /**
     * At construction exactly one of error or response is set and the other stays null.
     * Subscribers can check getError() to tell a failure from a success.
     */
    private Error error;
    private Country newCountry;
    private Country oldCountry;
    private Schools response;

    /**
     * Carries a successful result. error stays null.
     */
    public FetchSchoolsTransaction( Schools response, Country oldCountry, Country newCountry ) {
        this.oldCountry = oldCountry;
        this.newCountry = newCountry;
        this.response = response;
    }

    /**
     * Carries a failure. response stays null.
     */
    public FetchSchoolsTransaction( Error error, Country oldCountry, Country newCountry ) {
        this.oldCountry = oldCountry;
        this.newCountry = newCountry;
        this.error = error;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ds6.lib.net.Transaction#setRequest(java.lang.Object)
     */
    public void setRequest( Request request ) {
        // The request side of Transaction is not supported here. Calling either request accessor
        // throws.
        throw new UnsupportedOperationException( "Not yet implemented" );
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ds6.lib.net.Transaction#setResponse(java.lang.Object)
     */
    public void setResponse( Schools response ) {
        // Setting a response leaves any existing error in place, so both can be non-null after
        // this call.
        this.response = response;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ds6.lib.net.Transaction#getRequest()
     */
    public Request getRequest( ) {
        throw new UnsupportedOperationException( "Not yet implemented" );
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ds6.lib.net.Transaction#getResponse()
     */
    public Schools getResponse( ) {
        return response;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ds6.lib.net.Transaction#getError()
     */
    public Error getError( ) {
        return error;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ds6.lib.net.Transaction#setError(com.ds6.lib.net.Error)
     */
    public void setError( Error error ) {
        // Setting an error leaves any existing response in place.
        this.error = error;
    }

    /**
     * Get the old {@link Country}.
     * @return the oldCountry
     */
    public Country getOldCountry( ) {
        return oldCountry;
    }

    /**
     * Get the new {@link Country}.
     * @return the newCountry
     */
    public Country getNewCountry( ) {
        return newCountry;
    }

}
