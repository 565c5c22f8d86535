/*
 * Content module names, spelled like FetchFeedSerialsResult's serial fields.
 */
package com.ds6.lib.domain;

public enum ModuleType {
	 alerts,
	 calendar,
	 channels,
	 classes,
	 contacts,
	 gallery,
	 gallery_categories,
	 homework,
	 homework_categories,
	 news,
	 resources,
	 resource_categories
}
