/*
 * Implements LocalTmsDataSource on top of five DAOs, one each for projects, sites, facilities,
 * checkpoints and photos, using mapper extension functions to convert between domain models and
 * entity types. Reads return Flows whose emissions are converted element by element into domain
 * objects. There are two exceptions: the two photo-count queries hand back the DAO flow unchanged,
 * and the site and facility uuid lookups return a nullable value directly. Writes map to entities,
 * call the DAO and wrap the entity's own key in Result.Success, turning SQLiteFullException into
 * DataError.Local.DISK_FULL. Deletes call the DAO with no error wrapping.
 */
package app.kirin.tmsapp.core.database

import android.database.sqlite.SQLiteFullException

import app.kirin.tmsapp.core.database.dao.CheckpointDao
import app.kirin.tmsapp.core.database.dao.FacilityDao
import app.kirin.tmsapp.core.database.dao.PhotoDao
import app.kirin.tmsapp.core.database.dao.ProjectDao
import app.kirin.tmsapp.core.database.dao.SiteDao
import app.kirin.tmsapp.core.database.mappers.toCheckpoint
import app.kirin.tmsapp.core.database.mappers.toCheckpointEntity
import app.kirin.tmsapp.core.database.mappers.toFacility
import app.kirin.tmsapp.core.database.mappers.toFacilityEntity
import app.kirin.tmsapp.core.database.mappers.toPhoto
import app.kirin.tmsapp.core.database.mappers.toPhotoEntity
import app.kirin.tmsapp.core.database.mappers.toProject
import app.kirin.tmsapp.core.database.mappers.toProjectEntity
import app.kirin.tmsapp.core.database.mappers.toSite
import app.kirin.tmsapp.core.database.mappers.toSiteEntity
import app.kirin.tmsapp.core.domain.tms.LocalTmsDataSource
import app.kirin.tmsapp.core.domain.util.DataError
import app.kirin.tmsapp.core.domain.util.Result
import app.kirin.tmsapp.tms.domain.Checkpoint
import app.kirin.tmsapp.tms.domain.CheckpointPhotoCount
import app.kirin.tmsapp.tms.domain.Facility
import app.kirin.tmsapp.tms.domain.Photo
import app.kirin.tmsapp.tms.domain.Project
import app.kirin.tmsapp.tms.domain.Site

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

import timber.log.Timber

/**
 * Holds only the five injected DAOs; no cache or other state sits between a caller and a DAO, so
 * every call reaches the DAO.
 */
class RoomLocalTmsDataSource(
    private val projectDao: ProjectDao,
    private val siteDao: SiteDao,
    private val facilityDao: FacilityDao,
    private val checkpointDao: CheckpointDao,
    private val photoDao: PhotoDao
) : LocalTmsDataSource {
    /**
     * Fails when no project with this id exists, including after it is deleted.
     */
    override fun getProject(projectId: Int): Flow<Project> {
        return projectDao
            .getProject(projectId)
            .map {
                // Unlike getCheckpoint there is no safe call here, so the mapper runs on whatever
                // the DAO emits.
                it.toProject()
            }
    }

    override fun getProjects(): Flow<List<Project>> {
        return projectDao
            .getProjects()
            .map {
                // The inner map converts each list element by element and keeps the DAO's order;
                // an empty list from the DAO stays empty.
                it.map { projectEntity ->
                    projectEntity.toProject()
                }
            }

    }

    override suspend fun upsertProject(project: Project): Result<Int, DataError.Local> {
        // Only SQLiteFullException is caught; any other exception, such as a constraint failure,
        // propagates to the caller.
        return try {
            val projectEntity = project.toProjectEntity()
            projectDao.upsertProject(projectEntity)
            // The id returned is the one already on the mapped entity, not a value read back from
            // the DAO, so it is whatever id the project carried into the mapper.
            Result.Success(projectEntity.id)
        } catch (e: SQLiteFullException) {
            Result.Error(DataError.Local.DISK_FULL)
        }
    }

    override suspend fun upsertProjects(projects: List<Project>): Result<List<Int>, DataError.Local> {
        return try {
            val projectEntities = projects.map { it.toProjectEntity() }
            projectDao.upsertProjects(projectEntities)
            // Ids come back in input order; an empty input still calls the DAO and yields a
            // Success holding an empty list.
            Result.Success(projectEntities.map { it.id })
        } catch (e: SQLiteFullException) {
            Result.Error(DataError.Local.DISK_FULL)
        }
    }

    override suspend fun deleteProject(id: Int) {
        // There is no try/catch here, so any DAO failure propagates instead of becoming a Result.
        projectDao.deleteProject(id)
    }

    override fun getSiteByUuid(uuid: String): Site? {
        val site = siteDao.getSiteByUuid(uuid)
        // A single snapshot rather than a Flow; the safe call turns a null from the DAO into null
        // instead of invoking the mapper.
        return site?.toSite()
    }

    override fun getSites(projectId: Int): Flow<List<Site>> {
        return siteDao
            .getSites(projectId)
            .map {
                it.map { siteEntity ->
                    siteEntity.toSite()
                }
            }
    }

    override suspend fun upsertSite(site: Site): Result<String, DataError.Local> {
        return try {
            val siteEntity = site.toSiteEntity()
            // The DAO's return value is only logged; the result handed back is the entity uuid, so
            // the caller gets the key it supplied.
            val upsertResult = siteDao.upsertSite(siteEntity)
            Timber.tag("TAG").d("site : $site")
            Timber.tag("TAG").d("site entity uuid: ${siteEntity.uuid}")
            Timber.tag("TAG").d("return entity uuid: $upsertResult")
            Result.Success(siteEntity.uuid)
        } catch (e: SQLiteFullException) {
            Result.Error(DataError.Local.DISK_FULL)
        }
    }

    override suspend fun upsertSites(sites: List<Site>): Result<List<String>, DataError.Local> {
        return try {
            val siteEntities = sites.map { it.toSiteEntity() }
            siteDao.upsertSites(siteEntities)
            // Uuids follow input order, so index i of the result belongs to sites[i].
            Result.Success(siteEntities.map { it.uuid })
        } catch (e: SQLiteFullException) {
            Result.Error(DataError.Local.DISK_FULL)
        }
    }

    override suspend fun deleteSite(id: Int) {
        siteDao.deleteSite(id)
    }

    override fun getFacilityByUuid(uuid: String): Facility? {
        val facility = facilityDao.getFacilityByUuid(uuid)
        return facility?.toFacility()
    }

    override fun getFacilities(siteId: Int): Flow<List<Facility>> {
        // This log runs once, when the flow is built and before any collection, not on each
        // emission.
        Timber.tag("GGG").d("DataSource getFacilities siteId: %s", siteId)
        return facilityDao
            .getFacilities(siteId)
            .map {
                it.map { facilityEntity ->
                    facilityEntity.toFacility()
                }
            }
    }

    override suspend fun upsertFacility(facility: Facility): Result<String, DataError.Local> {
        return try {
            val facilityEntity = facility.toFacilityEntity()
            // As with sites, the DAO's return value is only logged and the entity uuid is
            // returned.
            val upsertResult = facilityDao.upsertFacility(facilityEntity)
            Timber.tag("TAG").d("facility : $facility")
            Timber.tag("TAG").d("facility entity uuid: ${facilityEntity.uuid}")
            Timber.tag("TAG").d("return entity uuid: $upsertResult")
            Result.Success(facilityEntity.uuid)
        } catch (e: SQLiteFullException) {
            Result.Error(DataError.Local.DISK_FULL)
        }
    }

    override suspend fun upsertFacilities(facilities: List<Facility>): Result<List<String>, DataError.Local> {
        return try {
            val facilityEntities = facilities.map { it.toFacilityEntity() }
            facilityDao.upsertFacilities(facilityEntities)
            Result.Success(facilityEntities.map { it.uuid })
        } catch (e: SQLiteFullException) {
            Result.Error(DataError.Local.DISK_FULL)
        }
    }

    override suspend fun deleteFacility(id: Int) {
        facilityDao.deleteFacility(id)
    }

    override fun getCheckpoint(checkpointId: Int): Flow<Checkpoint?> {
        return checkpointDao
            .getCheckpoint(checkpointId)
            .map {
                // The safe call lets a missing checkpoint reach collectors as null instead of
                // failing, which is how this differs from getProject.
                it?.toCheckpoint()
            }
    }

    override fun getCheckpoints(): Flow<List<Checkpoint>> {
        return checkpointDao
            .getCheckpoints()
            .map {
                it.map { checkpointEntity ->
                    checkpointEntity.toCheckpoint()
                }
            }
    }

    override suspend fun upsertCheckpoint(checkpoint: Checkpoint): Result<Int, DataError.Local> {
        return try {
            val checkpointEntity = checkpoint.toCheckpointEntity()
            checkpointDao.upsertCheckpoint(checkpointEntity)
            // The same pattern as upsertProject: the returned id is the entity's own id after
            // mapping.
            Result.Success(checkpointEntity.id)
        } catch (e: SQLiteFullException) {
            Result.Error(DataError.Local.DISK_FULL)
        }
    }

    override suspend fun upsertCheckpoints(checkpoints: List<Checkpoint>): Result<List<Int>, DataError.Local> {
        return try {
            val checkpointEntities = checkpoints.map { it.toCheckpointEntity() }
            checkpointDao.upsertCheckpoints(checkpointEntities)
            Result.Success(checkpointEntities.map { it.id })
        } catch (e: SQLiteFullException) {
            Result.Error(DataError.Local.DISK_FULL)
        }
    }

    override suspend fun deleteCheckpoint(id: Int) {
        checkpointDao.deleteCheckpoint(id)
    }

    /**
     * Fails when no photo has this uuid.
     */
    override fun getPhotoByUuid(uuid: String): Flow<Photo> {
        return photoDao
            .getPhotoByUuid(uuid)
            .map {
                it.toPhoto()
            }
    }

    override fun getPhotosByFacilityUuid(facilityUuid: String): Flow<List<Photo>> {
        return photoDao
            .getPhotosByFacilityUuid(facilityUuid)
            .map {
                it.map { photoEntity ->
                    photoEntity.toPhoto()
                }
            }
    }

    override fun getPhotosByInfo(
        projectId: Int,
        facilityUuid: String,
        checkpointId: Int
    ): Flow<List<Photo>> {
        // The three keys go to a single DAO query; this layer maps the results and does no further
        // filtering.
        return photoDao
            .getPhotosByInfo(projectId, facilityUuid, checkpointId)
            .map {
                it.map { photoEntity ->
                    photoEntity.toPhoto()
                }
            }
    }

    override fun getPhotos(): Flow<List<Photo>> {
        return photoDao
            .getPhotos()
            .map {
                it.map { photoEntity ->
                    photoEntity.toPhoto()
                }
            }
    }

    override fun getUnUploadPhotos(): Flow<List<Photo>> {
        // Reads the full photo table and filters in memory after mapping. For example, stored ids
        // 0, 17 and 0 yield a list of the two id-0 photos, and a table where every photo has a
        // nonzero id emits an empty list.
        return photoDao
            .getPhotos()
            .map { list ->
                list
                    .map {
                        it.toPhoto()
                    }.filter {
                        // The server gives each uploaded photo its own id; id 0 is not uploaded yet.
                        it.id == 0
                    }
            }
    }

    override suspend fun upsertPhoto(photo: Photo): Result<String, DataError.Local> {
        return try {
            // Logged before mapping, so the domain photo is recorded even when the write then
            // fails.
            Timber.tag("GGG").d("upsertPhoto in RoomLocalTmsDataSource: $photo")
            val photoEntity = photo.toPhotoEntity()
            photoDao.upsertPhoto(photoEntity)
            // The result is keyed by uuid, not id, since photos not yet uploaded all share id 0
            // and could not be told apart by it.
            Result.Success(photoEntity.uuid)
        } catch (e: SQLiteFullException) {
            Result.Error(DataError.Local.DISK_FULL)
        }
    }

    override suspend fun upsertPhotos(photos: List<Photo>): Result<List<String>, DataError.Local> {
        return try {
            val photoEntities = photos.map { it.toPhotoEntity() }
            photoDao.upsertPhotos(photoEntities)
            // Uuids come back in input order; an empty input yields a Success holding an empty
            // list.
            Result.Success(photoEntities.map { it.uuid })
        } catch (e: SQLiteFullException) {
            Result.Error(DataError.Local.DISK_FULL)
        }
    }

    override suspend fun deletePhoto(id: Int) {
        photoDao.deletePhoto(id)
    }

    override suspend fun getCheckpointPhotoCountBySiteId(siteId: Int): Flow<List<CheckpointPhotoCount>> {
        // The DAO already yields domain CheckpointPhotoCount values, so its flow is returned as
        // is, with no mapping step.
        return photoDao.getCheckpointPhotoCountBySiteId(siteId)
    }

    override suspend fun getPhotoCountsForEveryCheckpointByFacilityUuid(facilityUuid: String): Flow<List<CheckpointPhotoCount>> {
        // Like the site-based count, this is passed straight through; any grouping by checkpoint
        // is left to the DAO query.
        return photoDao.getPhotoCountsForEveryCheckpointByFacilityUuid(facilityUuid)
    }


}
