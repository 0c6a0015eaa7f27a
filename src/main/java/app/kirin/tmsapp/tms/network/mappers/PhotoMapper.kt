package app.kirin.tmsapp.tms.network.mappers

import app.kirin.tmsapp.tms.domain.Photo
import app.kirin.tmsapp.tms.network.dto.PhotoDto

/**
 * Maps the server's photo to the domain Photo field for field; the server's id marks it uploaded.
 */
fun PhotoDto.toPhoto(): Photo =
    Photo(
        id = id,
        uuid = uuid,
        uriString = uriString,
        filename = filename,
        projectId = projectId,
        siteId = siteId,
        siteUuid = siteUuid,
        facilityId = facilityId,
        facilityUuid = facilityUuid,
        checkpointId = checkpointId,
        latitude = latitude,
        longitude = longitude
    )
