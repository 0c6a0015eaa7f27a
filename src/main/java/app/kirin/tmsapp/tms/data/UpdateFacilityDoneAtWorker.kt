/*
 * Sends one facility's done-at report to the remote source as a WorkManager job. The caller puts
 * the facility UUID in the input data under FACILITY_UUID. The worker loads the matching
 * pending-sync entry, reports its facility, and deletes the entry only after the report succeeds.
 */
package app.kirin.tmsapp.tms.data

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import app.kirin.tmsapp.core.database.dao.FacilityDao
import app.kirin.tmsapp.core.database.dao.FacilityPendingSyncDao
import app.kirin.tmsapp.core.database.mappers.toFacility
import app.kirin.tmsapp.core.domain.tms.LocalTmsDataSource
import app.kirin.tmsapp.core.domain.tms.RemoteTmsDataSource

import timber.log.Timber

class UpdateFacilityDoneAtWorker(
    val context: Context,
    private val params: WorkerParameters,
    private val remoteTmsDataSource: RemoteTmsDataSource,
    private val localTmsDataSource: LocalTmsDataSource,
    private val facilityPendingSyncDao: FacilityPendingSyncDao,
    private val facilityDao: FacilityDao
): CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        Timber.tag("TAG").d("UpdateFacilityDoneAtWorker doWork")

        // A missing UUID ends in failure, since no retry could supply it.
        val facilityUUID = params.inputData.getString(FACILITY_UUID) ?: return Result.failure()
        // If no pending-sync row exists, for example because an earlier successful run deleted it,
        // the job fails instead of reporting again.
        val facility = facilityPendingSyncDao.getFacilityPendingSyncEntity(facilityUUID)?.facility?.toFacility()
            ?: return Result.failure()

        return when (val result = remoteTmsDataSource.reportFacilityDoneAt(facility)) {
            is app.kirin.tmsapp.core.domain.util.Result.Error -> {
                Timber.tag("TAG").d("remote report facility done_at error")
                // The pending-sync entry is left in place, so a later run can report it again.
                result.error.toWorkerResult()
            }
            is app.kirin.tmsapp.core.domain.util.Result.Success-> {
                Timber.tag("TAG").d("report facility done_id: ${result.data}")
                facilityPendingSyncDao.deleteFacilityPendingSyncEntity(facilityUUID)
                Result.success()
            }
        }
    }

    companion object {
        const val FACILITY_UUID = "FACILITY_UUID"
    }
}
