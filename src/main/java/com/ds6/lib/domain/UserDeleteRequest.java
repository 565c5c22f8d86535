package com.ds6.lib.domain;

import com.ds6.lib.net.Request;

import java.io.Serializable;

/**
 * Represents the request message to delete a user identifier and all of their details in the system.
 */
public class UserDeleteRequest implements Serializable, Request {

	/******************************/
	/*        attributes         */
	/*****************************/
	
	public long feedID;
	
	public String feedToken;
	
	public String uuid;
	
	public String deviceToken;
	
	/**
	 * Fixed platform name sent with every delete.
	 */
	public String device = "android";
}
