/*
 * Lets Room store Date columns as epoch-millisecond Long values and read them back, mapping null
 * to null in both directions.
 */
package com.prilarel.speakwithjesuschrist.persistence.sqllite

import androidx.room.TypeConverter
import java.util.Date

class DateConverter {
    @TypeConverter
    fun toDate(timestamp: Long?): Date? {
        return if (timestamp == null) null else Date(timestamp)
    }

    @TypeConverter
    fun toTimestamp(date: Date?): Long? {
        return date?.time
    }
}
