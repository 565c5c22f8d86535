/*
 * Gson deserializer that turns a JSON string primitive into an EventTime by parsing it with Joda's
 * ISO LocalTime parser.
 */
package com.ds6.lib.net;

import com.ds6.lib.domain.EventTime;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import org.joda.time.LocalTime;

/**
 * Custom deserializer for EventTime
 */
public class EventTimeDeserializer implements JsonDeserializer<EventTime> {

    @Override
    public EventTime deserialize(JsonElement json, Type typeOf, JsonDeserializationContext context) throws JsonParseException {
        // A non-primitive element, or a string that is not an ISO time, throws instead of giving
        // null.
        return new EventTime(new LocalTime(json.getAsJsonPrimitive().getAsString()));
    }

}
