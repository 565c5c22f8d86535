/*
 * Holds one school feed's server metadata alongside state kept only on the device: a local primary
 * key, user and device identity, selection and authentication flags, and one serial per content
 * module. When Gson is built with excludeFieldsWithoutExposeAnnotation, only the @Expose fields
 * are read or written; the rest are filled through setters. Two schools are equal when their
 * identifier matches, and hashCode uses that same field, so the local id and every other field
 * play no part in set or map lookups.
 */
package com.ds6.lib.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** An entity that holds the metadata for a school. */
public class School implements Serializable {

	/** Primary key PK that is unique locally to the system. */
	private long id;
	
	/** An unique identifier for the feed. */
	@Expose private long identifier;
	
	/** The name of the feed. */
	@Expose private String title;
	
	/**
	 * Exposed to Gson, and separate from deviceToken, which setDeviceToken writes.
	 */
	@Expose private String token;

	/** The default language either af/en of the feed. */
	@Expose private String defaultLanguage;
	
	/** The languages available in the feed. */
	@Expose private String languages;
	
	/** The image URL for the school feed. */
	@Expose private String imageURL;
	
	/**
	 * Read from the JSON key "private" and stored as an int.
	 */
	@Expose
	@SerializedName("private")
	private int authRequired;

	private String uuid;
	private long countryId;
	private long userId;
	
	private boolean selected;

	/**
	 * Every serial starts at -1, the same initial value FetchFeedSerialsResult gives its module
	 * serials, and keeps it until a setter replaces it.
	 */
	private long serial = -1;
	private long serialChannels = -1;
	private long serialNews = -1;
	private long serialCalendar = -1;
	private long serialAlerts = -1;
	private long serialContacts = -1;
	private long serialGalleryCategories = -1;
	private long serialResourceCategories = -1;
	private long serialHomeworkCategories = -1;
	private long serialGallery = -1;
	private long serialResources = -1;
	private long serialHomework = -1;
	private long serialClasses = -1;
	/**
	 * Starts false; only setAuthenticated changes it.
	 */
	private boolean authenticated = false;
	private String deviceToken;
	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public long getIdentifier() {
		return identifier;
	}
	public void setIdentifier(long identifier) {
		this.identifier = identifier;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getDefaultLanguage() {
		return defaultLanguage;
	}
	public void setDefaultLanguage(String defaultLanguage) {
		this.defaultLanguage = defaultLanguage;
	}
	public String getLanguages() {
		return languages;
	}
	public void setLanguages(String languages) {
		this.languages = languages;
	}
	public String getImageURL() {
		return imageURL;
	}
	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}
	public int getAuthRequired() {
		return authRequired;
	}
	public void setAuthRequired(int auth) {
		this.authRequired = auth;
	}
	
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public long getCountryId() {
		return countryId;
	}
	public void setCountryId(long countryId) {
		this.countryId = countryId;
	}
	public long getUserId() {
		return userId;
	}
	public void setUserId(long userId) { 
		this.userId = userId;
	}
	
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	public long getSerial() {
		return serial;
	}
	public void setSerial(long serial) {
		this.serial = serial;
	}
	
	public long getSerialChannels() {
		return serialChannels;
	}
	public void setSerialChannels(long serialChannels) {
		this.serialChannels = serialChannels;
	}
	
	public long getSerialNews() {
		return serialNews;
	}
	public void setSerialNews(long serialNews) {
		this.serialNews = serialNews;
	}
	
	public long getSerialCalendar() {
		return serialCalendar;
	}
	public void setSerialCalendar(long serialCalendar) {
		this.serialCalendar = serialCalendar;
	}
	
	public long getSerialAlerts() {
		return serialAlerts;
	}
	public void setSerialAlerts(long serialAlerts) {
		this.serialAlerts = serialAlerts;
	}
	
	public long getSerialContacts() {
		return serialContacts;
	}
	public void setSerialContacts(long serialContacts) {
		this.serialContacts = serialContacts;
	}
	
	public long getSerialGalleryCategories() {
		return serialGalleryCategories;
	}
	public void setSerialGalleryCategories(long serialGalleryCategories) {
		this.serialGalleryCategories = serialGalleryCategories;
	}
	
	public long getSerialResourceCategories() {
		return serialResourceCategories;
	}
	public void setSerialResourceCategories(long serialResourceCategories) {
		this.serialResourceCategories = serialResourceCategories;
	}
	
	public long getSerialGallery() {
		return serialGallery;
	}
	public void setSerialGallery(long serialGallery) {
		this.serialGallery = serialGallery;
	}
	
	public long getSerialResources() {
		return serialResources;
	}
	public void setSerialResources(long serialResources) {
		this.serialResources = serialResources;
	}
	
	public long getSerialHomework() {
		return serialHomework;
	}
	public void setSerialHomework(long serialHomework) {
		this.serialHomework = serialHomework;
	}
	
	public long getSerialHomeworkCategories() {
		return serialHomeworkCategories;
	}
	public void setSerialHomeworkCategories(long serialHomeworkCategories) {
		this.serialHomeworkCategories = serialHomeworkCategories;
	}
	
	public long getSerialClasses() {
		return serialClasses;
	}
	public void setSerialClasses(long serialClasses) {
		this.serialClasses = serialClasses;
	}
	
	public boolean isAuthenticated() {
		return authenticated;
	}
	public void setAuthenticated(boolean authenticated) {
		this.authenticated = authenticated;
	}

	/**
	 * Compares identifier only, so two schools with different titles, tokens or serials are equal
	 * when their identifiers match. instanceof also makes a null argument return false.
	 */
	@Override
	public boolean equals(Object o) {
		return (o instanceof School)
			&& ((School)o).identifier == identifier;
	}
	
	/**
	 * Folds the 64-bit identifier into 32 bits by XOR of its high and low halves, as Long.hashCode
	 * does; e.g. identifier 1 gives 1, and identifier 4294967296 (2^32) also gives 1.
	 */
	@Override
	public int hashCode() {
		// Hashes the identifier, the one field equals compares.
		return (int) (identifier ^ (identifier >>> 32));
	}
	
	@Override
	public String toString() {
		// Returns the title as is, so an unset title gives null rather than a placeholder.
		return title;
	}
	
	public String getDeviceToken() {
		return deviceToken;
	}
	/**
	 * Writes deviceToken, not the exposed token field, despite the parameter name.
	 */
	public void setDeviceToken(String token) {
		this.deviceToken = token;
	}
	
}
