/*
 * Declares the device-side store for projects, sites, checkpoints, facilities and photos. Most
 * reads return Flows that a caller collects over time. Writes are suspend calls that report
 * failure as a DataError.Local inside a Result. The two uuid lookups, for sites and facilities,
 * are plain non-suspending calls that return nullable values instead. Deletes take an Int id and
 * return nothing, so a failed delete cannot be reported through a Result.
 */
package app.kirin.tmsapp.core.domain.tms

import app.kirin.tmsapp.core.domain.util.DataError
import app.kirin.tmsapp.core.domain.util.Result
import app.kirin.tmsapp.tms.domain.Checkpoint
import app.kirin.tmsapp.tms.domain.CheckpointPhotoCount
import app.kirin.tmsapp.tms.domain.Facility
import app.kirin.tmsapp.tms.domain.Photo
import app.kirin.tmsapp.tms.domain.Project
import app.kirin.tmsapp.tms.domain.Site
import kotlinx.coroutines.flow.Flow

interface LocalTmsDataSource {
    // Project
    fun getProjects(): Flow<List<Project>>
    /**
     * Success carries a single Int, while upsertProjects carries a List<Int> instead.
     */
    suspend fun upsertProject(project: Project): Result<Int, DataError.Local>
    suspend fun upsertProjects(projects: List<Project>): Result<List<Int>, DataError.Local>
    /**
     * The element type is a non-null Project, unlike getCheckpoint, whose Flow may emit null.
     */
    fun getProject(projectId: Int): Flow<Project>
    suspend fun deleteProject(id: Int)


    // Sites
    fun getSites(projectId: Int): Flow<List<Site>>
    /**
     * Site, facility and photo upserts yield String values on success, while project and
     * checkpoint upserts yield Int.
     */
    suspend fun upsertSite(site: Site): Result<String, DataError.Local>
    suspend fun upsertSites(sites: List<Site>): Result<List<String>, DataError.Local>
    /**
     * This is neither suspend nor a Flow, so the caller gets the current Site, or null, directly.
     */
    fun getSiteByUuid(uuid: String): Site?
    suspend fun deleteSite(id: Int)

    // Checkpoints
    fun getCheckpoints(): Flow<List<Checkpoint>>
    suspend fun upsertCheckpoints(checkpoints: List<Checkpoint>): Result<List<Int>, DataError.Local>
    suspend fun upsertCheckpoint(checkpoint: Checkpoint): Result<Int, DataError.Local>
    fun getCheckpoint(checkpointId: Int) : Flow<Checkpoint?>
    suspend fun deleteCheckpoint(id: Int)

    // Facilities
    fun getFacilities(siteId: Int): Flow<List<Facility>>
    suspend fun upsertFacilities(facilities: List<Facility>): Result<List<String>, DataError.Local>
    suspend fun upsertFacility(facility: Facility): Result<String, DataError.Local>
    suspend fun deleteFacility(id: Int)
    fun getFacilityByUuid(uuid: String): Facility?

    // Photos
    fun getPhotos(): Flow<List<Photo>>
    fun getPhotoByUuid(uuid: String): Flow<Photo>
    suspend fun upsertPhotos(photos: List<Photo>): Result<List<String>, DataError.Local>
    suspend fun upsertPhoto(photo: Photo): Result<String, DataError.Local>
    fun getPhotosByInfo(projectId: Int, facilityUuid: String, checkpointId: Int): Flow<List<Photo>>
    fun getPhotosByFacilityUuid(facilityUuid: String): Flow<List<Photo>>
    suspend fun deletePhoto(id: Int)
    fun getUnUploadPhotos(): Flow<List<Photo>>

    /**
     * It is a suspend function yet returns a Flow, so even obtaining the flow needs a coroutine.
     */
    suspend fun getCheckpointPhotoCountBySiteId(siteId: Int): Flow<List<CheckpointPhotoCount>>
    suspend fun getPhotoCountsForEveryCheckpointByFacilityUuid(facilityUuid: String): Flow<List<CheckpointPhotoCount>>

}
