/*
 * Declares suspending Room access to pending-sync records keyed by facilityUuid: upsert, read and
 * delete.
 */
package app.kirin.tmsapp.core.database.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import app.kirin.tmsapp.core.database.entity.FacilityPendingSyncEntity

@Dao
interface FacilityPendingSyncDao {

    @Upsert
    suspend fun upsertFacilityPendingSyncEntity(entity: FacilityPendingSyncEntity)

    /**
     * Returns null when no record exists for that facilityUuid.
     */
    @Query("SELECT * FROM FacilityPendingSyncEntity WHERE facilityUuid = :facilityUuid")
    suspend fun getFacilityPendingSyncEntity(facilityUuid: String): FacilityPendingSyncEntity?

    @Query("DELETE FROM FacilityPendingSyncEntity WHERE facilityUuid = :facilityUuid")
    suspend fun deleteFacilityPendingSyncEntity(facilityUuid: String)

}
