/*
 * Runs the repository's checkpoint fetch as a WorkManager job, giving up after five attempts and
 * turning repository errors into retry or failure through toWorkerResult.
 */
package app.kirin.tmsapp.tms.data

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import app.kirin.tmsapp.core.domain.tms.TmsRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import timber.log.Timber

@HiltWorker
class FetchCheckpointsWorker @AssistedInject constructor(
    @Assisted private val context: Context,
    @Assisted val params: WorkerParameters,
    val tmsRepository: TmsRepository,
): CoroutineWorker(context, params) {

    override suspend fun doWork(): ListenableWorker.Result {
        Timber.tag("GGG").e("FetchCheckpointsWorker::doWork()")

        // Because runAttemptCount counts from zero, the job makes at most five runs, and retries
        // requested by toWorkerResult stop once the count reaches 5.
        if (runAttemptCount >= 5) {
            Timber.tag("GGG").e("runAttemptCount > 5")
            return ListenableWorker.Result.failure()
        }


        return when (val result = tmsRepository.fetchCheckpoints()) {
            is app.kirin.tmsapp.core.domain.util.Result.Error -> result.error.toWorkerResult()
            is app.kirin.tmsapp.core.domain.util.Result.Success -> {
                // The worker does not use the success payload and only reports that the fetch
                // completed.
                ListenableWorker.Result.success()
            }
        }
    }
}
