/*
 * Backs a screen that shows one facility and its photos and sends unsaved photos to the server. On
 * creation it reads the current operation from OperationStorage, then loads the facility and
 * subscribes to that facility's photos, with both writing into one Compose state object. An upload
 * marks the state as uploading, pauses, and then sends every photo whose id is 0 to the repository
 * along with bytes read from its URI. Logout clears the session on the application-wide scope.
 */
package app.kirin.tmsapp.tms.presentation.facility_photo_upload

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.kirin.tmsapp.core.domain.SessionStorage
import app.kirin.tmsapp.core.domain.tms.TmsRepository
import app.kirin.tmsapp.core.presentation.ui.getBytesFromUri
import app.kirin.tmsapp.tms.domain.OperationStorage
import app.kirin.tmsapp.tms.presentation.models.toPhoto
import app.kirin.tmsapp.tms.presentation.models.toPhotoUi
import app.kirin.tmsapp.tms.presentation.models.toFacilityUi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import timber.log.Timber

class FacilityPhotoUploadViewModel(
    private val context: Context,
    private val tmsRepository: TmsRepository,
    private val operationStorage: OperationStorage,
    private val applicationScope: CoroutineScope,
    private val sessionStorage: SessionStorage
) : ViewModel() {

    /**
     * Only this class replaces the state, and it always does so with copy, so each update keeps
     * the fields it does not name.
     */
    var state by mutableStateOf(FacilityPhotoUploadState())
        private set

    private val eventChannel = Channel<FacilityPhotoUploadEvent>()
    /**
     * receiveAsFlow hands each event to a single collector.
     */
    val events = eventChannel.receiveAsFlow()

    /**
     * These fall back to 0 and "" when no operation is stored.
     */
    var selectedSiteId: Int = 0
    var selectedFacilityUuid: String = ""

    init {
        viewModelScope.launch {
            selectedSiteId = operationStorage.get()?.siteId ?: 0
            selectedFacilityUuid = operationStorage.get()?.facilityUuid ?: ""
            // Each of these calls launches its own coroutine, so the facility lookup runs
            // alongside the photo collection, which keeps going while the ViewModel lives.
            loadSelectedFacility()
            loadPhotos()
        }
    }

    fun onAction(action: FacilityPhotoUploadAction) {
        when(action) {
            FacilityPhotoUploadAction.OnBackClick -> {
            }
            is FacilityPhotoUploadAction.OnUploadButtonClick -> {
                uploadPhoto()
            }
            FacilityPhotoUploadAction.OnLogoutClick ->
               logout()
        }

    }

    private fun loadSelectedFacility() {
        Timber.tag("TAG").d("loadFacility")
        viewModelScope.launch {
            // The UUID is read from storage again here instead of from the field.
            val selectedFacilityUuid = operationStorage.get()?.facilityUuid ?: ""
            withContext(Dispatchers.IO) {
                tmsRepository.getFacilityByUuid(selectedFacilityUuid)
            }?.let { facility ->
                state = state.copy(
                    facility = facility.toFacilityUi()
                )
            }


        }
    }

    private fun uploadPhoto() {
        // viewModelScope starts on Main.immediate, so the launch below sets isUploading before
        // this call returns, and a second tap is ignored.
        if (state.isUploading) return // Prevent new calls if already uploading
        Timber.tag("GGG").d("FacilityPhotoUploadViewModel: uploadPhoto")
        viewModelScope.launch {
            // Set uploading to true before triggering upload
            state = state.copy(isUploading = true)
            delay(2000L)

            // save unSaved photos to server
            val unSavedPhotos = state.photos.filter { it.id.toInt() == 0 }
            unSavedPhotos.forEach {
                it.toPhoto().let {
                    // upload unsaved photos to server
                    val imageBytes = getBytesFromUri(context, Uri.parse(it.uriString))
                    // A URI that cannot be read gives null, and that photo is skipped without
                    // notice.
                    if (imageBytes != null) {
                        tmsRepository.uploadPhoto(it , imageBytes )
                    }
                }
            }
            // Set is not uploading
            state = state.copy(isUploading = false)
        }
    }

    private fun loadPhotos() {
        viewModelScope.launch {
            // If no operation is stored, nothing is collected and the photo list keeps its
            // default.
            operationStorage.get()?.let { info ->  // Get operation info from storage
                tmsRepository.getPhotosByFacilityUuid(info.facilityUuid).collect { photos ->
                    Timber.tag("TAG").d("facilityUuid: ${info.facilityUuid}")
                    Timber.tag("TAG").d("photos in loadPhotos: $photos")
                    // Each emission replaces the whole list.
                    state = state.copy(
                        photos = photos.map { photo ->
                            photo.toPhotoUi()
                        }
                    )
                }
            }
        }
    }

    private fun logout() {
        // The application scope lets clearing the session finish even if this ViewModel is cleared
        // first.
        applicationScope.launch {
            sessionStorage.set(null)
        }

    }

}
