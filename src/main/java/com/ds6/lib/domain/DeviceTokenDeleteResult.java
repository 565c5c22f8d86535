/*
 * Response with a status and a user id; it counts as successful only when a status is present and
 * that status reports success.
 */
package com.ds6.lib.domain;

import com.ds6.lib.net.Response;

import java.io.Serializable;

/**
 * DeviceTokenDeleteResult
 */
public class DeviceTokenDeleteResult implements Serializable,Response {

    public Status status;

    public long userID;

    public boolean isSuccessful() {
        return status != null && status.isSuccessful();
    }

}
