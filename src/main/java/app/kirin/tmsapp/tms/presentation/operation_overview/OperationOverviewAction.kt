/*
 * Lists every user input the operation overview screen can pass to its onAction handler. All cases
 * except OnPhotoClick are singleton data objects.
 */
package app.kirin.tmsapp.tms.presentation.operation_overview

sealed interface OperationOverviewAction {
    data object OnFacilityClick : OperationOverviewAction
    data object OnBackClick : OperationOverviewAction
    data object OnAnalyticsClick : OperationOverviewAction
    /**
     * This is a plain class, so two instances are equal only when they are the same object.
     */
    class OnPhotoClick(photoId: Int) : OperationOverviewAction
    data object OnCameraClick : OperationOverviewAction
    data object OnLogoutClick : OperationOverviewAction
    data object OnProjectClick : OperationOverviewAction
    data object OnSiteClick : OperationOverviewAction
    data object OnCheckpointClick : OperationOverviewAction
}
