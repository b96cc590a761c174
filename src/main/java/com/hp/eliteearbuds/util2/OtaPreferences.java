/*
 * Stores OTA update details and ear ID flags in one private SharedPreferences file under fixed
 * keys. Update details are saved as a Gson JSON string whose Date fields are written through
 * DateSerializer and read back through DateDeserializer, so both sides use the same GMT format
 * with second precision. Every write uses apply(), which updates the in-memory values at once and
 * writes them to disk asynchronously.
 */
package com.hp.eliteearbuds.util2;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.hp.eliteearbuds.update.UpdateNotificationDetails;

import java.lang.reflect.Type;
import java.util.Date;

public class OtaPreferences {

    /**
     * Name of the preferences file shared by every method here; it is a file name, not an entry
     * key.
     */
    private static final String SHARED_PREFERENCES_KEY = "shared_preferences_key";

    //utils for saving whole class (OTA update details)
    public static UpdateNotificationDetails getOtaUpdateDetails(Context context) {
        //the object is stored in SharedPreferences as a Gson JSON string

        try {
            SharedPreferences sharedPrefs = context
                .getSharedPreferences(SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
            // A missing entry gives a null json string, and Gson returns null for null input, so
            // the method returns null when nothing was saved.
            String json = sharedPrefs.getString("ota_update_notification_details", null);
            Type type = new TypeToken<UpdateNotificationDetails>() {
            }.getType();

            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(Date.class, new DateDeserializer());
            Gson gson = builder.create();

            return gson.fromJson(json, type);
        }
        catch(ClassCastException | NumberFormatException | JsonParseException e) {
            //Remove preference because loading has failed
            if(context.getSharedPreferences(SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE)
                .contains("ota_update_notification_details")) {
                // Stored JSON that fails to load is deleted so the next call does not fail on it
                // again; the caller then gets null, the same as when nothing was saved.
                SharedPreferences.Editor editor = context
                    .getSharedPreferences(SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE).edit();
                editor.remove("ota_update_notification_details");
                editor.apply();
            }

        }
        // Reached only after one of the caught failures.
        return null;
    }

    /**
     * Overwrites any earlier entry. A null object serializes to the JSON text null, which reads
     * back as null.
     */
    public static void saveOtaUpdateDetails(Context context, UpdateNotificationDetails object) {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(Date.class, new DateSerializer());
        Gson gson = builder.create();

        String json = gson.toJson(object);

        SharedPreferences.Editor editor = context
            .getSharedPreferences(SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE).edit();
        editor.putString("ota_update_notification_details", json);
        editor.apply();
    }

    //utils for setting single values
    public static void setEarIdHasNotified(Context context, Boolean hasNotified) {
        // hasNotified is unboxed for putBoolean, so a null Boolean throws NullPointerException.
        SharedPreferences.Editor editor = context
            .getSharedPreferences(SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE).edit();
        editor.putBoolean("ear_id_has_notified", hasNotified);
        editor.apply();
    }

    public static void setEarIdNeverNotify(Context context, Boolean neverNotify) {
        // Same unboxing as above: a null neverNotify throws NullPointerException.
        SharedPreferences.Editor editor = context
            .getSharedPreferences(SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE).edit();
        editor.putBoolean("ear_id_never_notify", neverNotify);
        editor.apply();
    }

    /**
     * The string is stored as given; nothing here checks its format.
     */
    public static void setLastEarIdDate(Context context, String date) {
        SharedPreferences.Editor editor = context
            .getSharedPreferences(SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE).edit();
        editor.putString("last_ear_id_date_string", date);
        editor.apply();
    }

}
