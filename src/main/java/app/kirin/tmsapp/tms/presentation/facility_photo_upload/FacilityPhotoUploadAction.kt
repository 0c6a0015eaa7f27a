/*
 * Closed set of three user actions: upload button tap, back and logout, each a singleton object.
 */
package app.kirin.tmsapp.tms.presentation.facility_photo_upload

sealed interface FacilityPhotoUploadAction {
    data object OnUploadButtonClick : FacilityPhotoUploadAction
    data object OnBackClick : FacilityPhotoUploadAction
    data object OnLogoutClick : FacilityPhotoUploadAction
}
