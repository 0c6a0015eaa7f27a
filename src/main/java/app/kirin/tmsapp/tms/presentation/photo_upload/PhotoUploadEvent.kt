/*
 * One-off events for the photo upload screen: a photo was selected, or a network DataError
 * occurred.
 */
package app.kirin.tmsapp.tms.presentation.photo_upload

import app.kirin.tmsapp.core.domain.util.DataError

sealed interface PhotoUploadEvent {
    data object PhotoSelectedEvent : PhotoUploadEvent

    data class Error(val error: DataError.Network) : PhotoUploadEvent
}
