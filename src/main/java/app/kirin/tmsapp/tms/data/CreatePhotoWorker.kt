/*
 * Uploads one locally stored photo that is waiting for sync, as a WorkManager job. The job's input
 * names the photo by uuid. The worker loads the pending entry from the pending-sync DAO, maps it
 * to a domain photo and posts it with its bytes to the remote source. On success it removes the
 * pending entry so the photo is not uploaded again. Remote errors become retry or failure through
 * toWorkerResult.
 */
package app.kirin.tmsapp.tms.data

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import app.kirin.tmsapp.core.database.dao.PhotoDao
import app.kirin.tmsapp.core.database.dao.PhotoPendingSyncDao
import app.kirin.tmsapp.core.database.mappers.toPhoto
import app.kirin.tmsapp.core.domain.tms.LocalTmsDataSource
import app.kirin.tmsapp.core.domain.tms.RemoteTmsDataSource
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import timber.log.Timber

@HiltWorker
class CreatePhotoWorker @AssistedInject constructor(
   @Assisted val context: Context,
   @Assisted private val params: WorkerParameters,
   private val remoteTmsDataSource: RemoteTmsDataSource,
   private val localTmsDataSource: LocalTmsDataSource,
   private val photoPendingSyncDao: PhotoPendingSyncDao,
   private val photoDao: PhotoDao
): CoroutineWorker(context, params) {
    override suspend fun doWork(): ListenableWorker.Result {
        Timber.tag("GGG").d("CreatePhotoWorker doWork")

        // A missing uuid, or a pending entry that is already gone, ends the job as failure with no
        // retry.
        val uuid = params.inputData.getString(PHOTO_UUID)
            ?: return ListenableWorker.Result.failure()
        val pendingPhoto = photoPendingSyncDao.getPhotoPendingSyncEntity(uuid)
            ?: return ListenableWorker.Result.failure()
        val photo = pendingPhoto.photo.toPhoto()
        val byteArray = pendingPhoto.pictureBytes
        val remoteResult = remoteTmsDataSource.postPhoto(photo, byteArray)
        when(remoteResult) {
            // error -> worker failure -> retry/failure
            is app.kirin.tmsapp.core.domain.util.Result.Error -> {
                Timber.tag("TAG").d("remote post photo error")
                return remoteResult.error.toWorkerResult()
            }

            // remote success
            // -> delete photo pending sync from [PhotoPendingSyncDao]
            is app.kirin.tmsapp.core.domain.util.Result.Success -> {
                val uploadedPhoto = remoteResult.data
                Timber.tag("TAG").d("update local photo to give it id: $uploadedPhoto")

                // The entry is deleted only after the remote post succeeds. If the job stops
                // earlier, the entry stays and a later run uploads it again.
                photoPendingSyncDao.deletePhotoPendingSyncEntity(uuid)

                return ListenableWorker.Result.success()
            }
        }
    }

    companion object {
        const val PHOTO_UUID = "PHOTO_UUID"
    }
}
