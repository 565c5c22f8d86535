/*
 * Holds one call's request with its response or error, each of which can be read and replaced.
 */
package com.ds6.lib.net;

public interface Transaction<Q extends Request, S extends Response> {
    
    void setRequest(Q req);
    
    void setResponse(S rsp);
    
    Q getRequest();
    
    S getResponse();
        
    Error getError();
        
    void setError(Error err);
}
