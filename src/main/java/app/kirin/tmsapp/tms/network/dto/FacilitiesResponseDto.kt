package app.kirin.tmsapp.tms.network.dto

import kotlinx.serialization.Serializable

/**
 * TMS API facility list response DTO: the wrapper around its data.
 */
@Serializable
data class FacilitiesResponseDto(val data: List<FacilityDto>)
