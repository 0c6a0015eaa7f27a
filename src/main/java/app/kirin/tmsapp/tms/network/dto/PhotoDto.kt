/*
 * Holds one photo record for kotlinx.serialization, mapping snake_case keys such as uri_string and
 * project_id onto camelCase properties.
 */
package app.kirin.tmsapp.tms.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding fills in 0, 0.0 or an empty string for any key missing
 * from the input instead of failing.
 */
@Serializable
data class PhotoDto(
    val id: Int = 0,
    val uuid: String = "",
    @SerialName("uri_string") val uriString: String = "",
    val filename: String = "",
    @SerialName("project_id") val projectId: Int = 0,
    @SerialName("site_id") val siteId: Int = 0,
    @SerialName("site_uuid") val siteUuid: String = "",
    @SerialName("facility_id") val facilityId: Int = 0,
    @SerialName("facility_uuid") val facilityUuid: String = "",
    @SerialName("checkpoint_id") val checkpointId: Int = 0,
    val latitude: Double = 0.0,
    val longitude: Double = 0.0
)
