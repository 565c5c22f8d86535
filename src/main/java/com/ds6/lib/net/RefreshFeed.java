/*
 * Wraps one boolean in two shared constants, TRUE and FALSE; the private constructor allows no
 * other instances.
 */
package com.ds6.lib.net;

public class RefreshFeed {
    public static final RefreshFeed TRUE = new RefreshFeed(true);
    public static final RefreshFeed FALSE = new RefreshFeed(false);

    private RefreshFeed(boolean value){
        this.refresh = value;
    }

    public boolean getValue(){
        return refresh;
    }

    private boolean refresh;
}
