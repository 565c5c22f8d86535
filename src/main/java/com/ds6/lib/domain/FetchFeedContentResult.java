/*
 * Response carrying the array of Feed objects returned for a content fetch.
 */
package com.ds6.lib.domain;

import com.ds6.lib.net.Response;

import java.io.Serializable;

public class FetchFeedContentResult implements Response, Serializable {

	public Feed[] feeds;
}
