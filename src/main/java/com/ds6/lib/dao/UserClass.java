/*
 * Value record pairing a class identifier with a school, plus a selection flag for list screens.
 * Because equals and hashCode read only classIdentifier and schoolId, two records that differ only
 * in id count as duplicates in sets and maps. The flag starts true through the initialiser and
 * both constructors, but being transient it comes back false after Java deserialization, since
 * neither runs then.
 */
package com.ds6.lib.dao;

import java.io.Serializable;

/**
 * The twin of UserChannel for classes (grades). Equality uses only classIdentifier and schoolId;
 * id and the selection flag are ignored.
 */
@SuppressWarnings("serial")
public class UserClass implements Serializable {
	/* - - - - - - - - - -
	 * POJO Fields
	 */
	private long
		id,
		classIdentifier,
		schoolId;
	
	/* - - - - - - - - - -
	 * Not persisted
	 */
	private transient boolean isSelected;
	
	/* - - - - - - - - - -
	 * Initialisers
	 */
	{ isSelected = true; }
	
	public UserClass() {
		super();
	}
	public UserClass(long id, long classIdentifier, long schoolId) {
		this.id					= id;
		this.classIdentifier 	= classIdentifier;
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
	public long getClassIdentifier() {
		return classIdentifier;
	}
	public void setClassIdentifier(long classIdentifier) {
		this.classIdentifier = classIdentifier;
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
		if (o!=null && o instanceof UserClass) {
			UserClass uc = (UserClass)o;
			if ((uc.classIdentifier==this.classIdentifier) && (uc.schoolId==this.schoolId)) 
				isEqual = true;
		}
		return isEqual;
	}
	@Override
	public int hashCode() {
		// Folds each long's high 32 bits into its low 32 bits, as Long.hashCode does, then
		// combines the two; for classIdentifier 5 and schoolId 7 the result is 31*5+7 = 162, and
		// it agrees with equals by using the same two fields.
		return 31 * (int) (classIdentifier ^ (classIdentifier >>> 32)) + (int) (schoolId ^ (schoolId >>> 32));
	}
}
