/*
 * Login response holding the raw authenticate string. It succeeds only when that string equals
 * "authenticate=1", ignoring case, and a null value counts as failure.
 */
package com.ds6.lib.domain;

import com.ds6.lib.net.Response;

import java.io.Serializable;

/**
 * AuthenticateSchoolResult
 */
public class AuthenticateSchoolResult implements Serializable,Response {

    public String authenticate;

    public final boolean isSuccessful() {
        return "authenticate=1".equalsIgnoreCase(authenticate);
    }
}
