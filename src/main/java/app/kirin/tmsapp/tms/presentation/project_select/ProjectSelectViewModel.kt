/*
 * Runs the project-selection screen. On creation it schedules recurring background syncs, mirrors
 * the repository's project list into Compose state, and then requests a project fetch. UI input
 * arrives through onAction, which updates permission and rationale flags, stores a chosen project
 * before emitting a ProjectSelected event, or logs out. State is replaced as a whole through
 * setState, and one-off events reach the UI through the flow from getEvents.
 */
package app.kirin.tmsapp.tms.presentation.project_select

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.kirin.tmsapp.core.domain.SessionStorage
import app.kirin.tmsapp.core.domain.tms.RemoteTmsDataSource
import app.kirin.tmsapp.core.domain.tms.SyncTmsScheduler
import app.kirin.tmsapp.core.domain.tms.TmsRepository
import app.kirin.tmsapp.tms.domain.OperationStorage
import app.kirin.tmsapp.tms.domain.TmsOperationInfo
import app.kirin.tmsapp.tms.presentation.models.ProjectUi
import app.kirin.tmsapp.tms.presentation.models.toProjectUi
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import timber.log.Timber

class ProjectSelectViewModel(
    private val remoteTmsDataSource: RemoteTmsDataSource,
    private val operationStorage: OperationStorage,
    private val sessionStorage: SessionStorage,
    private val applicationScope: CoroutineScope,
    private val tmsRepository: TmsRepository,
    private val syncTmsScheduler: SyncTmsScheduler
) : ViewModel() {
    /**
     * Default rendezvous channel: send suspends until a collector takes the event, and
     * receiveAsFlow hands each event to only one collector.
     */
    private val eventChannel = Channel<ProjectSelectEvent>()
    private val events = eventChannel.receiveAsFlow()
    /**
     * Permission flags are updated by onAction but are not part of the screen state.
     */
    private val hasLocationPermission = MutableStateFlow(false)
    private val hasCameraPermission = MutableStateFlow(false)
    /**
     * Compose snapshot state, so a new value triggers recomposition of readers of getState.
     */
    private val state = mutableStateOf(ProjectSelectState())

    /**
     * Both launches run in viewModelScope, so they stop when the ViewModel is cleared.
     */
    init {
        viewModelScope.launch {
            // The three fetch syncs repeat every 30 minutes and the photo upload every 10 minutes.
            syncTmsScheduler.scheduleSync(
                type = SyncTmsScheduler.SyncType.FetchScheduledSites(30.minutes)
            )
            syncTmsScheduler.scheduleSync(
                type = SyncTmsScheduler.SyncType.FetchScheduledFacilities(30.minutes)
            )
            syncTmsScheduler.scheduleSync(
                type = SyncTmsScheduler.SyncType.FetchCheckpoints(30.minutes)
            )

            syncTmsScheduler.scheduleSync(
                type = SyncTmsScheduler.SyncType.UploadPhotos(
                    interval = 10.minutes
                )
            )
        }

        viewModelScope.launch {
            Timber.tag("TAG").d("init ProjectSelectViewModel")
            // launchIn returns at once, so collection is already running when fetchProjects is
            // called below.
            tmsRepository
                .getProjects()
                .onEach { projects ->
                    setState(state = getState().copy(projects = projects.map { it.toProjectUi() }))
                }.launchIn(
                    scope = viewModelScope
                )

            tmsRepository.fetchProjects()
        }
    }

    /**
     * Callers build the new value with getState().copy(...), a read-modify-write that keeps the
     * fields they don't change.
     */
    internal fun setState(state: ProjectSelectState) {
        this.state.value = state
    }

    fun getState(): ProjectSelectState {
        return state.value
    }

    fun getEvents(): Flow<ProjectSelectEvent> {
        return events
    }

    fun onAction(action: ProjectSelectAction) {
        when (action) {
            is ProjectSelectAction.OnProjectClick -> {
                projectSelected(action.projectUi)
            }

            is ProjectSelectAction.SubmitLocationPermissionInfo -> {
                hasLocationPermission.value = action.acceptedLocationPermission
                // Only the location rationale flag changes; the other two rationale flags keep
                // their current values.
                setState(
                    state = getState().copy(showLocationRationale = action.showLocationRationale)
                )
            }

            is ProjectSelectAction.SubmitNotificationPermissionInfo -> {
                setState(
                    state = getState().copy(showNotificationRationale = action.showNotificationPermissionRationale)
                )
            }

            is ProjectSelectAction.SubmitCameraPermissionInfo -> {
                hasCameraPermission.value = action.acceptedCameraPermission
                setState(
                    state = getState().copy(showCameraRationale = action.showCameraPermissionRationale)
                )
            }

            is ProjectSelectAction.DismissRationaleDialog -> {
                // One dismiss action clears all three rationale flags, whichever dialog was
                // showing.
                setState(
                    state = getState().copy(
                        showLocationRationale = false,
                        showNotificationRationale = false,
                        showCameraRationale = false
                    )
                )
            }

            ProjectSelectAction.OnRefresh -> {

            }
            ProjectSelectAction.OnUploadIconClick -> {
            }
            ProjectSelectAction.OnLogoutClick -> {
                logout()
            }
        }


    }

    fun projectSelected(projectUi: ProjectUi) {
        viewModelScope.launch {
            // Reads any stored operation info so that its other fields survive the project change.
            val tmsOperationInfo = operationStorage.get()
            if (tmsOperationInfo != null) {
                // Switching projects keeps the other stored fields but resets the site selection,
                // so the previous project's site does not carry over.
                operationStorage.set(
                    tmsOperationInfo.copy(
                        projectId = projectUi.id.toInt(),
                        siteId = 0,
                        siteUuid = "",
                    )
                )
            } else {
                // With nothing stored yet, a new record is created and only projectId is given.
                operationStorage.set(
                    TmsOperationInfo(
                        projectId = projectUi.id.toInt(),
                    )
                )
            }

            // Sent only after the storage write, so the screen reacts to the event after the new
            // project is stored.
            eventChannel.send(ProjectSelectEvent.ProjectSelected)
        }
    }

    private fun logout() {
        Timber.tag("GGG").d("ProjectSelection: logout")
        // Uses applicationScope instead of viewModelScope, so clearing the session and cancelling
        // the syncs continue even if the ViewModel is cleared after logout.
        applicationScope.launch {
            sessionStorage.set(info = null)

            syncTmsScheduler.cancelAllSyncs()
        }
    }
}
