/*
 * Serializable category record whose toString gives entitle, or aftitle when entitle is null.
 */
package com.ds6.lib.dao;

import java.io.Serializable;

public class Category implements Serializable {
    public long id;
    public String aftitle;
    public String entitle;
    public int countItems;
    public String thumbUrl;
    public int position;

    @Override
    public String toString() {
        return entitle == null ? aftitle : entitle;
    }
}
