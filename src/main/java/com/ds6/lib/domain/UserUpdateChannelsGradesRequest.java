package com.ds6.lib.domain;

/**
 * Represents the request message to update user identifier for channels and grades.
 */
public class UserUpdateChannelsGradesRequest extends UserUpdateRequest {
	
	/******************************/
	/*        constructors       */
	/*****************************/

	/** Empty constructor. */
	public UserUpdateChannelsGradesRequest() {
	}
}
