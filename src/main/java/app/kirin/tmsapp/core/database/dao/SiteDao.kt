/*
 * Declares Room access to SiteEntity rows. They are read per project or per id as Flows that emit
 * again on table changes, written by upsert and removed by id.
 */
package app.kirin.tmsapp.core.database.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert

import app.kirin.tmsapp.core.database.entity.SiteEntity

import kotlinx.coroutines.flow.Flow

@Dao
interface SiteDao {

    @Query("SELECT * FROM SiteEntity WHERE projectId = :projectId")
    fun getSites(projectId: Int): Flow<List<SiteEntity>>

    @Query("SELECT * FROM SiteEntity WHERE id = :siteId")
    fun getSite(siteId: Int): Flow<SiteEntity>

    /**
     * Neither suspend nor a Flow, so it blocks the calling thread until the query returns.
     */
    @Query("SELECT * FROM SiteEntity WHERE id = :siteId")
    fun getSiteEntity(siteId: Int): SiteEntity

    @Upsert
    suspend fun upsertSites(sites: List<SiteEntity>)

    @Upsert
    suspend fun upsertSite(site: SiteEntity)

    @Query("DELETE FROM SiteEntity WHERE id = :siteId")
    suspend fun deleteSite(siteId: Int)

    /**
     * Returns null when no site has this uuid. Like getSiteEntity, it runs synchronously on the
     * caller's thread.
     */
    @Query("SELECT * FROM SiteEntity WHERE uuid = :uuid")
    fun getSiteByUuid(uuid: String): SiteEntity?
}
