/*
 * Drives a checkpoint-selection screen: it reads the active site and facility from operation
 * storage, shows that facility and live photo counts per checkpoint, and handles user actions.
 * Screen data lives in the Compose-observable `state`, while one-shot outcomes (checkpoint chosen,
 * report done, errors) leave through a channel exposed as a flow. Choosing a checkpoint writes its
 * id into the stored operation before the selection event goes out. Reporting stamps the
 * facility's doneAt, upserts it, then re-reads the facility from the repository.
 */
package app.kirin.tmsapp.tms.presentation.checkpoint_select

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.kirin.tmsapp.core.domain.SessionStorage
import app.kirin.tmsapp.core.domain.tms.TmsRepository
import app.kirin.tmsapp.core.domain.util.DataError
import app.kirin.tmsapp.core.domain.util.Result
import app.kirin.tmsapp.tms.domain.OperationStorage
import app.kirin.tmsapp.tms.domain.TmsOperationInfo
import app.kirin.tmsapp.tms.presentation.models.CheckpointUi
import app.kirin.tmsapp.tms.presentation.models.toCheckpointUi
import app.kirin.tmsapp.tms.presentation.models.toFacility
import app.kirin.tmsapp.tms.presentation.models.toFacilityUi

import java.time.ZonedDateTime

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import timber.log.Timber

class CheckpointSelectViewModel(
    private val tmsRepository: TmsRepository,
    private val operationStorage: OperationStorage,
    private val applicationScope: CoroutineScope,
    private val sessionStorage: SessionStorage,
) : ViewModel() {

    var state by mutableStateOf(CheckpointSelectState())
        private set
    /**
     * Default capacity is rendezvous, so each send suspends its coroutine until a collector of
     * `events` receives it.
     */
    private val eventChannel = Channel<CheckpointSelectEvent>()
    val events = eventChannel.receiveAsFlow()

    /**
     * Falls back to 0 and the empty string when no operation is stored.
     */
    var selectedSiteId: Int = 0
    var selectedFacilityUuid: String = ""

    init {
        viewModelScope.launch {
            selectedSiteId = operationStorage.get()?.siteId ?: 0
            selectedFacilityUuid = operationStorage.get()?.facilityUuid ?: ""
            loadSelectedFacility()
            // launchIn(this) runs collection as a child coroutine, so fetchCheckpoints below is
            // not blocked and the checkpoint list keeps updating until viewModelScope is
            // cancelled.
            tmsRepository.getPhotoCountsForEveryCheckpointByFacilityUuid(selectedFacilityUuid)
                .onEach { checkpoints ->
                    state = state.copy(checkpoints = checkpoints.map { it.toCheckpointUi() })
                }.launchIn(this)
            tmsRepository.fetchCheckpoints()
        }
    }

    fun onAction(action: CheckpointSelectAction) {
        when (action) {
            is CheckpointSelectAction.OnCheckpointClick -> {
                checkpointSelected(action.checkpointUi)
            }

            CheckpointSelectAction.OnBackClick -> {}
            CheckpointSelectAction.OnLogoutClick -> logout()
            CheckpointSelectAction.OnUploadIconClick -> {}
            CheckpointSelectAction.OnReportDoneAtClick -> reportDoneAt()
        }
    }

    private fun reportDoneAt() {
        viewModelScope.launch {
            state = state.copy(isReporting = true)
            try {
                Timber.d("reportDoneAt")
                Timber.d("facility: ${state.facility}")
                // Only this copy carries the new doneAt; state.facility is replaced only when
                // loadSelectedFacility reads the facility back.
                val facility = state.facility.toFacility().copy(doneAt = ZonedDateTime.now())
                // Both outcomes clear isReporting and reload the facility, so the screen shows
                // whatever the repository now holds.
                when (val result = tmsRepository.upsertFacility(facility)) {
                    is Result.Error -> {
                        state = state.copy(isReporting = false)
                        loadSelectedFacility()
                        Timber.d("Error: ${result.error}")
                        eventChannel.send(CheckpointSelectEvent.Error(result.error))
                    }

                    is Result.Success -> {
                        state = state.copy(isReporting = false)
                        loadSelectedFacility()
                        eventChannel.send(CheckpointSelectEvent.ReportDoneSuccessEvent)
                    }
                }
            } catch (e: Exception) {
                // Any exception from the conversion or the upsert is reported as
                // DataError.Network.UNKNOWN, and no reload is done on this path.
                state = state.copy(isReporting = false)
                Timber.d("Error: ${e.message}")
                eventChannel.send(CheckpointSelectEvent.Error(DataError.Network.UNKNOWN))
            }
        }
    }

    fun checkpointSelected(checkpointUi: CheckpointUi) {
        viewModelScope.launch {
            // With no stored operation a default TmsOperationInfo is used; only checkpointId
            // changes.
            operationStorage.set(
                (operationStorage.get() ?: TmsOperationInfo()).copy(checkpointId = checkpointUi.id.toInt())
            )
            // Sent only after set returns, so the event follows the stored checkpoint id.
            eventChannel.send(CheckpointSelectEvent.CheckpointSelectedEvent)
        }
    }

    /**
     * Starts its own coroutine, so callers continue before the facility is loaded.
     */
    private fun loadSelectedFacility() {
        Timber.tag("TAG").d("loadFacility")
        viewModelScope.launch {
            // Reads the uuid from storage again rather than using selectedFacilityUuid.
            val facilityUuid = operationStorage.get()?.facilityUuid ?: ""
            val facility = withContext(Dispatchers.IO) {
                tmsRepository.getFacilityByUuid(facilityUuid)
            }
            // A null result leaves the previous state.facility in place.
            facility?.let {
                state = state.copy(facility = it.toFacilityUi())
            }
        }
    }

    private fun logout() {
        // Runs in applicationScope, so clearing the session is not cancelled when this ViewModel
        // is cleared.
        applicationScope.launch {
            sessionStorage.set(null)
        }
    }
}
