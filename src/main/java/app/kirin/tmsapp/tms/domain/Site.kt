/*
 * Immutable value for one project site: identity, district, coordinates and optional informed and
 * finished times; every property has a default.
 */
package app.kirin.tmsapp.tms.domain

import java.time.ZonedDateTime

data class Site(
    val id: Int = 0,
    val uuid: String? = null,
    val projectId: Int = 0,
    val name: String = "",
    val code: String = "",
    val district: String = "",
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
    val informedAt: ZonedDateTime? = null,
    val finishedAt: ZonedDateTime? = null
)
