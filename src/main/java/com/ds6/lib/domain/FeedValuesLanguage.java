package com.ds6.lib.domain;

import java.io.Serializable;

/**
 * Either language may be absent; readers must check for null.
 */
public class FeedValuesLanguage implements Serializable {
	
	/** language strings that are only valid for english. */
	public FeedValuesLanguageType en;
	
	/** language strings that are only valid for afrikaans. */
	public FeedValuesLanguageType af;
}
