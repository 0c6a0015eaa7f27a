/*
 * Events for the operation overview; the only case wraps a network DataError.
 */
package app.kirin.tmsapp.tms.presentation.operation_overview

import app.kirin.tmsapp.core.domain.util.DataError

sealed interface OperationOverviewEvent {
    data class Error(val error: DataError.Network) : OperationOverviewEvent
}
