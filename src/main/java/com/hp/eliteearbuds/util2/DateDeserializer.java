/*
 * Turns a JSON string into a Date using the shared GMT "yyyy-MM-dd HH:mm:ss" format. A string that
 * cannot be parsed is rethrown as JsonParseException, which OtaPreferences catches so it can
 * discard the stored entry.
 */
package com.hp.eliteearbuds.util2;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.Date;

class DateDeserializer implements JsonDeserializer<Date> {

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        final String date = json.getAsString();
        try {
            return DateFormats.isoDateFormat.parse(date);
        } catch (ParseException e) {
            throw new JsonParseException(e);
        }
    }
}
