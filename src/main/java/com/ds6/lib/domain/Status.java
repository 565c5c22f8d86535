/*
 * Result status carried by response objects; isSuccessful treats code 0 as success and any other
 * code, including negatives, as failure.
 */
package com.ds6.lib.domain;

import java.io.Serializable;

public class Status implements Serializable {

	/******************************/
	/*        attributes         */
	/*****************************/
	
	public int code;
	public String message;
	
	/******************************/
	/*       public methods       */
	/*****************************/

	public final boolean isSuccessful() {
		return code == 0;
	}
}
