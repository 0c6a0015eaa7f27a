package app.kirin.tmsapp.tms.network.dto

import kotlinx.serialization.Serializable

/**
 * TMS API 체크포인트 응답 DTO.
 *
 * 단위: 응답 wrapper.
 */
@Serializable
data class CheckpointResponseDto(val data: List<CheckpointDto>)
