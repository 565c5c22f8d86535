package com.ds6.lib.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** An image composed of a 100x100 thumbnail and a 400x300 full size image. */
public class ImageURL implements Serializable {
	
	/** The URL of the thumbnail image. */
	@SerializedName("100x100")
	public String thumbUrl;
	
	/** The URL of the full size image. */
	@SerializedName("400x300")
	public String fullUrl;
}
