/*
 * Lists the user and permission events the intro screen sends to its view model; each permission
 * result carries both the grant flag and whether a rationale should be shown.
 */
package app.kirin.tmsapp.auth.presentation.intro

sealed interface IntroAction {
    data object OnSignUpClick: IntroAction
    data object OnSignInClick: IntroAction
    data class SubmitLocationPermissionInfo(val acceptedLocationPermission:Boolean, val showLocationRationale: Boolean): IntroAction
    data class SubmitNotificationPermissionInfo(val acceptedNotificationPermission:Boolean, val showNotificationPermissionRationale: Boolean): IntroAction
    data object DismissRationaleDialog: IntroAction
}
