/*
 * Screen state for checkpoint selection: loading and reporting flags, the checkpoint list, the
 * selected checkpoint (null until one is chosen) and the facility shown.
 */
package app.kirin.tmsapp.tms.presentation.checkpoint_select

import app.kirin.tmsapp.tms.presentation.models.CheckpointUi
import app.kirin.tmsapp.tms.presentation.models.FacilityUi

data class CheckpointSelectState(
    val isLoading: Boolean = false,
    val isReporting: Boolean = false,
    val checkpoints: List<CheckpointUi> = emptyList(),
    val selectedCheckpoint: CheckpointUi? = null,
    var facility: FacilityUi = FacilityUi()
)
