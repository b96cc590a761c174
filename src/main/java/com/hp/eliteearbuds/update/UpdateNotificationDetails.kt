/*
 * Carries an update's version string and date, and prints both, with the date formatted by
 * DateFormats.isoDateFormat.
 */
package com.hp.eliteearbuds.update

import com.hp.eliteearbuds.util2.DateFormats
import java.util.Date

data class UpdateNotificationDetails(val version: String, val date: Date) {
    override fun toString(): String {
        return "UpdateNotificationDetails{" +
                "version='" + version + '\''.toString() +
                ", date=" + DateFormats.isoDateFormat.format(date) +
                '}'.toString()
    }
}
