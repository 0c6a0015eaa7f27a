/*
 * The screen state defaults to not loading, no facilities, no selection and a default SiteUi; site
 * is a var, so it can change without copy.
 */
package app.kirin.tmsapp.tms.presentation.facility_select

import app.kirin.tmsapp.tms.presentation.models.FacilityUi
import app.kirin.tmsapp.tms.presentation.models.SiteUi

data class FacilitySelectState(
    val isLoading: Boolean = false,
    val facilities: List<FacilityUi> = emptyList(),
    val selectedFacility: FacilityUi? = null,
    var site: SiteUi = SiteUi(),
)
