/*
 * Row model for MenuAdapter. type chooses the section or item view. A row carries either a
 * drawable resource id or an image URL, plus the school id and feed type it belongs to.
 */
package com.ds6.lib.adapter;

import com.ds6.lib.domain.FeedType;

public class MenuItemEntity {

	private int type;
	private int iconResId;
	private String title;
	private String imageURL;

	/**
	 * The fixed top rows store -1 here.
	 */
	private long schoolId;
	private FeedType feedType;

	/**
	 * Sets iconResId to -1, which makes MenuAdapter.getView draw the row as a school header.
	 */
	public MenuItemEntity(int type, String url, String title, long schoolId,
			FeedType feedType) {
		this(type, -1, title, schoolId, feedType);
		this.imageURL = url;
	}

	public MenuItemEntity(int type, int iconResId, String title,
			long schoolId, FeedType feedType) {
		super();
		this.type = type;
		this.iconResId = iconResId;
		this.title = title;
		this.schoolId = schoolId;
		this.feedType = feedType;
	}

	public int getType() {
		return type;
	}

	public int getIconResId() {
		return iconResId;
	}

	public String getTitle() {
		return title;
	}

	public String getImageURL() {
		return imageURL;
	}

	public long getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(long schoolId) {
		this.schoolId = schoolId;
	}

	public FeedType getFeedType() {
		return feedType;
	}

	public void setFeedType(FeedType feedType) {
		this.feedType = feedType;
	}
	
}
