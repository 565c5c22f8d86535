/*
 * Per-language title, details, url and location strings for one feed item.
 */
package com.ds6.lib.domain;

import java.io.Serializable;

public class FeedValuesLanguageType implements Serializable {
	public String title;
	public String details;
	public String url;
	public String location;
}
