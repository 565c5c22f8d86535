package com.ds6.lib.domain;

import com.ds6.lib.net.Response;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** Maps to the inbound Schools JSON object. */
public class Schools implements Serializable, Response {
	
	/** The list of school feeds. */
	@SerializedName("feeds")
	@Expose
	public School[] arrayOfSchool;

	/** Empty default constructor. */
	public Schools() {
	}
	
	/**
	 * Creates a new instance of <code>Schools</code> using the shallow copy of another <code>Schools</code> object
	 * @param schools the original object being copied.
	 */
	public Schools(Schools schools) {
		// A null source array throws NullPointerException; the schools themselves are shared, not
		// copied.
		School[] source = schools.arrayOfSchool;
		arrayOfSchool = new School[source.length];
		System.arraycopy(source, 0, arrayOfSchool, 0, arrayOfSchool.length);
	}
	
	public Schools merge(Schools schools) {
		
		// Always throws, so callers must not rely on merging.
		throw new UnsupportedOperationException("Not yet implemented");
	}
}
