/*
 * Runs a facility-picking screen. On creation it reads the stored operation's site id, subscribes
 * to the repository's facility stream for that site, starts a fetch, and loads the site's details
 * into state. A facility tap merges that facility into the stored operation info and then sends a
 * one-shot event. Logout clears the session on the application scope.
 */
package app.kirin.tmsapp.tms.presentation.facility_select

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.kirin.tmsapp.core.domain.SessionStorage
import app.kirin.tmsapp.core.domain.tms.TmsRepository
import app.kirin.tmsapp.tms.domain.OperationStorage
import app.kirin.tmsapp.tms.domain.TmsOperationInfo
import app.kirin.tmsapp.tms.presentation.models.FacilityUi
import app.kirin.tmsapp.tms.presentation.models.toFacilityUi
import app.kirin.tmsapp.tms.presentation.models.toSiteUi

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import timber.log.Timber

class FacilitySelectViewModel(
    private val tmsRepository: TmsRepository,
    private val operationStorage: OperationStorage,
    private val applicationScope: CoroutineScope,
    private val sessionStorage: SessionStorage
): ViewModel() {
    /**
     * Falls back to 0 when no operation info is stored; it is assigned in init before any facility
     * query uses it.
     */
    var selectedSiteId = 0
    var state by mutableStateOf(FacilitySelectState())
        private set

    /**
     * The default channel has no buffer, so send suspends until a collector takes the event; with
     * receiveAsFlow each event reaches only one collector.
     */
    private val eventChannel = Channel<FacilitySelectEvent>()
    val events = eventChannel.receiveAsFlow()

    fun onAction(action: FacilitySelectAction) {
        when (action) {
            is FacilitySelectAction.OnBackClick -> onBack()
            is FacilitySelectAction.OnAddClick -> Unit
            is FacilitySelectAction.OnAttachmentClick -> Unit
            FacilitySelectAction.OnLogoutClick -> logout()
            is FacilitySelectAction.OnFacilityClick -> facilitySelected(action.facilityUi)
        }
    }

    init {
        viewModelScope.launch {
            val operationInfo = operationStorage.get()
            selectedSiteId = operationInfo?.siteId ?: 0
            Timber.tag("TAG").d("selectSiteId: $selectedSiteId")

            // launchIn collects in its own coroutine, so the fetch and site load below run without
            // waiting for this stream.
            tmsRepository.getFacilities(selectedSiteId)
                .onEach {
                    state = state.copy(
                        facilities = it.map { it.toFacilityUi() }
                    )
                }.launchIn(viewModelScope)

            tmsRepository.fetchFacilities(selectedSiteId)
            // Runs only after fetchFacilities returns.
            loadSelectedSite()
        }
    }

    fun facilitySelected(facilityUi: FacilityUi) {
        Timber.tag("TAG").d("facilityUi: $facilityUi")
        viewModelScope.launch {
            // With nothing stored it starts from a default TmsOperationInfo; otherwise every other
            // stored field, such as the site, is kept and only the two facility fields change.
            val operationInfo = (operationStorage.get() ?: TmsOperationInfo()).copy(
                facilityId = facilityUi.id.toInt(),
                facilityUuid = facilityUi.uuid,
            )
            operationStorage.set(operationInfo)

            // Sent only after the store write, so a listener reading storage sees the new facility.
            eventChannel.send(FacilitySelectEvent.FacilitySelectedEvent)
        }
    }

    private fun loadSelectedSite() {
        Timber.tag("TAG").d("loadSite")
        viewModelScope.launch {
            val operationInfo = operationStorage.get()
            val siteUuid = operationInfo?.siteUuid ?: ""
            // The lookup runs on the IO dispatcher; when no row comes back, state keeps its
            // previous site.
            val siteRow = withContext(Dispatchers.IO) {
                tmsRepository.getSiteByUuid(siteUuid)
            }
            siteRow?.let {
                state = state.copy(
                    site = it.toSiteUi()
                )
            }
        }
    }

    private fun onBack() {}

    private fun logout() {
        // Launched on applicationScope rather than viewModelScope, so clearing the session is not
        // cancelled when this ViewModel is cleared.
        applicationScope.launch {
            sessionStorage.set(null)
        }
    }
}
