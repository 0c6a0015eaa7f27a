/*
 * User inputs that the checkpoint selection screen sends to its handler: picking a checkpoint,
 * reporting the facility done, uploading, logging out and going back.
 */
package app.kirin.tmsapp.tms.presentation.checkpoint_select

import app.kirin.tmsapp.tms.presentation.models.CheckpointUi

sealed interface CheckpointSelectAction {
    data class OnCheckpointClick(val checkpointUi: CheckpointUi) : CheckpointSelectAction
    data object OnReportDoneAtClick : CheckpointSelectAction
    data object OnUploadIconClick : CheckpointSelectAction
    data object OnLogoutClick : CheckpointSelectAction
    data object OnBackClick : CheckpointSelectAction
}
