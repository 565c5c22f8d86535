/*
 * Serializable ad banner with an image URL, size, click-through URL and duration. Equality, hash
 * and string form all rest on banner_url alone, so two banners with the same URL count as the same
 * entry in sets and maps.
 */
package com.ds6.lib.domain;

import java.io.Serializable;

/**
 * Banner
 */
public class Banner implements Serializable {

    public String banner_url;

    public int banner_width;

    public int banner_height;

    public String click_through_url;

    public int duration;

    @Override
    public boolean equals(Object other) {
        if(other != null && other instanceof Banner) {
            Banner that = (Banner)other;
            return that.banner_url.equals(this.banner_url);
        }

        return false;
    }

    @Override
    public int hashCode() {
        return banner_url.hashCode();
    }

    @Override
    public String toString() {
        return banner_url;
    }
}
