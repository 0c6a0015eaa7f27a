/*
 * Room DAO for the queue of photos awaiting sync. Entries are keyed by photoUuid, saved by upsert,
 * listed per user, and removed one by one once handled.
 */
package app.kirin.tmsapp.core.database.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert

import app.kirin.tmsapp.core.database.entity.PhotoPendingSyncEntity

@Dao
interface PhotoPendingSyncDao {
    @Upsert
    suspend fun upsertPhotoPendingSyncEntity(entity: PhotoPendingSyncEntity)

    /**
     * Sorts by photoUuid as text in descending order, not by time. Returns an empty list for users
     * with no pending entries.
     */
    @Query("SELECT * FROM PhotoPendingSyncEntity WHERE userId = :userId ORDER BY photoUuid DESC")
    suspend fun getAllPhotoPendingSyncEntities(userId: Int): List<PhotoPendingSyncEntity>

    /**
     * Returns null when no entry has this photoUuid.
     */
    @Query("SELECT * FROM PhotoPendingSyncEntity WHERE photoUuid=:photoUuid")
    suspend fun getPhotoPendingSyncEntity(photoUuid: String): PhotoPendingSyncEntity?

    @Query("DELETE FROM PhotoPendingSyncEntity WHERE photoUuid=:photoUuid")
    suspend fun deletePhotoPendingSyncEntity(photoUuid: String)
}
