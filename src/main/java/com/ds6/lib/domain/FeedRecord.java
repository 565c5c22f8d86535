/*
 * Flattens one FeedValues item, together with the school it belongs to, its FeedType,
 * TransactionType and serial, into a single record with public fields and matching getters and
 * setters. The constructor copies plain values across and lifts the nested image URLs and the en
 * and af language strings into top-level fields. equals ties records by identifier and feed type,
 * with the transaction type deciding whether channels and grades must also agree. hashCode depends
 * on identifier alone, so it stays consistent with equals.
 */
package com.ds6.lib.domain;

import java.io.Serializable;

public class FeedRecord implements Serializable, Event {

	/******************************/
	/*        attributes         */
	/*****************************/

	public long identifier;
	public int listOrder;
	public long[] channels;
	public long[] grades;
	public String title;
	public String details;
	public String phone;
	public String email;
	public FeedDate date;
	public EventDate startDate;
	public EventDate endDate;
	public EventTime startTime;
	public EventTime endTime;
	public String feedUrl;
	public long category;
	
	public String imageThumbUrl;
	public String imageFullUrl;
	
	public String enTitle;
	public String enDetails;
	public String enUrl;
	public String location;
	
	public String afTitle;
	public String afDetails;
	public String afUrl;

	/**
	 * Neither constructor sets this, so it stays 0 until setId is called.
	 */
	private long id;
	private long schoolId;
	private String schoolName;
	private FeedType feedType;
	/**
	 * Transient, so Java serialization drops it and a deserialized record holds null here, which
	 * changes which branch of equals can match that record.
	 */
	private transient TransactionType transactionType;
	private long serial;

	/******************************/
	/*        constructors       */
	/*****************************/

	public FeedRecord() {
	}
	
	/**
	 * values must not be null, because its fields are read directly. The arrays and date and time
	 * objects are assigned by reference, so this record and values share them.
	 */
	public FeedRecord(long schoolId, String schoolName, FeedType feedType, TransactionType transactionType, long serial, FeedValues values) {
		this.schoolId = schoolId;
		this.schoolName = schoolName;
		this.feedType = feedType;
		this.transactionType = transactionType;
		this.serial = serial;
		
		identifier = values.identifier;
		// FeedValues calls this field order; here it is stored as listOrder.
		listOrder = values.order;
		channels = values.channels;
		grades = values.grades;
		title = values.title;
		details = values.details;
		phone = values.phone;
		email = values.email;
		date = values.date;
		startDate = values.startDate;
		endDate = values.endDate;
		startTime = values.startTime;
		endTime = values.endTime;
		feedUrl = values.feedUrl;
		category = values.category;
		// A null imageURL leaves both image fields null instead of throwing.
		imageThumbUrl = values.imageURL != null ? values.imageURL.thumbUrl : null;
		imageFullUrl = values.imageURL != null ? values.imageURL.fullUrl : null;
		
		// With no lang object, every en and af field and location stay null.
		if(values.lang != null) {
			if(values.lang.en != null) {
				enTitle = values.lang.en.title;
				enDetails = values.lang.en.details;
				enUrl = values.lang.en.url;
				location = values.lang.en.location;
			}
			
			if(values.lang.af != null) {
				afTitle = values.lang.af.title;
				afDetails = values.lang.af.details;
				afUrl = values.lang.af.url;
				// Runs after the en block, so when both languages are present the af location
				// replaces the en one; e.g. en location "A" and af location "B" leave location as
				// "B".
				location = values.lang.af.location;
			}
		}
	}
	
	/******************************/
	/*       getters & setters    */
	/*****************************/

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(long schoolId) {
		this.schoolId = schoolId;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public FeedType getFeedType() {
		return feedType;
	}

	public void setFeedType(FeedType feedType) {
		this.feedType = feedType;
	}

	public TransactionType getTransactionType() {
		return transactionType;
	}

	public void setTransactionType(TransactionType transactionType) {
		this.transactionType = transactionType;
	}

	public long getSerial() {
		return serial;
	}

	public void setSerial(long serial) {
		this.serial = serial;
	}

	public long getIdentifier() {
		return identifier;
	}

	public void setIdentifier(long identifier) {
		this.identifier = identifier;
	}

	public int getListOrder() {
		return listOrder;
	}

	public void setListOrder(int listOrder) {
		this.listOrder = listOrder;
	}

	public long[] getChannels() {
		return channels;
	}

	public void setChannels(long[] channels) {
		this.channels = channels;
	}

	public long[] getGrades() {
		return grades;
	}

	public void setGrades(long[] grades) {
		this.grades = grades;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public FeedDate getDate() {
		return date;
	}

	public void setDate(FeedDate date) {
		this.date = date;
	}

	public EventDate getStartDate() {
		return startDate;
	}

	public void setStartDate(EventDate startDate) {
		this.startDate = startDate;
	}

	public EventDate getEndDate() {
		return endDate;
	}
	
	public void setEndDate(EventDate endDate) {
		this.endDate = endDate;
	}
	
	public EventTime getStartTime() {
		return startTime;
	}

	public void setStartTime(EventTime startTime) {
		this.startTime = startTime;
	}

	public EventTime getEndTime() {
		return endTime;
	}

	public void setEndTime(EventTime endTime) {
		this.endTime = endTime;
	}

	public long getCategory() {
		return category;
	}

	public void setCategory(long category) {
		this.category = category;
	}

	public String getImageThumbUrl() {
		return imageThumbUrl;
	}

	public void setImageThumbUrl(String imageThumbUrl) {
		this.imageThumbUrl = imageThumbUrl;
	}

	public String getImageFullUrl() {
		return imageFullUrl;
	}

	public void setImageFullUrl(String imageFullUrl) {
		this.imageFullUrl = imageFullUrl;
	}

	public String getEnTitle() {
		return enTitle;
	}

	public void setEnTitle(String enTitle) {
		this.enTitle = enTitle;
	}

	public String getEnDetails() {
		return enDetails;
	}

	public void setEnDetails(String enDetails) {
		this.enDetails = enDetails;
	}

	public String getAfTitle() {
		return afTitle;
	}

	public void setAfTitle(String afTitle) {
		this.afTitle = afTitle;
	}

	public String getAfDetails() {
		return afDetails;
	}

	public void setAfDetails(String afDetails) {
		this.afDetails = afDetails;
	}

	public String getEnUrl() {
		return enUrl;
	}

	public void setEnUrl(String enUrl) {
		this.enUrl = enUrl;
	}

	public String getAfUrl() {
		return afUrl;
	}

	public void setAfUrl(String afUrl) {
		this.afUrl = afUrl;
	}

	public String getFeedUrl() {
		return feedUrl;
	}

	public void setFeedUrl(String feedUrl) {
		this.feedUrl = feedUrl;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	/******************************/
	/*       public methods       */
	/*****************************/

	@Override
	public boolean equals(Object o) {
		// Starts false and turns true only through one of the two branches below; null, any other
		// type, a different identifier or a different feed type all return false.
		boolean isEqual = false;

		if(o != null && o instanceof FeedRecord) {
			FeedRecord fr = (FeedRecord)o;
		
			if(fr.getIdentifier() == identifier) {
				if(fr.getFeedType() == feedType) {
					// A delete on either side matches on identifier and feed type alone, without
					// checking channels or grades; e.g. identifier 7 news delete equals identifier
					// 7 news update whatever their channels. Otherwise one side must be update,
					// and if both transaction types are null the result stays false.
					if(TransactionType.delete == fr.transactionType || TransactionType.delete == transactionType) {
						isEqual = true;
					} else if(
							(TransactionType.update == fr.transactionType || TransactionType.update == transactionType) &&
							(
									(fr.getChannels() == null && channels == null) ||
									(fr.getChannels() != null && channels != null && sameFirst(fr.getChannels(), channels))
							) &&
							(
									(fr.getGrades() == null && grades == null) ||
									(fr.getGrades() != null && grades != null && sameFirst(fr.getGrades(), grades))
							)
					) {
						// For updates only the first channel and first grade are compared; two
						// empty arrays match, and an empty one never matches a filled one.
						isEqual = true;
					}
				}
			} 
		}
		return isEqual;
	}

	/**
	 * Checks lengths first, so element 0 is read only when both arrays have one; e.g. {4, 9} and
	 * {4} give true, {4} and {5} give false, and {} and {} give true.
	 */
	private static boolean sameFirst(long[] a, long[] b) {
		return a.length == 0 || b.length == 0 ? a.length == b.length : a[0] == b[0];
	}

	@Override
	public int hashCode() {
		// Hashes the decimal text of identifier, e.g. 42 hashes as "42". Records that equals
		// matches always share identifier and so share a hash, while records of different feed
		// types with the same identifier collide.
		return toString().hashCode();
	}

	@Override
	public String toString() {
		// Returns only the identifier as text, and hashCode is built on it, so changing this
		// output changes every hash.
		return Long.toString(identifier);
	}
}
