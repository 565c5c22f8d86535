/*
 * Turns a JSON string primitive into a FeedDate by parsing it with Joda-Time against the fixed
 * pattern yyyy-MM-dd HH:mm:ss, as a Gson JsonDeserializer.
 */
package com.ds6.lib.net;

import com.ds6.lib.domain.FeedDate;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

/**
 * Json Deserializer for feed dates in the format <code>yyyy-MM-dd HH:mm:ss</code>.
 */
public class FeedDateDeserializer implements JsonDeserializer<FeedDate>
{
    @Override
    public FeedDate deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException
    {
        // No zone is set on the formatter, so the text is read in the default zone; a
        // non-primitive element or text not matching the pattern throws from getAsJsonPrimitive or
        // DateTime.parse rather than as a JsonParseException.
        final DateTime dt = DateTime.parse(json.getAsJsonPrimitive().getAsString(), DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));
        return new FeedDate(dt);
    }
}
