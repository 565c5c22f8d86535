/*
 * Request carrying the feed ID and token with the device's uuid and device token.
 */
package com.ds6.lib.domain;

import com.ds6.lib.net.Request;

import java.io.Serializable;

public class GcmIDUpdateRequest implements Serializable, Request {
	public long feedID;
	public String feedToken;
	public String uuid;
	public String deviceToken;
}
