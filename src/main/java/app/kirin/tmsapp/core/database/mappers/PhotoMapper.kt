/*
 * Copies photo data between the domain model and the Room entity, including its links to project,
 * site, facility and checkpoint.
 */
package app.kirin.tmsapp.core.database.mappers

import app.kirin.tmsapp.core.database.entity.PhotoEntity
import app.kirin.tmsapp.tms.domain.Photo
import org.bson.types.ObjectId

/**
 * The only change on the way in is that a null uuid is replaced by a new ObjectId hex string.
 */
fun Photo.toPhotoEntity() = PhotoEntity(
    id = id,
    uuid = uuid ?: ObjectId().toHexString(),
    uriString = uriString,
    filename = filename,
    projectId = projectId,
    siteId = siteId,
    siteUuid = siteUuid,
    facilityId = facilityId,
    facilityUuid = facilityUuid,
    checkpointId = checkpointId,
    latitude = latitude,
    longitude = longitude,
)

/**
 * No values are transformed on the way back.
 */
fun PhotoEntity.toPhoto() = Photo(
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
