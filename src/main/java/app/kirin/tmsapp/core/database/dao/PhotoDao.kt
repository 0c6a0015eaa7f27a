/*
 * Room DAO for photo rows. It offers single and bulk upserts, one-shot deletes by id, and
 * Flow-based queries that Room re-emits whenever the PhotoEntity table changes. Two grouped
 * queries return per-checkpoint photo counts as CheckpointPhotoCount rows.
 */
package app.kirin.tmsapp.core.database.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert

import app.kirin.tmsapp.core.database.entity.PhotoEntity
import app.kirin.tmsapp.tms.domain.CheckpointPhotoCount

import kotlinx.coroutines.flow.Flow

@Dao
interface PhotoDao {
    @Upsert
    suspend fun upsertPhoto(photo: PhotoEntity)

    @Upsert
    suspend fun upsertPhotos(photos: List<PhotoEntity>)

    @Query("SELECT * FROM PhotoEntity")
    fun getPhotos(): Flow<List<PhotoEntity>>

    @Query("SELECT * FROM PhotoEntity WHERE uuid = :uuid")
    fun getPhotoByUuid(uuid: String): Flow<PhotoEntity>


    @Query("SELECT * FROM PhotoEntity WHERE projectId = :projectId AND facilityUuid = :facilityUuid AND checkpointId =:checkpointId")
    fun getPhotosByInfo(projectId: Int, facilityUuid: String, checkpointId: Int): Flow<List<PhotoEntity>>

    @Query("DELETE FROM PhotoEntity WHERE id = :id")
    suspend fun deletePhoto(id: Int)


    /**
     * Returns one row per checkpointId within the facility. The count is the number of non-null
     * ids, aliased to count so it maps onto CheckpointPhotoCount.
     */
    @Query(
        "SELECT checkpointId, facilityUuid, COUNT(id) as count FROM PhotoEntity WHERE facilityUuid = :facilityUuid group by checkpointId, facilityUuid"
    )
    fun getPhotoCountsForEveryCheckpointByFacilityUuid(facilityUuid: String): Flow<List<CheckpointPhotoCount>>


    /**
     * Same as the facility count, but filtered by site. Because it groups on both checkpointId and
     * facilityUuid, a checkpoint shared by several facilities in the site yields one row per
     * facility.
     */
    @Query(
        "SELECT checkpointId, facilityUuid, COUNT(id) as count FROM PhotoEntity WHERE siteId =:siteId group by checkpointId, facilityUuid"
    )
    fun getCheckpointPhotoCountBySiteId(siteId: Int): Flow<List<CheckpointPhotoCount>>

    @Query("SELECT * FROM PhotoEntity WHERE facilityUuid =:facilityUuid")
    fun getPhotosByFacilityUuid(facilityUuid: String): Flow<List<PhotoEntity>>

    /**
     * Selects photos whose state is anything other than 'UPLOADED' and whose isNotActive flag is
     * 0.
     */
    @Query("SELECT * FROM PhotoEntity WHERE state != 'UPLOADED' AND isNotActive == 0")
    fun getUnUploadPhotos(): Flow<List<PhotoEntity>>

    /**
     * Non-suspending and non-Flow, so it runs synchronously on the caller's thread. Returns null
     * when no row matches.
     */
    @Query("SELECT * FROM PhotoEntity WHERE uuid = :uuid")
    fun getPhotoEntityByUuid(uuid: String): PhotoEntity?
}
