/*
 * Request to update a user's details for a feed. lang defaults to "en" and device to "android",
 * and channels and grades each default to a one-element array holding 0 when left unset.
 */
package com.ds6.lib.domain;

import com.ds6.lib.net.Request;

import java.io.Serializable;

/**
 * Represents the request message to update user's details.
 */
public class UserUpdateRequest implements Serializable, Request { 

	/******************************/
	/*        attributes         */
	/*****************************/
	public long feedID;
	public String feedToken;
	public String uuid;
	public String deviceToken;
	public String userName;
	public String userEmailAddress;
	public String lang = "en";
	public long[] channels = new long[]{ 0 };
	public long[] grades = new long[]{ 0 };
	public String device = "android";
}
