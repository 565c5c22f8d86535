package com.ds6.lib.domain;

/**
 * Marker interface
 */
public interface Event {

}
