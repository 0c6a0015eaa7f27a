/*
 * Keeps a local store and a remote service in step for projects, sites, facilities, checkpoints
 * and photos, and handles logout. Reads return the local data source's flows or values directly,
 * so callers observe local data only. Each fetch call pulls a list from the remote source and, on
 * success, upserts it locally so the open flows update. Facility changes go local first, then to
 * the remote, and a failed remote call is handed to syncTmsScheduler. Logout makes a raw GET with
 * the HttpClient, maps the HTTP status to a DataError, then clears the bearer token.
 */
package app.kirin.tmsapp.core.data.tms

import app.kirin.tmsapp.core.data.networking.constructRoute
import app.kirin.tmsapp.core.domain.tms.LocalTmsDataSource
import app.kirin.tmsapp.core.domain.tms.RemoteTmsDataSource
import app.kirin.tmsapp.core.domain.tms.SyncTmsScheduler
import app.kirin.tmsapp.core.domain.tms.TmsRepository
import app.kirin.tmsapp.core.domain.util.DataError
import app.kirin.tmsapp.core.domain.util.EmptyResult
import app.kirin.tmsapp.core.domain.util.Result
import app.kirin.tmsapp.core.domain.util.asEmptyResult
import app.kirin.tmsapp.tms.domain.Checkpoint
import app.kirin.tmsapp.tms.domain.CheckpointPhotoCount
import app.kirin.tmsapp.tms.domain.Facility
import app.kirin.tmsapp.tms.domain.Photo
import app.kirin.tmsapp.tms.domain.Project
import app.kirin.tmsapp.tms.domain.Site

import io.ktor.client.HttpClient
import io.ktor.client.call.NoTransformationFoundException
import io.ktor.client.call.body
import io.ktor.client.plugins.auth.authProviders
import io.ktor.client.plugins.auth.providers.BearerAuthProvider
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod

import java.nio.channels.UnresolvedAddressException
import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.SerializationException

import timber.log.Timber

/**
 * Every local write that follows a remote success runs in applicationScope, so it lives in a scope
 * the caller does not own.
 */
class OfflineFirstTmsRepository(
    private val localTmsDataSource: LocalTmsDataSource,
    private val remoteTmsDataSource: RemoteTmsDataSource,
    private val applicationScope: CoroutineScope,
    private val syncTmsScheduler: SyncTmsScheduler,
    private val client: HttpClient,
    ) : TmsRepository {
    override fun getProject(projectId: Int): Flow<Project> = localTmsDataSource.getProject(projectId)
    override fun getProjects(): Flow<List<Project>> = localTmsDataSource.getProjects()

    /**
     * A remote error is passed on unchanged and the local store is not touched. Only a successful
     * list is upserted, and the local write's own result becomes the return value.
     */
    override suspend fun fetchProjects(): EmptyResult<DataError> =
        when (val result = remoteTmsDataSource.getProjects()) {
            is Result.Error -> result.asEmptyResult()
            is Result.Success -> {
                // Because async is started in applicationScope, cancelling the caller only cancels
                // its await; the upsert itself keeps running, so fetched data is not lost halfway
                // through a write.
                applicationScope.async {
                    localTmsDataSource.upsertProjects(result.data).asEmptyResult()
                }.await()
            }
        }

    override suspend fun upsertProject(project: Project): EmptyResult<DataError> {
        TODO("Not yet implemented")
    }

    override suspend fun deleteProject(id: Int) {
        TODO("Not yet implemented")
    }

    override fun getSiteByUuid(uuid: String): Site? {
        Timber.tag("GGG").d("site uuid: $uuid")
        return localTmsDataSource.getSiteByUuid(uuid)
    }

    override fun getSites(projectId: Int): Flow<List<Site>> = localTmsDataSource.getSites(projectId)

    /**
     * Follows the same fetch, upsert locally, return the local result pattern as fetchProjects,
     * scoped to one project's sites.
     */
    override suspend fun fetchSites(projectId: Int): EmptyResult<DataError> =
        when (val result = remoteTmsDataSource.getSites(projectId)) {
            is Result.Error -> result.asEmptyResult()
            is Result.Success -> {
                applicationScope.async {
                    localTmsDataSource.upsertSites(result.data).asEmptyResult()
                }.await()
            }
        }

    /**
     * Same pattern as fetchSites, but the remote picks the sites, so no project id is passed.
     */
    override suspend fun fetchScheduledSites(): EmptyResult<DataError> {
        return when (val result = remoteTmsDataSource.getScheduledSites()) {
            is Result.Error -> result.asEmptyResult()
            is Result.Success -> {
                applicationScope.async {
                    localTmsDataSource.upsertSites(result.data).asEmptyResult()
                }.await()
            }
        }
    }

    override fun getFacilityByUuid(uuid: String): Facility? {
        Timber.tag("GGG").d("facility uuid: $uuid")
        return localTmsDataSource.getFacilityByUuid(uuid)
    }
    override fun getFacilities(siteId: Int): Flow<List<Facility>> = localTmsDataSource.getFacilities(siteId)

    /**
     * Same fetch then local upsert pattern, for the facilities of one site.
     */
    override suspend fun fetchFacilities(siteId: Int): EmptyResult<DataError> =
        when (val result = remoteTmsDataSource.getFacilities(siteId)) {
            is Result.Error -> result.asEmptyResult()
            is Result.Success -> {
                applicationScope.async {
                    localTmsDataSource.upsertFacilities(result.data).asEmptyResult()
                }.await()
            }
        }

    override suspend fun fetchScheduledFacilities(): EmptyResult<DataError> {
        return when (val result = remoteTmsDataSource.getScheduledFacilities()) {
            is Result.Error -> result.asEmptyResult()
            is Result.Success -> {
                applicationScope.async {
                    localTmsDataSource.upsertFacilities(result.data).asEmptyResult()
                }.await()
            }
        }
    }

    /**
     * Order matters here: the local upsert must succeed first, because its result supplies the
     * uuid that the remote report and any scheduled sync need.
     */
    override suspend fun upsertFacility(facility: Facility): EmptyResult<DataError> {
        val result = localTmsDataSource.upsertFacility(facility)
        // A local failure ends the call before any network work, so the remote never hears of a
        // facility that was not stored.
        if (result !is Result.Success) {
            return result.asEmptyResult()
        }
        // result.data from the local upsert is the uuid, which is copied onto the facility before
        // it is sent.
        val facilityWithUuid = facility.copy(uuid = result.data)
        Timber.tag("GGG").d("facilityWithUuid: $facilityWithUuid for remote api operation")
        // This result shadows the local one above; from here on result refers to the remote
        // answer.
        return when (val result = remoteTmsDataSource.reportFacilityDoneAt(facilityWithUuid)) {
            is Result.Error -> {
                Timber.tag("GGG").d("reportFacilityDoneAt to remote: Result error")
                // join waits until scheduleSync has run, so by the time Success is returned the
                // retry work has been handed to the scheduler.
                applicationScope.launch {
                    syncTmsScheduler.scheduleSync(
                        type = SyncTmsScheduler.SyncType.UpdateFacilityDoneAt(facilityWithUuid)
                    )
                }.join()
                // A remote failure still reports success, since the change is already stored
                // locally and queued with syncTmsScheduler.
                Result.Success(Unit)
            }
            is Result.Success -> {
                applicationScope.async {
                    // On success the facility returned by the remote is written back, replacing
                    // the local row with the server's version.
                    localTmsDataSource.upsertFacility(result.data).asEmptyResult()
                }.await()
            }
        }
    }


    // Checkpoint Operation
    override fun getCheckpoint(checkpointId: Int): Flow<Checkpoint?> = localTmsDataSource.getCheckpoint(checkpointId)

    override fun getCheckpoints(): Flow<List<Checkpoint>> = localTmsDataSource.getCheckpoints()

    /**
     * Same fetch then local upsert pattern, for every checkpoint at once.
     */
    override suspend fun fetchCheckpoints(): EmptyResult<DataError> =
        when (val result = remoteTmsDataSource.getCheckpoints()) {
            is Result.Error -> result.asEmptyResult()
            is Result.Success -> {
                applicationScope.async {
                    localTmsDataSource.upsertCheckpoints(result.data).asEmptyResult()
                }.await()
            }
        }

    override suspend fun upsertCheckpoint(checkpoint: Checkpoint): EmptyResult<DataError> {
        TODO("Not yet implemented")
    }

    override suspend fun deleteCheckpoint(id: Int) {
        TODO("Not yet implemented")
    }

    //Photo Operation
    override fun getPhotos(): Flow<List<Photo>> = localTmsDataSource.getPhotos()
    /**
     * Returns the local flow of photos the local source selects as not uploaded; no remote call is
     * made.
     */
    override fun getUnUploadPhotos(): Flow<List<Photo>> {
        return localTmsDataSource.getUnUploadPhotos()
    }
    override fun getPhotosByFacilityUuid(facilityUuId: String): Flow<List<Photo>> =
        localTmsDataSource.getPhotosByFacilityUuid(facilityUuId)
    /**
     * All three keys are forwarded as given to filter the local photos.
     */
    override fun getPhotosByInfo(
        projectId: Int,
        facilityUuId: String,
        checkpointId: Int
    ): Flow<List<Photo>> {
        return localTmsDataSource.getPhotosByInfo(projectId, facilityUuId, checkpointId)
    }

    override suspend fun fetchPhotos(): EmptyResult<DataError> {
        TODO("Not yet implemented")
    }
    override suspend fun upsertPhoto(
        photo: Photo, photoPicture: ByteArray,
    ): EmptyResult<DataError> {
        // When the local write fails, that error is returned and nothing else happens.
        val result = localTmsDataSource.upsertPhoto(photo)
        if (result !is Result.Success) {
            return result.asEmptyResult()
        }
        val photoWithUuid = photo.copy(uuid = result.data)

        Timber.tag("GGG").d("photoWithUuid: $photoWithUuid for remote postPhoto()")
        return Result.Success(Unit)
    }

    override suspend fun uploadPhoto(
        photo: Photo, photoPicture: ByteArray
    ): EmptyResult<DataError> {
        // A remote error is logged and returned, and the local row is left unchanged.
        return when (val result = remoteTmsDataSource.postPhoto(photo, photoPicture)) {
            is Result.Error -> {
                Timber.tag("GGG").d("uploadPhoto to remote: Result error")
                result.asEmptyResult()
            }
            is Result.Success -> {
                Timber.tag("GGG")
                    .d(
                        "uploadPhoto to remote success in uploadPhoto of Repo, " +
                                "write id back to local",
                    )
                // The photo returned by postPhoto is upserted locally, so the server's values
                // overwrite the stored row.
                applicationScope.async {
                    localTmsDataSource.upsertPhoto(result.data).asEmptyResult()
                }.await()
            }
        }

    }

    override suspend fun deletePhoto(id: Int) {
        TODO("Not yet implemented")
    }

     /**
      * Both photo count reads are served from the local source only and return its flow unchanged.
      */
     override suspend fun getCheckpointPhotoCountBySiteId(
        siteId: Int
    ): Flow<List<CheckpointPhotoCount>> = localTmsDataSource.getCheckpointPhotoCountBySiteId(siteId)

    override suspend fun getPhotoCountsForEveryCheckpointByFacilityUuid(
        facilityUuid: String,
    ): Flow<List<CheckpointPhotoCount>> = localTmsDataSource.getPhotoCountsForEveryCheckpointByFacilityUuid(facilityUuid)

    override suspend fun logout(): Result<Unit, DataError.Network> {
        // Each exception becomes a DataError.Network value. For example, a host that cannot be
        // resolved becomes NO_INTERNET, and any other failure becomes UNKNOWN.
        val callResult: Result<HttpResponse, DataError.Network> = try {
            val builder = HttpRequestBuilder().apply {
                url(constructRoute("/logout"))
                method = HttpMethod.Get
            }
            Result.Success(HttpStatement(builder, client).execute())
        } catch (e: UnresolvedAddressException) {
            e.printStackTrace()
            Result.Error(DataError.Network.NO_INTERNET)
        } catch (e: SerializationException) {
            e.printStackTrace()
            Result.Error(DataError.Network.SERIALIZATION)
        } catch (e: Exception) {
            // Coroutine cancellation is rethrown rather than turned into UNKNOWN, so a cancelled
            // logout still cancels its caller.
            if (e is CancellationException) throw e
            e.printStackTrace()
            Result.Error(DataError.Network.UNKNOWN)
        }

        val remoteResult: Result<Unit, DataError.Network> = when (callResult) {
            is Result.Error -> callResult
            is Result.Success -> {
                val response = callResult.data
                // Any 2xx status counts as success, while 404 falls through to UNKNOWN and 503
                // maps to SERVER_ERROR.
                when (response.status.value) {
                    in 200..299 -> {
                        try {
                            // body<Unit>() is read only on a 2xx status. If no transformation to
                            // Unit exists, the response is reported as SERIALIZATION.
                            Result.Success(response.body<Unit>())
                        } catch (e: NoTransformationFoundException) {
                            Result.Error(DataError.Network.SERIALIZATION)
                        }
                    }
                    401 -> Result.Error(DataError.Network.UNAUTHORIZED)
                    408 -> Result.Error(DataError.Network.REQUEST_TIMEOUT)
                    409 -> Result.Error(DataError.Network.CONFLICT)
                    413 -> Result.Error(DataError.Network.PAYLOAD_TOO_LARGE)
                    429 -> Result.Error(DataError.Network.TOO_MANY_REQUESTS)
                    in 500..599 -> Result.Error(DataError.Network.SERVER_ERROR)
                    else -> Result.Error(DataError.Network.UNKNOWN)
                }
            }
        }
        // The error type is kept, only the success value is dropped.
        val emptyResult = remoteResult.asEmptyResult()

        // The bearer token is cleared whatever the server answered
        client.authProviders
            .filterIsInstance<BearerAuthProvider>()
            .singleOrNull()
            ?.clearToken()
        // singleOrNull means a token is cleared only when exactly one BearerAuthProvider is
        // installed; with none or several, nothing is cleared.
        return emptyResult
    }
}
