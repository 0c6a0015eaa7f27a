/*
 * Declares the app-facing API over the entities that the local and remote data sources handle. The
 * get methods return Flows or direct lookups. The fetch methods suspend and report only success or
 * a DataError, returning no data themselves. Errors use the general DataError rather than the
 * Local or Network subtypes, except logout, which is limited to DataError.Network.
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

interface TmsRepository {

    //Project
    fun getProjects(): Flow<List<Project>>
    suspend fun fetchProjects(): Result<Unit, DataError>
    /**
     * Unlike the local upsert, success carries Unit, so no Int reaches the caller.
     */
    suspend fun upsertProject(project: Project) : Result<Unit, DataError>
    fun getProject(projectId: Int): Flow<Project>
    suspend fun deleteProject(id: Int)

    //Site
    fun getSites(projectId: Int): Flow<List<Site>>
    suspend fun fetchSites(projectId: Int): Result<Unit, DataError>
    suspend fun fetchScheduledSites(): Result<Unit, DataError>
    /**
     * Null for an unknown uuid, as in the local getSiteByUuid.
     */
    fun getSiteByUuid(uuid: String): Site?

    // Checkpoint
    fun getCheckpoints(): Flow<List<Checkpoint>>
    suspend fun fetchCheckpoints(): Result<Unit, DataError>
    suspend fun upsertCheckpoint(checkpoint: Checkpoint): Result<Unit, DataError>
    fun getCheckpoint(checkpointId: Int) : Flow<Checkpoint?>
    suspend fun deleteCheckpoint(id: Int)

    //Facility
    suspend fun fetchFacilities(siteId: Int): Result<Unit, DataError>
    suspend fun fetchScheduledFacilities(): Result<Unit, DataError>
    fun getFacilities(siteId: Int): Flow<List<Facility>>
    suspend fun upsertFacility(facility: Facility): Result<Unit, DataError>
    fun getFacilityByUuid(uuid: String): Facility?

    // Photo
    fun getPhotos(): Flow<List<Photo>>
    /**
     * This and uploadPhoto both take the photo together with its picture bytes.
     */
    suspend fun upsertPhoto(photo: Photo, photoPicture: ByteArray): Result<Unit, DataError>
    suspend fun fetchPhotos(): Result<Unit, DataError>
    fun getPhotosByInfo(projectId: Int, facilityUuId: String, checkpointId: Int): Flow<List<Photo>>
    fun getPhotosByFacilityUuid(facilityUuId: String): Flow<List<Photo>>
    suspend fun uploadPhoto(photo: Photo, photoPicture: ByteArray): Result<Unit, DataError>
    suspend fun deletePhoto(id: Int)
    fun getUnUploadPhotos(): Flow<List<Photo>>

    /**
     * It is a suspend function but returns a Flow, matching the local data source signature.
     */
    suspend fun getCheckpointPhotoCountBySiteId(siteId: Int): Flow<List<CheckpointPhotoCount>>
    suspend fun getPhotoCountsForEveryCheckpointByFacilityUuid(facilityUuid: String): Flow<List<CheckpointPhotoCount>>

    // MISC
    suspend fun logout(): Result<Unit, DataError.Network>

}
