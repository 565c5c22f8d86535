/*
 * Holds one saved channel choice for a school: a row id, a channel identifier and a school id,
 * plus an in-memory selected flag. Equality and hashing use only channelIdentifier and schoolId,
 * so a saved copy and an unsaved copy of the same pairing are equal.
 */
package com.ds6.lib.dao;

import java.io.Serializable;

@SuppressWarnings("serial")
public class UserChannel implements Serializable {
	/* - - - - - - - - - -
	 * POJO Fields
	 */
	private long
		id,
		channelIdentifier,
		schoolId;
	
	/* - - - - - - - - - -
	 * Not persisted
	 */
	private transient boolean isSelected;
	
	/* - - - - - - - - - -
	 * Initialisers
	 */
	{ isSelected = true; }
	
	/**
	 * The instance initializer sets isSelected to true for both constructors; deserialization runs
	 * neither, so a deserialized object has it false.
	 */
	public UserChannel() {
		super();
	}
	public UserChannel(long id, long channelId, long schoolId) {
		this.id					= id;
		this.channelIdentifier 	= channelId;
		this.schoolId			= schoolId;
		this.isSelected			= true;
	}
	
	/* - - - - - - - - - -
	 * Getters and Setters
	 */
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public long getChannelIdentifier() {
		return channelIdentifier;
	}
	public void setChannelIdentifier(long channelId) {
		this.channelIdentifier = channelId;
	}
	public long getSchoolId() {
		return schoolId;
	}
	public void setSchoolId(long schoolId) {
		this.schoolId = schoolId;
	}
	public boolean isSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	@Override
	public boolean equals(Object o) {
		boolean isEqual = false;
		if (o!=null && o instanceof UserChannel) {
			UserChannel uc = (UserChannel)o;
			if ((uc.channelIdentifier==this.channelIdentifier) && (uc.schoolId==this.schoolId)) 
				isEqual = true;
		}
		return isEqual;
	}
	@Override
	public int hashCode() {
		// Folds each long into an int in the manner of Long.hashCode and combines them;
		// channelIdentifier 7 and schoolId 3 give 31*7+3 = 220.
		return 31 * (int) (channelIdentifier ^ (channelIdentifier >>> 32)) + (int) (schoolId ^ (schoolId >>> 32));
	}
}
