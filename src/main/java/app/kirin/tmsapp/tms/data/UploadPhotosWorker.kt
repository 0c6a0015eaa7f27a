/*
 * Runs as a WorkManager worker that pushes pending photos to the server through TmsRepository, one
 * photo at a time.
 */
package app.kirin.tmsapp.tms.data

import android.content.Context
import android.net.Uri
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import app.kirin.tmsapp.core.domain.tms.TmsRepository
import app.kirin.tmsapp.core.domain.util.Result
import app.kirin.tmsapp.core.presentation.ui.getBytesFromUri
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.first
import timber.log.Timber

/**
 * Sends every photo not yet uploaded (id 0) with its picture bytes; a photo whose file cannot be
 * read is left for a later run.
 */
@HiltWorker
class UploadPhotosWorker @AssistedInject constructor(
    @Assisted private val context: Context,
    @Assisted val params: WorkerParameters,
    val tmsRepository: TmsRepository,
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): ListenableWorker.Result {
        Timber.tag("GGG").d("UploadPhotosWorker::doWork()")
        // runAttemptCount starts at 0, so attempts 0 to 4 run. From the sixth start on, the work
        // fails for good without trying any upload.
        if (runAttemptCount >= 5) {
            return ListenableWorker.Result.failure()
        }
        // first() takes one snapshot of the pending photos. Photos added while this run is going
        // wait for a later run.
        tmsRepository.getUnUploadPhotos().first().forEach { photo ->
            val bytes = getBytesFromUri(context, Uri.parse(photo.uriString)) ?: return@forEach
            val result = tmsRepository.uploadPhoto(photo, bytes)
            if (result is Result.Error) {
                // The first failed upload ends the run with the result mapped from that error.
                // Photos already sent stay sent, and the remaining ones wait for the next run.
                return result.error.toWorkerResult()
            }
        }
        return ListenableWorker.Result.success()
    }
}
