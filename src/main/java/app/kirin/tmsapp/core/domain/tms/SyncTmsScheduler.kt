/*
 * Describes background sync jobs: callers wrap a request in a SyncType and pass it to
 * scheduleSync, or drop every job with cancelAllSyncs.
 */
package app.kirin.tmsapp.core.domain.tms

import app.kirin.tmsapp.tms.domain.Facility
import app.kirin.tmsapp.tms.domain.Photo
import app.kirin.tmsapp.tms.domain.Site
import kotlin.time.Duration

interface SyncTmsScheduler {

    /**
     * The fetch and upload kinds carry an interval Duration, while the rest carry the single item
     * to send.
     */
    sealed interface SyncType{
        data class FetchScheduledSites(val interval: Duration): SyncType
        data class FetchScheduledFacilities(val interval: Duration): SyncType
        class UploadPhotos(val interval: Duration): SyncType
        data class FetchCheckpoints(val interval: Duration): SyncType

        class CreateSite(val site: Site): SyncType
        data class DeleteSite(val siteId: Int): SyncType
        class CreatePhoto(val photo: Photo, val pictureBytes: ByteArray): SyncType
        class UpdateFacilityDoneAt(val facility: Facility): SyncType
    }

    suspend fun scheduleSync(type: SyncType)
    suspend fun cancelAllSyncs()
}
