/*
 * Maps each data error to a WorkManager outcome. Transient network problems (no internet,
 * timeouts, server errors, conflicts, rate limits and unauthorized) return retry. Disk full,
 * oversized payload, serialization and unknown errors return failure, so the job is not
 * rescheduled.
 */
package app.kirin.tmsapp.tms.data

import androidx.work.ListenableWorker
import app.kirin.tmsapp.core.domain.util.DataError

fun DataError.toWorkerResult(): ListenableWorker.Result {
   return when (this) {
      DataError.Local.DISK_FULL -> ListenableWorker.Result.failure()
      DataError.Network.CONFLICT -> ListenableWorker.Result.retry()
      DataError.Network.NO_INTERNET -> ListenableWorker.Result.retry()
      DataError.Network.PAYLOAD_TOO_LARGE -> ListenableWorker.Result.failure()
      DataError.Network.REQUEST_TIMEOUT -> ListenableWorker.Result.retry()
      DataError.Network.SERIALIZATION -> ListenableWorker.Result.failure()
      DataError.Network.SERVER_ERROR -> ListenableWorker.Result.retry()
      DataError.Network.TOO_MANY_REQUESTS -> ListenableWorker.Result.retry()
      DataError.Network.UNAUTHORIZED -> ListenableWorker.Result.retry()
      DataError.Network.UNKNOWN -> ListenableWorker.Result.failure()
   }
}
