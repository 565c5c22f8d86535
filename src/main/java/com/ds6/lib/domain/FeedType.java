/*
 * Kinds of feed content a FeedRecord can carry, compared in FeedRecord.equals.
 */
package com.ds6.lib.domain;

public enum FeedType {
	channel,
	grade,
	news,
	calendar,
	contact, 
	resource,
	homework,
	gallery,
	galleryCategory,
	homeworkCategory,
	resourceCategory,
	alert,
	user,
	personalise
}
