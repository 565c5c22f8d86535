/*
 * Response with a Status and user ID; success needs a non-null status whose code is 0.
 */
package com.ds6.lib.domain;

import com.ds6.lib.net.Response;

import java.io.Serializable;

public class GcmIDUpdateResult implements Serializable, Response {
	
	public Status status;
	public long userID;
	public boolean isSuccessful() {
		return status != null && status.isSuccessful();
	}
}
