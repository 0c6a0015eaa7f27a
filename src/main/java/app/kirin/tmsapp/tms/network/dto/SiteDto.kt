/*
 * Holds one site decoded from JSON via kotlinx.serialization, with snake_case keys renamed to
 * camelCase properties.
 */
package app.kirin.tmsapp.tms.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id, uuid, project_id and name are required; any other key missing from the JSON becomes an
 * empty string.
 */
@Serializable
data class SiteDto(
    val id: Int,
    val uuid: String,
    @SerialName("project_id") val projectId: Int,
    val name: String,
    val code: String = "",
    val district: String = "",
    val latitude: String = "",
    val longitude: String = "",
    @SerialName("informed_at") val informedAt: String = "",
    @SerialName("finished_at") val finishedAt: String = ""
)
