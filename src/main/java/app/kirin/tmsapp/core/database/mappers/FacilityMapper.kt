/*
 * Converts facilities between Room entities and domain objects, storing timestamps as strings.
 */
package app.kirin.tmsapp.core.database.mappers

import app.kirin.tmsapp.core.database.entity.FacilityEntity
import app.kirin.tmsapp.core.domain.util.parseDateTime
import app.kirin.tmsapp.tms.domain.Facility
import org.bson.types.ObjectId

/**
 * Blank stored timestamps become null instead of being passed to parseDateTime.
 */
fun FacilityEntity.toFacility() = Facility(
    id = id,
    uuid = uuid,
    siteId = siteId,
    siteUuid = siteUuid,
    name = name,
    scheduledAt = if(scheduledAt.isBlank()) null else parseDateTime(scheduledAt),
    doneAt = if(doneAt.isBlank()) null else parseDateTime(doneAt)
)

/**
 * A null uuid gets a new ObjectId, a null siteUuid becomes empty, and dates are stored as Instant
 * strings or empty.
 */
fun Facility.toFacilityEntity() = FacilityEntity(
    id = id,
    uuid = uuid?: ObjectId().toHexString(),
    siteId = siteId,
    siteUuid = siteUuid ?: "",
    name = name,
    scheduledAt = scheduledAt?.toInstant()?.toString() ?: "",
    doneAt = doneAt?.toInstant()?.toString() ?: ""
)
