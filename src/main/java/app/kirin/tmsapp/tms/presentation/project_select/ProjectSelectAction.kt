/*
 * Lists every input the project selection screen can send to its handler: refresh, project and
 * icon taps, logout, dismissing the rationale dialog, and the results of location, notification
 * and camera permission requests.
 */
package app.kirin.tmsapp.tms.presentation.project_select

import app.kirin.tmsapp.tms.presentation.models.ProjectUi

sealed interface ProjectSelectAction{
    data object OnRefresh: ProjectSelectAction
    data class OnProjectClick(val projectUi: ProjectUi): ProjectSelectAction
    data object OnUploadIconClick: ProjectSelectAction
    data object OnLogoutClick: ProjectSelectAction


    /**
     * Each permission report pairs whether access was granted with whether a rationale should be
     * shown.
     */
    data class SubmitLocationPermissionInfo(
        val acceptedLocationPermission: Boolean,
        val showLocationRationale: Boolean
    ): ProjectSelectAction

    data class SubmitNotificationPermissionInfo(
        val acceptedNotificationPermission: Boolean,
        val showNotificationPermissionRationale: Boolean
    ): ProjectSelectAction

    data object DismissRationaleDialog: ProjectSelectAction

    data class SubmitCameraPermissionInfo(
        val acceptedCameraPermission: Boolean,
        val showCameraPermissionRationale: Boolean
    ): ProjectSelectAction
}
