package com.ds6.lib.domain;

import com.ds6.lib.net.Response;

import java.io.Serializable;

/**
 * Represents the result message to delete a user identifier and all of their details in the system.
 */
public class UserDeleteResult implements Serializable, Response {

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
