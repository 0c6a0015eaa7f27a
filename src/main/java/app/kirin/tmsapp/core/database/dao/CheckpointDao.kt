/*
 * Declares Room access for checkpoints: upserts of one or many rows, observable reads of one
 * checkpoint by id or of the whole table, and deletion by id.
 */
package app.kirin.tmsapp.core.database.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import app.kirin.tmsapp.core.database.entity.CheckpointEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface CheckpointDao {

    @Upsert
    suspend fun upsertCheckpoint(checkpoint: CheckpointEntity)

    @Upsert
    suspend fun upsertCheckpoints(checkpoints: List<CheckpointEntity>)

    /**
     * Nullable result type, so the flow emits null while no checkpoint has this id instead of
     * failing.
     */
    @Query("SELECT * FROM checkpointentity where id = :checkpointId")
    fun getCheckpoint(checkpointId: Int): Flow<CheckpointEntity?>

    @Query("SELECT * FROM checkpointentity")
    fun getCheckpoints(): Flow<List<CheckpointEntity>>

    @Query("DELETE FROM checkpointentity WHERE id=:id")
    suspend fun deleteCheckpoint(id: Int)
}
