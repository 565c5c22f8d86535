/*
 * Serializable banner request carrying a width and a list of clients, with type defaulting to
 * "an".
 */
package com.ds6.lib.domain;

import com.ds6.lib.net.Request;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * BannerRequest
 */
public class BannerRequest implements Serializable,Request {

    public String type = "an";

    public int width;

    public ArrayList<FeedUserIDs> clients;

}
