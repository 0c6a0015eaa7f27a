/*
 * Fetches and posts project, site, facility, checkpoint and photo data over HTTP with a Ktor
 * client, and returns typed Result values instead of throwing. A request method builds its route
 * with constructRoute and sends the request inside safeCall. safeCall turns transport exceptions
 * into errors and passes the response to responseToResult, which maps the status code and parses
 * the body into a response DTO. The private map extension, or an explicit when, then converts the
 * DTO's data into domain objects with the mapper functions and passes errors through unchanged.
 * The class keeps no state besides the injected client.
 */
package app.kirin.tmsapp.tms.network

import app.kirin.tmsapp.core.data.networking.constructRoute
import app.kirin.tmsapp.core.domain.tms.RemoteTmsDataSource
import app.kirin.tmsapp.core.domain.util.DataError
import app.kirin.tmsapp.core.domain.util.Error
import app.kirin.tmsapp.core.domain.util.Result
import app.kirin.tmsapp.tms.domain.Checkpoint
import app.kirin.tmsapp.tms.domain.Facility
import app.kirin.tmsapp.tms.domain.Photo
import app.kirin.tmsapp.tms.domain.Project
import app.kirin.tmsapp.tms.domain.Site
import app.kirin.tmsapp.tms.network.dto.CheckpointResponseDto
import app.kirin.tmsapp.tms.network.dto.CreatePhotoResponseDto
import app.kirin.tmsapp.tms.network.dto.FacilitiesResponseDto
import app.kirin.tmsapp.tms.network.dto.FacilityReportDoneResponseDto
import app.kirin.tmsapp.tms.network.dto.ProjectsResponseDto
import app.kirin.tmsapp.tms.network.dto.SitesResponseDto
import app.kirin.tmsapp.tms.network.mappers.toCheckpoint
import app.kirin.tmsapp.tms.network.mappers.toFacility
import app.kirin.tmsapp.tms.network.mappers.toPhoto
import app.kirin.tmsapp.tms.network.mappers.toProject
import app.kirin.tmsapp.tms.network.mappers.toSite

import io.ktor.client.HttpClient
import io.ktor.client.call.NoTransformationFoundException
import io.ktor.client.call.body
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.forms.submitForm
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.parameters
import io.ktor.serialization.ContentConvertException

import java.nio.channels.UnresolvedAddressException
import java.time.format.DateTimeFormatter
import java.util.concurrent.CancellationException

import kotlinx.serialization.SerializationException

import timber.log.Timber

/**
 * Uses only the injected client and does no caching or retrying, so each call sends exactly one
 * request.
 */
class KtorRemoteTmsDataSource(
    private val httpClient: HttpClient,
): RemoteTmsDataSource {

    /**
     * The DTO wraps the list in a data field, so an empty list from the server becomes an empty
     * Success, not an error.
     */
    override suspend fun getProjects(): Result<List<Project>, DataError.Network> {
        Timber.tag("TAG").d("Remote: getProject")
        return safeCall<ProjectsResponseDto> {
            httpClient.get(
                urlString = constructRoute("/projects")
            )
        }.map { projects ->
            projects.data.map {project ->
                project.toProject()
            }
        }
    }

    override suspend fun postProject(): Result<Project, DataError.Network> {
        TODO("Not yet implemented")
    }

    override suspend fun deleteProject(id: Int): Result<Unit, DataError.Network> {
        TODO("Not yet implemented")
    }

    /**
     * The project id is placed in the path, so projectId 7 requests /projects/7/sites.
     */
    override suspend fun getSites(projectId: Int): Result<List<Site>, DataError.Network> {
        return safeCall<SitesResponseDto> {
            httpClient.get(
                urlString = constructRoute("/projects/${projectId}/sites")
            )
        }.map { sites ->
            sites.data.map {site ->
                site.toSite()
            }
        }
    }

    /**
     * Uses the same DTO and mapping as getSites, but the route has no project and the client does
     * no filtering.
     */
    override suspend fun getScheduledSites(): Result<List<Site>, DataError.Network> {
        return safeCall<SitesResponseDto> {
            httpClient.get(
                urlString = constructRoute("/sites")
            )
        }.map { sites ->
            sites.data.map {site ->
                site.toSite()
            }
        }
    }

    /**
     * The site id is placed in the path, so siteId 3 requests /sites/3/facilities.
     */
    override suspend fun getFacilities(siteId: Int): Result<List<Facility>, DataError.Network> {
        return safeCall<FacilitiesResponseDto> {
            httpClient.get(
                urlString = constructRoute("/sites/${siteId}/facilities")
            )
        }.map { facilities ->
            facilities.data.map {facility ->
                facility.toFacility()
            }
        }
    }

    override suspend fun getScheduledFacilities(): Result<List<Facility>, DataError.Network> {
        return safeCall<FacilitiesResponseDto> {
            httpClient.get(
                urlString = constructRoute("/facilities")
            )
        }.map { facilities ->
            facilities.data.map {facility ->
                facility.toFacility()
            }
        }
    }

    /**
     * Sends a URL-encoded form with submitForm and returns the facility the server sends back, not
     * the argument.
     */
    override suspend fun reportFacilityDoneAt(facility: Facility): Result<Facility, DataError.Network> {
        val result = safeCall<FacilityReportDoneResponseDto> {
            httpClient.submitForm(
                url = constructRoute("/facilities/${facility.id}/report-done"),
                formParameters = parameters {
                    // A null doneAt is sent as an empty string instead of leaving the field out.
                    // Non-null values use a 24-hour pattern with seconds, a space separator and no
                    // zone.
                    append("done_at", facility.doneAt?.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")) ?: "")
                }
            )
        }
        Timber.tag("GGG").d("reportFacilityDoneAt response: $result")
        // This does what map does, written out by hand. The error is rebuilt so that its success
        // type changes from the DTO to Facility.
        return when (result) {
            is Result.Error -> Result.Error(result.error)
            is Result.Success -> {
                Result.Success(result.data.data.toFacility())
            }
        }
    }

    override suspend fun getCheckpoints(): Result<List<Checkpoint>, DataError.Network> {
        return safeCall<CheckpointResponseDto> {
            httpClient.get(
                urlString = constructRoute("/checkpoints")
            )
        }.map { checkpoints ->
            checkpoints.data.map { checkpoint ->
                checkpoint.toCheckpoint()
            }
        }
    }

    override suspend fun postPhoto(
        photo: Photo,
        photoPicture: ByteArray
    ): Result<Photo, DataError.Network> {
        Timber.tag("GGG").d("KtorRemoteTmsDataSource: postPhoto")
        val result = safeCall<CreatePhotoResponseDto> {
            // All metadata goes as text parts through toString, and the uuid is sent in its string
            // form.
            val formData = formData {
                append("uuid", photo.uuid.toString())
                append("uri_string", photo.uriString)
                append("filename", photo.filename)
                append("project_id", photo.projectId.toString())
                append("site_uuid", photo.siteUuid)
                append("site_id", photo.siteId.toString())
                append("facility_uuid", photo.facilityUuid)
                append("facility_id", photo.facilityId.toString())
                append("checkpoint_id", photo.checkpointId.toString())
                append("latitude", photo.latitude.toString())
                append("longitude", photo.longitude.toString())
                // The picture bytes go as a binary part labeled as JPEG. Its Content-Disposition
                // filename is the same value as the text filename field.
                append("image", photoPicture, Headers.build {
                    append(HttpHeaders.ContentType, "image/jpeg")
                    append(HttpHeaders.ContentDisposition, "filename=\"${photo.filename}\"")
                })
            }
            // MultiPartFormDataContent sets the multipart content type and boundary, so no header
            // is set by hand here.
            httpClient.post {
                url(constructRoute("/photos"))
                setBody(MultiPartFormDataContent(formData))
            }
        }
        Timber.tag("GGG").d("KtorRemoteTmsDataSource: postPhoto response: $result")
        // A success returns the Photo mapped from the server's response, so fields the server
        // fills in reach the caller.
        return when(result) {
            is Result.Success -> {
                Result.Success(result.data.data.toPhoto())
            }
            is Result.Error -> {
                Result.Error(result.error)
            }
        }
    }
}

// Runs the request and turns network, serialization and other failures into errors.
private suspend inline fun <reified T> safeCall(
    execute: () -> HttpResponse
): Result<T, DataError.Network> {
    // Only exceptions thrown while sending or receiving are caught here. responseToResult is
    // called outside the try, so body parsing is covered only by its own catches.
    val response = try {
        execute()
    } catch (e: UnresolvedAddressException) {
        e.printStackTrace()
        // An unresolvable host is reported as NO_INTERNET.
        return Result.Error(DataError.Network.NO_INTERNET)
    } catch (e: SerializationException) {
        e.printStackTrace()
        return Result.Error(DataError.Network.SERIALIZATION)
    } catch (e: Exception) {
        // Cancellation is rethrown so that coroutine cancellation propagates instead of being
        // reported as UNKNOWN.
        if (e is CancellationException) throw e
        e.printStackTrace()
        return Result.Error(DataError.Network.UNKNOWN)
    }
    return responseToResult(response)
}

// Maps the HTTP status code to a success with the parsed body or to a network error.
private suspend inline fun <reified T> responseToResult(
    response: HttpResponse
): Result<T, DataError.Network> {
    // Worked cases: 204 still tries to parse a body, 404 falls to else and gives UNKNOWN, and 503
    // gives SERVER_ERROR.
    return when (response.status.value) {
        in 200..299 -> {
            try {
                // Because T is reified, body<T>() picks the deserializer for the caller's DTO. A
                // body that doesn't fit T becomes SERIALIZATION, while other exceptions from body
                // propagate to the caller.
                Result.Success(response.body<T>())
            } catch (e: NoTransformationFoundException) {
                Result.Error(DataError.Network.SERIALIZATION)
            } catch (e: ContentConvertException) {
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

/**
 * Applies the transform only on success and rebuilds an error so it has the new success type.
 * Because the function is inline, the lambda can run inside the suspend callers without extra
 * allocation.
 */
private inline fun <T, E : Error, R> Result<T, E>.map(map: (T) -> R): Result<R, E> {
    return when (this) {
        is Result.Error -> Result.Error(error)
        is Result.Success -> Result.Success(map(data))
    }
}
