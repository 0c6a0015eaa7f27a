/*
 * Declares the Room schema of seven entity tables and exposes one DAO getter per entity. Room's
 * annotation processor generates the concrete database subclass and every DAO implementation at
 * build time.
 */
package app.kirin.tmsapp.core.database

import androidx.room.Database
import androidx.room.RoomDatabase

import app.kirin.tmsapp.core.database.dao.CheckpointDao
import app.kirin.tmsapp.core.database.dao.FacilityDao
import app.kirin.tmsapp.core.database.dao.FacilityPendingSyncDao
import app.kirin.tmsapp.core.database.dao.PhotoDao
import app.kirin.tmsapp.core.database.dao.PhotoPendingSyncDao
import app.kirin.tmsapp.core.database.dao.ProjectDao
import app.kirin.tmsapp.core.database.dao.SiteDao
import app.kirin.tmsapp.core.database.entity.CheckpointEntity
import app.kirin.tmsapp.core.database.entity.FacilityEntity
import app.kirin.tmsapp.core.database.entity.FacilityPendingSyncEntity
import app.kirin.tmsapp.core.database.entity.PhotoEntity
import app.kirin.tmsapp.core.database.entity.PhotoPendingSyncEntity
import app.kirin.tmsapp.core.database.entity.ProjectEntity
import app.kirin.tmsapp.core.database.entity.SiteEntity

/**
 * The TMS app's main Room database.
 * 
 * Entities: Projects, Checkpoints, Sites, Facilities, Photos,
 *           PhotoPendingSync, FacilityPendingSync
 */
@Database(
    entities = [
        ProjectEntity::class,
        CheckpointEntity::class,
        SiteEntity::class,
        FacilityEntity::class,
        PhotoEntity::class,
        PhotoPendingSyncEntity::class,
        FacilityPendingSyncEntity::class
    ],
    version = 8,
    exportSchema = false
)
/**
 * Instances come from Room's database builder, not a constructor. Changing any listed entity
 * requires raising version above 8, because Room refuses to open a file whose stored schema hash
 * no longer matches. With exportSchema false, no schema JSON is written.
 */
abstract class TmsDatabase : RoomDatabase() {
    
    /**
     * Room implements each getter and returns a DAO bound to this database instance.
     */
    abstract fun getProjectDao(): ProjectDao
    abstract fun getCheckpointDao(): CheckpointDao
    abstract fun getSiteDao(): SiteDao
    abstract fun getFacilityDao(): FacilityDao
    abstract fun getPhotoDao(): PhotoDao
    abstract fun getPhotoPendingSyncDao(): PhotoPendingSyncDao
    abstract fun getFacilityPendingSyncDao(): FacilityPendingSyncDao
    
}
