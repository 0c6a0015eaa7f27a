/*
 * Loads the upload screen's stored operation info, keeps its photo list in step with the
 * repository, and sends photos not yet uploaded. On creation it reads site and facility from the
 * operation storage. It then starts a collector on the repository's photo flow, which replaces
 * state.photos on each emission. UI actions enter through onAction. An upload reads each pending
 * photo's bytes from its URI and sends the photos one at a time, guarded by isUploading. Logout
 * runs on the application scope.
 */
package app.kirin.tmsapp.tms.presentation.photo_upload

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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class PhotoUploadViewModel(
    private val context: Context,
    private val tmsRepository: TmsRepository,
    private val operationStorage: OperationStorage,
    private val applicationScope: CoroutineScope,
    private val sessionStorage: SessionStorage,
): ViewModel() {

    /**
     * Compose-observable screen state, replaced with copy so each change is seen by the UI; only
     * this class can assign it.
     */
    var state by mutableStateOf(PhotoUploadState())
        private set

    /**
     * 0 and "" remain when no operation info is stored.
     */
    var selectedSiteId: Int = 0
    var selectedFacilityUuid: String = ""

    private val eventChannel = Channel<PhotoUploadEvent>()
    /**
     * receiveAsFlow hands each event to a single collector; with the default rendezvous channel, a
     * send suspends until the UI is collecting.
     */
    val events = eventChannel.receiveAsFlow()

    init {
        viewModelScope.launch {
            val operationInfo = operationStorage.get()
            selectedSiteId = operationInfo?.siteId ?: 0
            selectedFacilityUuid = operationStorage.get()?.facilityUuid ?: ""
            loadSelectedFacility()
            loadPhotos()
        }
    }

    fun onAction(action: PhotoUploadAction) {
        when (action) {
            PhotoUploadAction.OnBackClick -> {}
            is PhotoUploadAction.OnUploadButtonClick -> uploadPhoto()
            PhotoUploadAction.OnLogoutClick -> logout()
        }
    }

    private fun loadSelectedFacility() {
        Timber.tag("TAG").d("loadFacility")

        viewModelScope.launch {
            val facilityUuid = operationStorage.get()?.facilityUuid ?: ""

            withContext(Dispatchers.IO) {
            }
        }
    }

    private fun uploadPhoto() {
        // Ignores taps while an upload is running, so the same pending photos are not sent twice.
        if (state.isUploading) return
        Timber.tag("GGG").d("PhotoUploadViewModel: uploadPhoto")
        viewModelScope.launch {
            state = state.copy(isUploading = true)

            delay(1000)

            // Only photos with id 0 are uploaded
            val photosToUpload = state.photos.filter { it.id.toInt() == 0 }
            photosToUpload.forEach { photoUi ->
                val photo = photoUi.toPhoto()
                val bytes = getBytesFromUri(context, Uri.parse(photo.uriString))
                // Photos whose bytes cannot be read are skipped without an error.
                if (bytes != null) {
                    tmsRepository.uploadPhoto(photo, bytes)
                }
            }

            // Clears the guard so the next upload can start; the photo list itself is refreshed by
            // the getPhotos collector, not here.
            state = state.copy(isUploading = false)
        }
    }

    private fun loadPhotos() {
        viewModelScope.launch {
            val operationInfo = operationStorage.get()
            if (operationInfo != null) {
                // collect suspends as long as the flow keeps emitting, so this coroutine runs
                // until viewModelScope is cancelled; with no stored operation, no photos are
                // loaded.
                tmsRepository.getPhotos().collect { photos ->
                    Timber.tag("TAG").d("photos in loadPhotos: $photos")
                    val photosUi = photos.map { it.toPhotoUi() }

                    state = state.copy(
                        photos = photosUi,
                    )
                }
            }
        }
    }

    private fun logout() {
        // The application scope outlives viewModelScope, so clearing the session completes even if
        // the screen closes right after logout.
        applicationScope.launch {
            sessionStorage.set(null)
        }
    }

}
