/*
 * Holds the screen's loading and uploading flags, its photos and its facility; the defaults give
 * an idle state with no photos.
 */
package app.kirin.tmsapp.tms.presentation.facility_photo_upload

import app.kirin.tmsapp.tms.presentation.models.FacilityUi
import app.kirin.tmsapp.tms.presentation.models.PhotoUi

data class FacilityPhotoUploadState(
    val isLoading: Boolean = false,
    val isUploading: Boolean = false,
    val photos: List<PhotoUi> = emptyList(),
    var facility: FacilityUi = FacilityUi()
)
