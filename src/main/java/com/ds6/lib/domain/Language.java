package com.ds6.lib.domain;

import android.content.Context;

import com.ds6.lib.R;

/**
 * Defines supported languages and their 2 letter code e.g. en.
 */
public enum Language {
	
	/** English language. */
	ENGLISH("en", R.string.english),
	
	/** Afrikaans language. */
	AFRIKAANS("af", R.string.afrikaans);
	
	/** The string abbreviation of the language. */
	private String abbriv;
	
	/** The string resource that identifies the label. */
	private int resId;
	
	/**
	 * Constructor for Language initialising the abbreviation and label resource.
	 * @param abbriv the 2 letter language code.
	 * @param resId  the string resource of the label.
	 */
	Language(String abbriv, int resId) {
		this.abbriv = abbriv;
		this.resId = resId;
	}
	
	/**
	 * Returns the 2 character language code.
	 * @return string value
	 */
	public String abbreviation() {
		return abbriv;
	}	
	
	/**
	 * Returns the resource id for the title/label.
	 * @return resource id label
	 */
	public int resId() {
		return resId;
	}
	
	/**
	 * An array of titles ordered in same way as enum
	 * @param context the application context
	 * @return title array
	 */
	public static final String[] getLabels(Context context) {
		
		// Labels follow enum declaration order, so an index into this array matches values().
		Language[] langs = values();
		String[] labels = new String[langs.length];
		for(int i = 0; i < labels.length; i++) {
			labels[i] = context.getString(langs[i].resId);
		}
		return labels;
	}

	/**
	 * Finds the language by using the title/label and returning the matching object, or English if none matches.
	 * @param context the application context
	 * @param language the language title
	 * @return Language that matches the label
	 */
	public final static Language find(Context context, String language){
		for(Language la : Language.values()) {
			// Compares the localized label, so it only matches text produced in the same locale.
			if(context.getString(la.resId).equals(language)) {
				return la;
			}
		}
		// Unknown or null labels fall back to English instead of failing.
		return ENGLISH;
	}
	
	/**
	 * The title/label for the language
	 */
	public final String label(Context context){
		return context.getString(resId);
	}
}
