/*
 * Declares the Room queries for facilities: upserts, lookups by id, uuid and site, and deletion by
 * id, mixing Flow-returning observers with blocking single-row reads.
 */
package app.kirin.tmsapp.core.database.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import app.kirin.tmsapp.core.database.entity.FacilityEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface FacilityDao {

    @Upsert
    suspend fun upsertFacility(facility: FacilityEntity)

    @Upsert
    suspend fun upsertFacilities(facilities: List<FacilityEntity>)

    /**
     * The non-null Flow type means a missing id makes the flow fail rather than emit null.
     */
    @Query("SELECT * FROM facilityentity WHERE id = :id")
    fun getFacility(id: Int): Flow<FacilityEntity>

    @Query("SELECT * FROM facilityentity WHERE id = :id")
    fun getFacilityEntity(id: Int): FacilityEntity?

    @Query("SELECT * FROM facilityentity WHERE uuid = :uuid")
    fun getFacilityByUuid(uuid: String): FacilityEntity?

    @Query("SELECT * FROM facilityentity WHERE siteId = :siteId  ORDER BY scheduledAt DESC")
    fun getFacilities(siteId: Int): Flow<List<FacilityEntity>>

    @Query("DELETE FROM facilityentity WHERE id=:id")
    suspend fun deleteFacility(id: Int)
}
