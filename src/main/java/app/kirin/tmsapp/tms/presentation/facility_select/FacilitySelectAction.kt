/*
 * Lists the inputs the facility selection screen can send.
 */
package app.kirin.tmsapp.tms.presentation.facility_select

import app.kirin.tmsapp.tms.presentation.models.FacilityUi

sealed interface FacilitySelectAction {
    data object OnBackClick : FacilitySelectAction
    data object OnLogoutClick : FacilitySelectAction
    data object OnAddClick : FacilitySelectAction
    data object OnAttachmentClick : FacilitySelectAction
    /**
     * This is the only action that carries data: the FacilityUi that was tapped.
     */
    data class OnFacilityClick(val facilityUi: FacilityUi) : FacilitySelectAction
}
