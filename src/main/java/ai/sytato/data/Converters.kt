/*
 * Lets Room store OffsetDateTime fields such as updated as text and read them back, passing null
 * through unchanged. fromOffsetDateTime parses text into a date, and toOffsetDateTime formats a
 * date into text.
 */
package ai.sytato.data

import androidx.room.TypeConverter
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter

// Store a date as an ISO offset date-time string in the database.
class Converters {
    private val formatter = DateTimeFormatter.ISO_OFFSET_DATE_TIME
    @TypeConverter
    fun fromOffsetDateTime(value: String?): OffsetDateTime? {
        return value?.let {
            formatter.parse(value, OffsetDateTime::from)
        }
    }

    @TypeConverter
    fun toOffsetDateTime(date: OffsetDateTime?): String? {
        return date?.format(formatter)
    }
}
