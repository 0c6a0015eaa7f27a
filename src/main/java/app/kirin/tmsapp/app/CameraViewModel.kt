/*
 * Holds camera settings and turns captured images into stored photos. At creation it loads the
 * saved operation info in the view model's coroutine scope and publishes that info's flash mode.
 * setFlashMode publishes a mode at once and saves a copy of the info carrying it. createPhoto tags
 * each photo with the info's project, site, facility and checkpoint plus the current coordinates,
 * then passes it and its bytes to the repository.
 */
package app.kirin.tmsapp.app

import androidx.camera.core.ImageCapture
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.kirin.tmsapp.core.domain.tms.TmsRepository
import app.kirin.tmsapp.tms.domain.OperationStorage
import app.kirin.tmsapp.tms.domain.Photo
import app.kirin.tmsapp.tms.domain.TmsOperationInfo
import kotlinx.coroutines.launch
import timber.log.Timber

class CameraViewModel(
    val tmsRepository: TmsRepository,
    val operationStorage: OperationStorage
) : ViewModel() {
    /**
     * Callers write these and createPhoto reads them; both stay 0.0 until set.
     */
    var latitude = 0.0
    var longitude = 0.0
    /**
     * The default info is used until the init load finishes, and kept if storage returns null.
     */
    private var tmsOperationInfo = TmsOperationInfo()
    val flashMode = MutableLiveData<Int>(ImageCapture.FLASH_MODE_AUTO)

    init {
        viewModelScope.launch {
            val tmsOperationInfoValue = operationStorage.get()
            if (tmsOperationInfoValue != null) {
                tmsOperationInfo = tmsOperationInfoValue
            }
            // This runs on both branches, so the default info's flash mode is posted when nothing
            // is stored.
            flashMode.postValue(tmsOperationInfo.flashMode)
        }
    }

    fun setFlashMode(mode: Int = ImageCapture.FLASH_MODE_AUTO) {
        Timber.tag("GGG").d("set flash mode")
        flashMode.postValue(mode)
        viewModelScope.launch {
            // The copy keeps every field of the current info and changes only flashMode before it
            // is saved.
            val newTmsOperationInfo = tmsOperationInfo.copy(
                flashMode = mode
            )
            operationStorage.set(newTmsOperationInfo)
        }

    }

    suspend fun createPhoto(uriString: String, filename: String, photoPicture: ByteArray) {
        Timber.tag("GGG").d("tmsOperationInfo: $tmsOperationInfo")
        val photo = Photo(
            id = 0,
            uuid = null,
            uriString = uriString,
            filename = filename,
            projectId = tmsOperationInfo.projectId,
            siteId = tmsOperationInfo.siteId,
            siteUuid = tmsOperationInfo.siteUuid,
            facilityId = tmsOperationInfo.facilityId,
            facilityUuid = tmsOperationInfo.facilityUuid,
            checkpointId = tmsOperationInfo.checkpointId,
            latitude = latitude,
            longitude = longitude,
        )
        tmsRepository.upsertPhoto(photo, photoPicture)
    }
}
