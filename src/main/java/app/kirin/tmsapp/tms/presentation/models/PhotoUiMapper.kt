/*
 * Converts photos between the domain model and the UI model, which keeps every number as text. The
 * two functions are inverses for valid values.
 */
package app.kirin.tmsapp.tms.presentation.models

import app.kirin.tmsapp.tms.domain.Photo

/**
 * A null uuid throws NullPointerException here. Numbers become text, e.g. latitude 1.5 becomes
 * "1.5".
 */
fun Photo.toPhotoUi(): PhotoUi {
    return PhotoUi(
        id = id.toString(),
        uuid = uuid!!,
        uriString = uriString,
        filename = filename,
        projectId = projectId.toString(),
        siteId = siteId.toString(),
        siteUuid = siteUuid,
        facilityId = facilityId.toString(),
        facilityUuid = facilityUuid,
        checkpointId = checkpointId.toString(),
        latitude = latitude.toString(),
        longitude = longitude.toString()
    )
}

fun PhotoUi.toPhoto(): Photo {
    return Photo(
        id = id.toInt(),
        uuid = uuid,
        uriString = uriString,
        filename = filename,
        projectId = projectId.toInt(),
        siteId = siteId.toInt(),
        siteUuid = siteUuid,
        facilityId = facilityId.toInt(),
        facilityUuid = facilityUuid,
        checkpointId = checkpointId.toInt(),
        latitude = latitude.toDouble(),
        longitude = longitude.toDouble()
    )
}
