package com.ds6.lib.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** Holds the values of a single feed item. */
public class FeedValues implements Serializable, Cloneable {
	
	/** ID of feed value. */
	public long identifier;
	
	/** List order value. */
	public int order;
	
	/** An array of category channel identifiers. */
	public long[] channels;

	/** An array of category grade identifiers. */
	public long[] grades;
	
	/** The title of the feed value. */
	public String title;
	
	/** The details of the feed value. */
	public String details;
	
	/** The phone of the feed value. */
	public String phone;
	
	/** The email of the feed value. */
	public String email;
	
	/** The feed date of the feed. */
	public FeedDate date;
	
	/** The start date of the feed value. */
	public EventDate startDate;
	
	/** The end date of the feed value. */
	public EventDate endDate;
	
	/** The start time of the feed value. */
	public EventTime startTime;
	
	/** The end time of the feed value. */
	public EventTime endTime;
	
	/** The URL of the feed value. */
	@SerializedName("url")
	public String feedUrl;

	/** The identifier of a category for the feed value. */
	public long category;

	/** The attached image file. */
	public ImageURL imageURL;
	
	/** Any language specific strings. */
	public FeedValuesLanguage lang;
	
	/**
	 * Copies only the top level, so the arrays, dates, image and language objects stay shared with
	 * the original.
	 */
	public final FeedValues shallowCopy() throws CloneNotSupportedException {
		return (FeedValues)super.clone();
	}
}
