package com.hp.eliteearbuds.util2;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class DateFormats {

    /**
     * Date and time format (GMT) used when dates are (de)serialized to JSON
     */
    public static final DateFormat isoDateFormat;

    /**
     * The compact date format string
     */
    private static final String COMPACT_DATEFORMAT_STRING = "yyyyMMddHHmm";

    /**
     * The compact date format (UTC)
     */
    public static final DateFormat compactDateFormat;


    /**
     * Formatter for the compact date format
     */
    public static final org.joda.time.format.DateTimeFormatter compactJodaFormatter;

    static {
        // Locale.US keeps the digits ASCII whatever the device locale is; precision is whole
        // seconds.
        isoDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        isoDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        // Twelve digits, from year through minute; seconds are not kept.
        compactDateFormat = new SimpleDateFormat(COMPACT_DATEFORMAT_STRING, Locale.ENGLISH);
        compactDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        // Built from the same pattern string, so editing the constant changes both formats.
        compactJodaFormatter = org.joda.time.format.DateTimeFormat.forPattern(COMPACT_DATEFORMAT_STRING);
    }


}
