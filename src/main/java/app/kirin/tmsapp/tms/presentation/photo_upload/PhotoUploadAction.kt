/*
 * A closed set of actions: back, logout and upload button clicks.
 */
package app.kirin.tmsapp.tms.presentation.photo_upload

sealed interface PhotoUploadAction {
    data object OnBackClick : PhotoUploadAction

    data object OnLogoutClick : PhotoUploadAction

    data object OnUploadButtonClick : PhotoUploadAction
}
