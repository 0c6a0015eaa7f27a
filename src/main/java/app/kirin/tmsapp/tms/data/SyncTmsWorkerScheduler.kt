/*
 * Turns each sync request from the domain layer into WorkManager work. scheduleSync dispatches on
 * the SyncType. One-off uploads first write what their worker needs to Room, either a pending-sync
 * row or the site row, and then enqueue a one-time request that carries only that record's UUID.
 * Fetch jobs and photo uploads become periodic requests, enqueued only when nothing is registered
 * under their tag. Every request needs a connected network, and cancelAllSyncs clears and prunes
 * all work so the tag checks allow scheduling again.
 */
package app.kirin.tmsapp.tms.data

import android.content.Context
import androidx.concurrent.futures.await
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import app.kirin.tmsapp.core.database.dao.FacilityPendingSyncDao
import app.kirin.tmsapp.core.database.dao.PhotoDao
import app.kirin.tmsapp.core.database.dao.PhotoPendingSyncDao
import app.kirin.tmsapp.core.database.dao.SiteDao
import app.kirin.tmsapp.core.database.entity.FacilityPendingSyncEntity
import app.kirin.tmsapp.core.database.entity.PhotoPendingSyncEntity
import app.kirin.tmsapp.core.database.mappers.toFacilityEntity
import app.kirin.tmsapp.core.database.mappers.toPhotoEntity
import app.kirin.tmsapp.core.database.mappers.toSiteEntity
import app.kirin.tmsapp.core.domain.SessionStorage
import app.kirin.tmsapp.core.domain.tms.SyncTmsScheduler
import app.kirin.tmsapp.tms.domain.Facility
import app.kirin.tmsapp.tms.domain.OperationStorage
import app.kirin.tmsapp.tms.domain.Photo
import app.kirin.tmsapp.tms.domain.Site
import java.util.concurrent.TimeUnit
import kotlin.time.Duration
import kotlin.time.toJavaDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * The DAOs are written before any enqueue, so a worker can load its payload by UUID from the same
 * database.
 */
class SyncTmsWorkerScheduler(
    private val context: Context,
    private val siteDao: SiteDao,
    private val photoDao: PhotoDao,
    private val photoPendingSyncDao: PhotoPendingSyncDao,
    private val facilityPendingSyncDao: FacilityPendingSyncDao,
    private val sessionStorage: SessionStorage,
    private val operationStorage: OperationStorage,
    private val applicationScope: CoroutineScope,
) : SyncTmsScheduler {

    /**
     * getInstance returns the process-wide WorkManager, so every request here goes to one shared
     * queue.
     */
    private val workManager = WorkManager.getInstance(context)

    /**
     * The branches that need a session return quietly when no user is logged in, so the caller
     * gets no error even though nothing was stored or enqueued.
     */
    override suspend fun scheduleSync(type: SyncTmsScheduler.SyncType) {
        when (type) {
            is SyncTmsScheduler.SyncType.FetchScheduledSites -> {
                scheduleFetchScheduledSitesWorker(type.interval)
            }

            is SyncTmsScheduler.SyncType.FetchScheduledFacilities -> {
                scheduleFetchScheduledFacilitiesWorker(type.interval)
            }

            is SyncTmsScheduler.SyncType.FetchCheckpoints -> {
                scheduleCheckpointsWorker(type.interval)
            }

            is SyncTmsScheduler.SyncType.DeleteSite -> {
                scheduleDeleteSiteWorker(type.siteId)
            }

            is SyncTmsScheduler.SyncType.CreateSite -> {
                scheduleCreateSiteWorker(type.site)
            }

            is SyncTmsScheduler.SyncType.CreatePhoto -> {
                scheduleCreatePhotoWorker(type.photo, type.pictureBytes)
            }

            is SyncTmsScheduler.SyncType.UpdateFacilityDoneAt -> {
                scheduleUpdateFacilityDoneAtWorker(type.facility)
            }

            is SyncTmsScheduler.SyncType.UploadPhotos -> {
                scheduleUploadPhotosWorker(type.interval)
            }
        }
    }

    private suspend fun scheduleCreatePhotoWorker(photo: Photo, pictureBytes: ByteArray) {
        // Without a session user, neither the pending row nor the request is created; the user id
        // is narrowed to Int for the pending row.
        val userId = sessionStorage.get()?.userId ?: return
        val photoEntity = photo.toPhotoEntity()
        Timber.tag("TAG").d("scheduleCreatePhotoWorker()")
        Timber.tag("TAG").d("photo content in worker: $photo")
        val photoPendingSyncEntity = PhotoPendingSyncEntity(
            photo = photoEntity,
            photoUuid = photoEntity.uuid,
            pictureBytes = pictureBytes,
            userId = userId.toInt(),
        )
        // The row is written before the request is built, so the worker can already find the
        // picture bytes under the UUID when it starts. Passing the bytes in the request itself is
        // not an option, because WorkManager caps a request's Data at about 10 KB.
        photoPendingSyncDao.upsertPhotoPendingSyncEntity(
            photoPendingSyncEntity
        )
        // With linear backoff of 5 minutes, WorkManager multiplies the delay by the attempt count,
        // so retries wait 5, 10, then 15 minutes.
        val createPhotoWorker = OneTimeWorkRequestBuilder<CreatePhotoWorker>()
            .addTag("create_photo")
            .setConstraints(
                Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
            )
            .setBackoffCriteria(
                BackoffPolicy.LINEAR,
                5,
                TimeUnit.MINUTES
            ).setInputData(
                Data.Builder()
                    .putString(CreatePhotoWorker.PHOTO_UUID, photo.uuid)
                    .build()
            )
            .build()
        // The enqueue runs as a job of applicationScope and is only joined here. If the caller is
        // cancelled, only the join stops, while the enqueue still completes.
        applicationScope.launch {
            workManager.enqueue(createPhotoWorker).result.await()
        }.join()
    }

    /**
     * Follows the photo path with a facility pending row and no bytes. The worker finds the row
     * through the facility UUID it receives as input.
     */
    private suspend fun scheduleUpdateFacilityDoneAtWorker(facility: Facility) {
        val userId = sessionStorage.get()?.userId ?: return
        val facilityEntity = facility.toFacilityEntity()
        Timber.tag("TAG").d("scheduleUpdateFacilityDoneAtWorker()")
        Timber.tag("TAG").d("facility content in worker: $facility")
        val facilityPendingSyncEntity = FacilityPendingSyncEntity(
            facility = facilityEntity,
            facilityUuid = facilityEntity.uuid,
            userId = userId.toInt(),
        )
        facilityPendingSyncDao.upsertFacilityPendingSyncEntity(
            facilityPendingSyncEntity
        )
        val updateFacilityDoneAtWorker = OneTimeWorkRequestBuilder<UpdateFacilityDoneAtWorker>()
            .addTag("update_facility_done_at")
            .setConstraints(
                Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
            )
            .setBackoffCriteria(
                BackoffPolicy.LINEAR,
                5,
                TimeUnit.MINUTES
            ).setInputData(
                Data.Builder()
                    .putString(UpdateFacilityDoneAtWorker.FACILITY_UUID, facility.uuid)
                    .build()
            )
            .build()
        applicationScope.launch {
            workManager.enqueue(updateFacilityDoneAtWorker).result.await()
        }.join()
    }

    private suspend fun scheduleDeleteSiteWorker(siteId: Int) {
        val userId = sessionStorage.get()?.userId ?: return
    }

    /**
     * Unlike photos and facilities, the site is upserted straight into the site table, not a
     * pending-sync table.
     */
    private suspend fun scheduleCreateSiteWorker(site: Site) {
        val userId = sessionStorage.get()?.userId ?: return
        val siteEntity = site.toSiteEntity()
        Timber.d("site content: $siteEntity")
        siteDao.upsertSite(siteEntity)
        // Exponential backoff doubles the wait on each retry. WorkManager raises any start below
        // its 10-second minimum to that minimum, so the 2,000 ms here gives waits of 10, 20, then
        // 40 seconds.
        val createSiteWorker = OneTimeWorkRequestBuilder<CreateSiteWorker>()
            .addTag("create_site")
            .setConstraints(
                Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
            )
            .setBackoffCriteria(
                BackoffPolicy.EXPONENTIAL,
                2_000,
                TimeUnit.MILLISECONDS
            ).setInputData(
                Data.Builder()
                    .putString(CreateSiteWorker.SITE_UUID, siteEntity.uuid)
                    .build()
            )
            .build()
        applicationScope.launch {

            workManager.enqueue(createSiteWorker).result.await()
        }.join()
    }

    /**
     * The four periodic schedulers share this guard: any WorkInfo under the tag counts, so a
     * second call with a different interval keeps the existing schedule.
     */
    private suspend fun scheduleFetchScheduledSitesWorker(interval: Duration) {
        val isSiteWorkerScheduled = withContext(Dispatchers.IO) {
            // ListenableFuture.get() blocks the thread, so it runs on Dispatchers.IO. Finished or
            // cancelled work still counts here until it is pruned.
            workManager.getWorkInfosByTag("sync_site").get().isNotEmpty()
        }
        if (isSiteWorkerScheduled) {
            Timber.tag("GGG").d("FetchScheduledSitesWorker is already scheduled")
            return
        }
        // WorkManager raises any periodic interval below 15 minutes to that minimum. The first run
        // waits 5 seconds, between the checkpoint and facility start delays.
        val fetchScheduledSitesWorker =
            PeriodicWorkRequestBuilder<FetchScheduledSitesWorker>(interval.toJavaDuration())
                .setConstraints(
                    Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
                )
                .setBackoffCriteria(
                    BackoffPolicy.EXPONENTIAL,
                    2_000,
                    TimeUnit.MILLISECONDS
                )
                .setInitialDelay(5, TimeUnit.SECONDS)
                .addTag("sync_site")
                .build()
        // The enqueue is awaited in the caller's coroutine, unlike the one-time requests, which
        // are joined through applicationScope.
        workManager.enqueue(fetchScheduledSitesWorker).result.await()
    }

    /**
     * Same guard-then-enqueue flow as the sites fetch, under the "sync_facility" tag.
     */
    private suspend fun scheduleFetchScheduledFacilitiesWorker(interval: Duration) {
        val isFacilityWorkerScheduled = withContext(Dispatchers.IO) {
            workManager.getWorkInfosByTag("sync_facility").get().isNotEmpty()
        }
        if (isFacilityWorkerScheduled) {
            Timber.tag("GGG").d("FetchScheduledFacilitiesWorker is already scheduled")
            return
        }
        // The first facility fetch waits 10 seconds, after the site and checkpoint fetches have
        // started, given equal network conditions.
        val fetchScheduledFacilitiesWorker =
            PeriodicWorkRequestBuilder<FetchScheduledFacilitiesWorker>(interval.toJavaDuration())
                .setConstraints(
                    Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
                )
                .setBackoffCriteria(
                    BackoffPolicy.EXPONENTIAL,
                    2_000,
                    TimeUnit.MILLISECONDS
                )
                .setInitialDelay(10, TimeUnit.SECONDS)
                .addTag("sync_facility")
                .build()
        workManager.enqueue(fetchScheduledFacilitiesWorker).result.await()
    }


    /**
     * Same flow again under "sync_checkpoint".
     */
    private suspend fun scheduleCheckpointsWorker(interval: Duration) {
        val isCheckpointWorkerScheduled = withContext(Dispatchers.IO) {
            workManager.getWorkInfosByTag("sync_checkpoint").get().isNotEmpty()
        }
        if (isCheckpointWorkerScheduled) {
            Timber.tag("GGG").d("FetchCheckpointsWorker is already scheduled")
            return
        }
        // Its 1-second initial delay makes checkpoints the first periodic fetch to become eligible
        // to run.
        val fetchCheckpointsWorker = PeriodicWorkRequestBuilder<FetchCheckpointsWorker>(interval.toJavaDuration())
            .setConstraints(
                Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
            )
            .setBackoffCriteria(
                BackoffPolicy.EXPONENTIAL,
                2_000,
                TimeUnit.MILLISECONDS
            ).setInitialDelay(1, TimeUnit.SECONDS)
            .addTag("sync_checkpoint")
            .build()
        workManager.enqueue(fetchCheckpointsWorker).result.await()
    }

    /**
     * Photo uploads also repeat on a schedule, in addition to the one-time CreatePhotoWorker
     * requests.
     */
    private suspend fun scheduleUploadPhotosWorker(interval: Duration) {
        val isUploadPhotosWorkerScheduled = withContext(Dispatchers.IO) {
            workManager.getWorkInfosByTag("upload_photos").get().isNotEmpty()
        }
        if (isUploadPhotosWorkerScheduled) {
            Timber.tag("GGG").d("UploadPhotosWorker is already scheduled")
            return
        }
        // Like the one-time photo request, this uses linear 5-minute backoff, so a failing run
        // waits 5, 10, then 15 minutes before the next attempt.
        val uploadPhotosWorker = PeriodicWorkRequestBuilder<UploadPhotosWorker>(interval.toJavaDuration())
            .setConstraints(
                Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
            )
            .setBackoffCriteria(
                BackoffPolicy.LINEAR,
                5,
                TimeUnit.MINUTES
            )
            .setInitialDelay(10, TimeUnit.SECONDS)
            .addTag("upload_photos")
            .build()
        workManager.enqueue(uploadPhotosWorker).result.await()
    }

    override suspend fun cancelAllSyncs() {
        // This cancels every piece of work in the app's WorkManager, not only the tags set up
        // here. The cancelled entries are then pruned, so the tag checks no longer count them and
        // scheduling again enqueues new work.
        WorkManager.getInstance(context).cancelAllWork().result.await()
        WorkManager.getInstance(context).pruneWork().result.await()
    }

}
