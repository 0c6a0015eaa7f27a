/*
 * Two events: a failure that carries a DataError.Network value, and a signal with no data that a
 * facility was selected.
 */
package app.kirin.tmsapp.tms.presentation.facility_photo_upload

import app.kirin.tmsapp.core.domain.util.DataError

sealed interface FacilityPhotoUploadEvent {
    data class Error(val error: DataError.Network) : FacilityPhotoUploadEvent
    data object FacilitySelectedEvent : FacilityPhotoUploadEvent
}
