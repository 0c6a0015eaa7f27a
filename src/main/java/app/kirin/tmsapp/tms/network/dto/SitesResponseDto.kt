/*
 * Wraps the list of sites found under a JSON response's data key.
 */
package app.kirin.tmsapp.tms.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class SitesResponseDto(
    val data: List<SiteDto>
)
