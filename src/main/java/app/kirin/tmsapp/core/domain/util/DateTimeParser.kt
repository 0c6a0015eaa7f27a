package app.kirin.tmsapp.core.domain.util

import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

private val localDateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

/**
 * Reads an ISO date-time with an offset or zone ("2024-05-01T09:00:00Z", a ZonedDateTime's
 * toString) or a local "yyyy-MM-dd HH:mm:ss" in the device's zone. Blank or unreadable text is null.
 */
fun parseDateTime(text: String): ZonedDateTime? {
    if (text.isBlank()) return null
    return try {
        ZonedDateTime.parse(text)
    } catch (e: DateTimeParseException) {
        parseDoneAtDateTime(text)
    }
}

/**
 * Reads a done time as the server takes it ("yyyy-MM-dd HH:mm:ss", the device's zone). Blank or
 * unreadable text is null.
 */
fun parseDoneAtDateTime(text: String): ZonedDateTime? {
    if (text.isBlank()) return null
    return try {
        LocalDateTime.parse(text, localDateTimeFormatter).atZone(ZoneId.systemDefault())
    } catch (e: DateTimeParseException) {
        null
    }
}
