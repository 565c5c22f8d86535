package com.ds6.lib.domain;

/**
 * Represents the result message to update user's details for channels and grades.
 */
public class UserUpdateChannelsGradesResult extends UserUpdateResult {

	/******************************/
	/*        constructors       */
	/*****************************/

	/** Empty default constructor. */
	public UserUpdateChannelsGradesResult() {
	}
}
