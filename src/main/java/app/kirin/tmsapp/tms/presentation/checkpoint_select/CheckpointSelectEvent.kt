/*
 * One-off signals to the checkpoint selection screen: a data error, a confirmed checkpoint
 * selection, or a successful done report.
 */
package app.kirin.tmsapp.tms.presentation.checkpoint_select

import app.kirin.tmsapp.core.domain.util.DataError

sealed interface CheckpointSelectEvent {
    data class Error(val error: DataError) : CheckpointSelectEvent
    data object CheckpointSelectedEvent : CheckpointSelectEvent
    data object ReportDoneSuccessEvent : CheckpointSelectEvent
}
