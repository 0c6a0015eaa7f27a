package app.kirin.tmsapp.tms.network.dto

import kotlinx.serialization.Serializable

/**
 * TMS API photo creation response DTO: the wrapper around its data.
 */
@Serializable
data class CreatePhotoResponseDto(val data: PhotoDto)
