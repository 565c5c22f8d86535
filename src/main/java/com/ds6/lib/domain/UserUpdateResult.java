package com.ds6.lib.domain;

import com.ds6.lib.net.Response;

import java.io.Serializable;

/**
 * Represents the result message of update user's details.
 */
public class UserUpdateResult implements Serializable, Response {

	/******************************/
	/*        attributes         */
	/*****************************/

	public Status status;
	public long userID;

	/******************************/
	/*       public methods       */
	/*****************************/
	
	public boolean isSuccessful() {
		// A missing status counts as failure.
		return status != null && status.isSuccessful();
	}
}
