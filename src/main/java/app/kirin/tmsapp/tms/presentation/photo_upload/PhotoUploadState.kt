/*
 * Immutable screen state whose fields all have defaults, so PhotoUploadState() means idle with no
 * photos.
 */
package app.kirin.tmsapp.tms.presentation.photo_upload

import app.kirin.tmsapp.tms.presentation.models.PhotoUi

data class PhotoUploadState(
    val isLoading: Boolean = false,
    val isUploading: Boolean = false,
    val photos: List<PhotoUi> = emptyList(),
)
