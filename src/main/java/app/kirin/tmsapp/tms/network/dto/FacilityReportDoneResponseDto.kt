/*
 * Decodes a response body whose top-level data key holds one FacilityDto.
 */
package app.kirin.tmsapp.tms.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class FacilityReportDoneResponseDto(val data: FacilityDto)
