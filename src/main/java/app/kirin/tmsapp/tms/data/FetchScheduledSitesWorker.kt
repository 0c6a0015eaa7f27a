/*
 * Runs as a WorkManager coroutine job that asks the repository to fetch scheduled sites. It gives
 * up after a fixed number of attempts, maps repository errors through toWorkerResult, and reports
 * success otherwise.
 */
package app.kirin.tmsapp.tms.data

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import app.kirin.tmsapp.core.domain.tms.TmsRepository

import timber.log.Timber

class FetchScheduledSitesWorker(
    private val context: Context,
    val params: WorkerParameters,
    val tmsRepository: TmsRepository
): CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        Timber.tag("GGG").e("FetchScheduledSiteWorker::doWork()")

        // runAttemptCount counts from 0, so once five earlier attempts have run, this run fails
        // without fetching.
        if (runAttemptCount >= 5) {
            Timber.tag("UPLOAD").e("runAttemptCount > 5")
            return Result.failure()
        }

        return when (val result = tmsRepository.fetchScheduledSites()) {
            is app.kirin.tmsapp.core.domain.util.Result.Error -> {
                result.error.toWorkerResult()
            }
            is app.kirin.tmsapp.core.domain.util.Result.Success ->
                Result.success()
        }
    }
    companion object {
        const val PROJECT_ID = "PROJECT_ID"
    }
}
