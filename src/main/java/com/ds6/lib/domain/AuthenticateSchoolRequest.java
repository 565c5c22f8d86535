/*
 * Serializable login request carrying a username, password, uuid and feed id, with lang defaulting
 * to "en" and device to "android".
 */
package com.ds6.lib.domain;

import com.ds6.lib.net.Request;

import java.io.Serializable;

/**
 * AuthenticateSchoolRequest
 */
public class AuthenticateSchoolRequest implements Serializable,Request {

    public String username;

    public String password;

    public String uuid;

    public String lang = "en";

    public String device = "android";

    public long feedID;
}
