/*
 * Request carrying the feed credentials, user and device identity, an overall serial and a Modules
 * holder with one serial-bearing Module per content area.
 */
package com.ds6.lib.domain;

import com.ds6.lib.net.Request;

import java.io.Serializable;

public class FetchFeedContentRequest implements Request, Serializable {

	public class Modules {
		public Module channels;
		public Module news;
		public Module calendar;
		public Module alerts;
		public Module contacts;
		public Module gallery_categories;
		public Module resource_categories;
		public Module homework_categories;
		public Module gallery;
		public Module resources;
		public Module homework;
		public Module classes;
	}
	
	/**
	 * Inner, non-static class, so a Module is built from a request instance, e.g. request.new
	 * Module(5) holding serial 5.
	 */
	public class Module {
		
		public long serial;
		
		public Module(long serial) {
			this.serial = serial;
		}
	}

	public long feedID;
	public String feedToken; 
	public long userID;
	public String uuid;
	public String deviceToken;
	public long serial;
	
	public Modules modules;

	public FetchFeedContentRequest() {
	}
}
