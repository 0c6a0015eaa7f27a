/*
 * Builds the state for an operation overview screen by reading the stored operation selection and
 * filling in project, site, facility, checkpoint and photos from the repository. Loading starts
 * only when the state flow gains a subscriber. At that point onStart launches five independent
 * coroutines in viewModelScope. Each one reads operationStorage on its own and merges its result
 * into _state with update and copy, so results can arrive in any order without erasing each
 * other's fields. Project, checkpoint and photos stay live because their flows are collected,
 * while site and facility are read once.
 */
package app.kirin.tmsapp.tms.presentation.operation_overview

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.kirin.tmsapp.core.domain.SessionStorage
import app.kirin.tmsapp.core.domain.tms.TmsRepository
import app.kirin.tmsapp.tms.domain.OperationStorage
import app.kirin.tmsapp.tms.domain.Project
import app.kirin.tmsapp.tms.domain.TmsOperationInfo
import app.kirin.tmsapp.tms.presentation.models.toCheckpointUi
import app.kirin.tmsapp.tms.presentation.models.toFacilityUi
import app.kirin.tmsapp.tms.presentation.models.toPhotoUi
import app.kirin.tmsapp.tms.presentation.models.toProjectUi
import app.kirin.tmsapp.tms.presentation.models.toSiteUi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class OperationOverviewViewModel(
    private val operationStorage: OperationStorage,
    private val tmsRepository: TmsRepository,
    private val applicationScope: CoroutineScope,
    private val sessionStorage: SessionStorage,
) : ViewModel() {

    /**
     * Every loader writes through update on this one holder, and each loader changes only its own
     * field of the copy.
     */
    private val _state = MutableStateFlow(OperationOverviewState())

    var tmsOperationInfo by mutableStateOf(TmsOperationInfo())

    /**
     * This is evaluated once at construction with the projectId of the default TmsOperationInfo,
     * not the stored selection, so assigning tmsOperationInfo later does not change this flow.
     */
    var project: Flow<Project> = tmsRepository.getProject(tmsOperationInfo.projectId)

    /**
     * onStart runs whenever upstream collection starts. With WhileSubscribed(5000L), collection
     * stops 5 seconds after the last subscriber leaves, and a later subscriber runs all five
     * loaders again.
     */
    val state: StateFlow<OperationOverviewState> = _state
        .onStart {
            loadSelectedProject()
            loadSelectedSite()
            loadSelectedFacility()
            loadSelectedCheckpoint()
            loadPhotos()
        }
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5000L),
            OperationOverviewState()
        )

    init {
        viewModelScope.launch {
        }
    }

    /**
     * Only logout has an effect here. Back click and every other action fall through without
     * changing state.
     */
    fun onAction(action: OperationOverviewAction) {
        when(action) {
            OperationOverviewAction.OnBackClick -> {
            }
            OperationOverviewAction.OnLogoutClick -> {
                logout()
            }
            else -> Unit
        }
    }

    private fun loadSelectedProject() {
        Timber.tag("GGG").d("loadProject")
        viewModelScope.launch {
            val info = operationStorage.get()
            // A missing stored selection falls back to id 0, and that id is still passed to the
            // repository.
            val projectId = info?.projectId ?: 0
            // collect suspends for as long as the repository flow emits, and it replaces the
            // project on each emission until viewModelScope is cancelled.
            tmsRepository.getProject(projectId).collect { project ->
                _state.update {
                    it.copy(
                        project = project.toProjectUi()
                    )
                }
            }
        }
    }

    private fun loadSelectedSite() {
        Timber.tag("GGG").d("loadSite")
        viewModelScope.launch {
            val info = operationStorage.get()
            // With no stored selection, the empty uuid is still looked up. A null result leaves
            // the current site unchanged.
            val siteUuid = info?.siteUuid ?: ""
            // The lookup runs on the IO dispatcher. MutableStateFlow.update is thread-safe, so
            // updating state from here is allowed.
            withContext(Dispatchers.IO) {
                val site = tmsRepository.getSiteByUuid(siteUuid)
                if (site != null) {
                    _state.update {
                        it.copy(
                            site = site.toSiteUi()
                        )
                    }
                }
            }
        }
    }

    private fun loadSelectedFacility() {
        Timber.tag("GGG").d("loadFacility")
        viewModelScope.launch {
            val info = operationStorage.get()
            // Same fallback as the site: the empty uuid is queried, and a null facility keeps the
            // existing value.
            val facilityUuid = info?.facilityUuid ?: ""
            withContext(Dispatchers.IO) {
                val facility = tmsRepository.getFacilityByUuid(facilityUuid)
                if (facility != null) {
                    _state.update {
                        it.copy(
                            facility = facility.toFacilityUi()
                        )
                    }
                }
            }
        }
    }

    private fun loadSelectedCheckpoint() {
        Timber.tag("GGG").d("loadSelectedCheckpoint")
        viewModelScope.launch {
            val info = operationStorage.get()
            val id = info?.checkpointId ?: 0
            tmsRepository.getCheckpoint(id).collect { checkpoint ->
                _state.update {
                    it.copy(
                        // No checkpoint chosen yet (id 0) keeps the blank one.
                        checkpoint = checkpoint?.toCheckpointUi() ?: it.checkpoint
                    )
                }
            }
        }
    }

    private fun loadPhotos() {
        viewModelScope.launch {
            val info = operationStorage.get()
            // Without a stored selection no photo query is made, so photos keep the default from
            // OperationOverviewState.
            if (info != null) {
                tmsRepository.getPhotosByInfo(
                    projectId = info.projectId,
                    facilityUuId = info.facilityUuid,
                    checkpointId = info.checkpointId
                ).collect { photos ->
                    Timber.tag("GGG").d("OperationOverviewViewModel: loadPhotos():photos in loadPhotos: $photos")
                    _state.update {
                        // Each emission replaces the whole photo list with the mapped one rather
                        // than appending to it.
                        it.copy(
                            photos = photos.map { photo ->
                                photo.toPhotoUi()
                            }
                        )
                    }
                }
            }
        }
    }

    private fun logout() {
        // Clearing the session runs in applicationScope, so it is not cancelled along with
        // viewModelScope when this ViewModel is cleared.
        applicationScope.launch {
            sessionStorage.set(null)
        }
    }


}
