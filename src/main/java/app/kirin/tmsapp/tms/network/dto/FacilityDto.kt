/*
 * Holds one facility decoded by kotlinx.serialization, with snake_case JSON keys mapped to
 * camelCase properties.
 */
package app.kirin.tmsapp.tms.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * If scheduled_at or done_at is missing, it decodes as an empty string and does not fail.
 */
@Serializable
data class FacilityDto(
    val id: Int,
    val uuid: String,
    @SerialName("site_id") val siteId: Int,
    @SerialName("site_uuid") val siteUuid: String,
    val name: String,
    @SerialName("scheduled_at") val scheduledAt: String = "",
    @SerialName("done_at") val doneAt: String = "",
)
