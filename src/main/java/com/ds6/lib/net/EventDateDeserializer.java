/*
 * Gson deserializer that turns a JSON string primitive into an EventDate by parsing it with Joda's
 * ISO LocalDate parser.
 */
package com.ds6.lib.net;

import com.ds6.lib.domain.EventDate;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import org.joda.time.LocalDate;

/**
 * Custom deserializer for EventDate
 */
public class EventDateDeserializer implements JsonDeserializer<EventDate> {

    @Override
    public EventDate deserialize(JsonElement json, Type typeOf, JsonDeserializationContext context) throws JsonParseException {
    	// A non-primitive element, or a string that is not an ISO date, throws instead of giving
    	// null.
    	return new EventDate(new LocalDate(json.getAsJsonPrimitive().getAsString()));
    }

}
