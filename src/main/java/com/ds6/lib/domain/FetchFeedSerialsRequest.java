/*
 * Request carrying feed credentials, user and device identity and a serial; its inner Modules
 * holds an array of serials.
 */
package com.ds6.lib.domain;

import com.ds6.lib.net.Request;

import java.io.Serializable;

public class FetchFeedSerialsRequest implements Request, Serializable {

	public class Modules {
		public long[] serials;
	}

	public long feedID;
	public String feedToken; 
	public long userID;
	public String uuid;
	public String deviceToken;
	public long serial;

	public Modules modules;
}
