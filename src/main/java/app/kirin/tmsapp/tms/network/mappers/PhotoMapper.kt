package app.kirin.tmsapp.tms.network.mappers

import app.kirin.tmsapp.tms.domain.Photo
import app.kirin.tmsapp.tms.network.dto.PhotoDto

/**
 * Several fields are renamed here: id becomes serverId, uriString becomes uri, filename becomes
 * name, latitude/longitude become lat/long.
 */
fun PhotoDto.toPhoto(): Photo =
    Photo(
        serverId = id,
        uuid = uuid,
        uri = uriString,
        name = filename,
        projectId = projectId,
        siteId = siteId,
        siteUuid = siteUuid,
        facilityId = facilityId,
        facilityUuid = facilityUuid,
        checkpointId = checkpointId,
        lat = latitude,
        long = longitude
    )
