/*
 * Runs as a WorkManager job for one site named by uuid in its input data. It gives up after five
 * attempts, then looks the site up in the local site DAO and maps it to a domain site.
 */
package app.kirin.tmsapp.tms.data

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.kirin.tmsapp.core.database.dao.SiteDao
import app.kirin.tmsapp.core.database.mappers.toSite
import app.kirin.tmsapp.core.domain.tms.LocalTmsDataSource
import app.kirin.tmsapp.core.domain.tms.RemoteTmsDataSource
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import timber.log.Timber

// TODO: the site is never posted to the remote; success is reported anyway
@HiltWorker
class CreateSiteWorker @AssistedInject constructor(
   @Assisted val context: Context,
   @Assisted private val params: WorkerParameters,
   private val remoteTmsDataSource: RemoteTmsDataSource,
   private val localTmsDataSource: LocalTmsDataSource,
   private val siteDao: SiteDao
): CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        Timber.d("remote post site error")
        // runAttemptCount starts at zero, so attempts 0 to 4 go ahead and the sixth attempt (count
        // 5) ends as failure.
        if (runAttemptCount >= 5) {
            Timber.e("runAttemptCount > 5")
           return Result.failure()
        }

        // A missing uuid or an unknown site fails without retry.
        val uuid = params.inputData.getString(SITE_UUID)
            ?: return Result.failure()
        val entity = siteDao.getSiteByUuid(uuid)
            ?: return Result.failure()
        entity.toSite()

        return Result.success()
    }

    companion object {
        const val SITE_UUID = "SITE_UUID"
    }
}
