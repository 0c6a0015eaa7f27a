/*
 * Runs as a WorkManager coroutine job that asks the repository to fetch scheduled facilities and
 * turns the repository's Result into a WorkManager Result.
 */
package app.kirin.tmsapp.tms.data

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import app.kirin.tmsapp.core.domain.tms.TmsRepository

import timber.log.Timber

class FetchScheduledFacilitiesWorker(
    private val context: Context,
    val params: WorkerParameters,
    val tmsRepository: TmsRepository
) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        Timber.tag("GGG").e("FetchScheduledFacilitiesWorker::doWork()")

        // runAttemptCount is 0 on the first run and grows with each retry, so the sixth run (count
        // 5) ends in failure without calling the repository.
        if (runAttemptCount >= 5) {
            Timber.tag("GGG").e("runAttemptCount > 5")
            return Result.failure()
        }

        return when (val result = tmsRepository.fetchScheduledFacilities()) {
            is app.kirin.tmsapp.core.domain.util.Result.Error -> {
                result.error.toWorkerResult()
            }
            is app.kirin.tmsapp.core.domain.util.Result.Success -> Result.success()
        }
    }
}
