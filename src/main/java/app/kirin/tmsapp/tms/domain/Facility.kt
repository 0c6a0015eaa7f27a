/*
 * Describes a facility within a site, keyed by numeric id and optional uuid, with nullable, zoned
 * scheduledAt and doneAt timestamps.
 */
package app.kirin.tmsapp.tms.domain

import java.time.ZonedDateTime

data class Facility(
    val id: Int = 0,
    val uuid: String? = null,
    val siteId: Int = 0,
    val siteUuid: String? = null,
    val name: String = "",
    val scheduledAt: ZonedDateTime? = null,   // scheduled start date and time
    val doneAt: ZonedDateTime? = null,
)
