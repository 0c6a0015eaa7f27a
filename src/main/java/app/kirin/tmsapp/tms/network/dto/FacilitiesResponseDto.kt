package app.kirin.tmsapp.tms.network.dto

import kotlinx.serialization.Serializable

/**
 * TMS API 시설 목록 응답 DTO.
 *
 * 단위: 응답 wrapper.
 */
@Serializable
data class FacilitiesResponseDto(val data: List<FacilityDto>)
