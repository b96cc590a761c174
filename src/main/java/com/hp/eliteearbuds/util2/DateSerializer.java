/*
 * Writes a Date as a JSON string in the shared GMT "yyyy-MM-dd HH:mm:ss" format, the same one
 * DateDeserializer reads. Milliseconds are dropped, so a round trip keeps whole seconds only.
 */
package com.hp.eliteearbuds.util2;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

class DateSerializer implements JsonSerializer<Date> {

    @Override
    public JsonElement serialize(final Date date, final Type typeOfSrc, final JsonSerializationContext context) {
        return new JsonPrimitive(DateFormats.isoDateFormat.format(date));
    }
}
