/*
 * Serializable request naming the device token to delete.
 */
package com.ds6.lib.domain;

import com.ds6.lib.net.Request;

import java.io.Serializable;

/**
 * DeviceTokenDeleteRequest
 */
public class DeviceTokenDeleteRequest implements Serializable,Request {

    public String deviceToken;
}
