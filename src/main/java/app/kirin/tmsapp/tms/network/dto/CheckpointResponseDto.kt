package app.kirin.tmsapp.tms.network.dto

import kotlinx.serialization.Serializable

/**
 * TMS API checkpoint list response DTO: the wrapper around its data.
 */
@Serializable
data class CheckpointResponseDto(val data: List<CheckpointDto>)
