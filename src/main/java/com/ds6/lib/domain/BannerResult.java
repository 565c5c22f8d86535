/*
 * Response that holds the array of Banner objects.
 */
package com.ds6.lib.domain;

import com.ds6.lib.net.Response;

import java.io.Serializable;

/**
 * BannerResult
 */
public class BannerResult implements Serializable,Response {

    public Banner[] banners;
}
