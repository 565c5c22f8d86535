package com.ds6.lib.domain;

/**
 * Pairs a feed identifier with a user identifier.
 */
public class FeedUserIDs {
	
	/******************************/
	/*        attributes         */
	/*****************************/
	
	public long feedID;
	/**
	 * Plain value holder; equality is by reference since equals is not overridden.
	 */
	public long userID;
	
	/******************************/
	/*        constructors       */
	/*****************************/
	
	public FeedUserIDs(long feedID, long userID) {
		this.feedID = feedID;
		this.userID = userID;
	}
}
