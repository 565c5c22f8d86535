/*
 * Event that carries only a title, which toString returns unchanged.
 */
package com.ds6.lib.domain;

/**
 * EventSection
 */
public class EventSection implements Event {

    public String title;

    public EventSection(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return title;
    }
}
