/*
 * One-off outcomes: a network DataError, or a marker object with no payload.
 */
package app.kirin.tmsapp.tms.presentation.facility_select

import app.kirin.tmsapp.core.domain.util.DataError

sealed interface FacilitySelectEvent {
    data class Error(val error: DataError.Network) : FacilitySelectEvent
    data object FacilitySelectedEvent : FacilitySelectEvent
}
