package app.kirin.tmsapp.tms.network.dto

import kotlinx.serialization.Serializable

/**
 * TMS API 사진 생성 응답 DTO.
 *
 * 단위: 응답 wrapper.
 */
@Serializable
data class CreatePhotoResponseDto(val data: PhotoDto)
