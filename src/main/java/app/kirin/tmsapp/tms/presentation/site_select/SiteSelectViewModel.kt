/*
 * Drives the site-selection screen. It loads the sites of the project held in operation storage,
 * keeps a Compose state with the shown sites and the search text, and narrows the list as the user
 * types. The repository's site flow is collected into state while a fetch fills it, and each
 * debounced search cancels that collection and starts a new one filtered by name. Screen actions
 * arrive through onAction. Choosing a site writes it into the stored operation and then sends a
 * one-off event on a channel, while logout stores a null session.
 */
package app.kirin.tmsapp.tms.presentation.site_select

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.kirin.tmsapp.core.domain.SessionStorage
import app.kirin.tmsapp.core.domain.tms.TmsRepository
import app.kirin.tmsapp.core.presentation.ui.textAsFlow
import app.kirin.tmsapp.tms.domain.OperationStorage
import app.kirin.tmsapp.tms.domain.TmsOperationInfo
import app.kirin.tmsapp.tms.presentation.models.SiteUi
import app.kirin.tmsapp.tms.presentation.models.toSiteUi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import timber.log.Timber

class SiteSelectViewModel(
    private val tmsRepository: TmsRepository,
    private val operationStorage: OperationStorage,
    private val applicationScope: CoroutineScope,
    private val sessionStorage: SessionStorage
) : ViewModel() {
    /**
     * Set in init from the stored operation, or 0 when none is stored; every later site query uses
     * it.
     */
    var selectedProjectId:Int=0
    // The one collector of the shown sites; each search replaces it.
    private var sitesJob: Job? = null
    var state by mutableStateOf(SiteSelectState())
        private set
    init {
            viewModelScope.launch {
                selectedProjectId=operationStorage.get()?.projectId ?: 0
                Timber.tag("TAG").d("selectProjectId : "+selectedProjectId)
                sitesJob = tmsRepository.getSites(selectedProjectId).onEach {
                    sites ->
                    state = state.copy(
                        sites = sites.map{it.toSiteUi()}
                    )
                }.launchIn(viewModelScope)

            tmsRepository.fetchSites(selectedProjectId)//run first to fill in the data
        }
        // Debounced by 500 ms, so typing "abc" quickly yields one search for "abc", 500 ms after
        // the last change.
        state.searchText.textAsFlow()
            .debounce(500)
            .onEach {
                sourceText ->
                state = state.copy(isLoading = true)
                sitesJob?.cancel()
                // Blank text, including text of only spaces, shows every site of the project.
                if(sourceText.isBlank()) {
                    sitesJob = tmsRepository.getSites(selectedProjectId).onEach {
                        sites ->
                        state = state.copy(
                            sites = sites.map{it.toSiteUi()}
                        )
                    }.launchIn(viewModelScope)
                } else  {
                    // Case-insensitive substring match on the name, so the search "nor" keeps a
                    // site named "North Yard".
                    sitesJob = tmsRepository.getSites(selectedProjectId).onEach {
                        sites ->
                        state = state.copy(
                            sites = sites.map{it.toSiteUi()}
                                .filter { it.name.contains(sourceText, true) }
                        )
                    }.launchIn(viewModelScope)
                }
            }
            .onEach { //loading back to false
                // This runs as soon as the new collection is launched, not when its first list
                // arrives.
                state = state.copy(isLoading = false)
            }
            .launchIn(viewModelScope)
    }

    /**
     * A rendezvous channel: send suspends until the screen collects, and receiveAsFlow gives each
     * event to one collector.
     */
    private val eventChannel = Channel<SiteSelectEvent>()
    val events = eventChannel.receiveAsFlow()

    fun onAction(action: SiteSelectAction) {
        when (action) {
            is SiteSelectAction.OnSiteClick -> siteSelected(action.siteUi)
            SiteSelectAction.OnAddClick -> {}
            SiteSelectAction.OnLogoutClick -> logout()
            SiteSelectAction.OnBackClick -> onBack()
        }
    }

    fun siteSelected(siteUi: SiteUi) {
        Timber.tag("TAG").d("siteUi: "+siteUi)
        viewModelScope.launch {
            // When no operation is stored, a new one is written with the chosen site.
            operationStorage.set((operationStorage.get() ?: TmsOperationInfo()).copy(
                    siteId = siteUi.id.toInt(),
                    siteUuid = siteUi.uuid,
                )
            )
            // Sent only after set returns, so the stored operation already holds the site when the
            // event is collected.
            eventChannel.send(SiteSelectEvent.SiteSelectedEvent)
        }
    }

    private fun logout(){
        // The application scope keeps this write from being cancelled when the ViewModel is
        // cleared.
        applicationScope.launch {
            sessionStorage.set(null)
        }
    }
    private fun onBack() {
    }
}
