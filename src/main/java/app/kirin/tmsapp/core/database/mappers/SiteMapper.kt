/*
 * Converts sites between Room entities and domain objects, storing timestamps as text.
 */
package app.kirin.tmsapp.core.database.mappers

import app.kirin.tmsapp.core.database.entity.SiteEntity
import app.kirin.tmsapp.core.domain.util.parseDateTime
import app.kirin.tmsapp.tms.domain.Site
import org.bson.types.ObjectId

/**
 * Unlike the facility mapper, blank timestamps go straight to parseDateTime, so its handling of
 * empty strings decides the result.
 */
fun SiteEntity.toSite() = Site(
    id = id,
    uuid = uuid,
    projectId = projectId,
    name = name,
    code = code,
    district = district,
    latitude = latitude,
    longitude = longitude,
    informedAt = parseDateTime(informedAt),
    finishedAt = parseDateTime(finishedAt)
)

/**
 * Null dates are stored as empty strings, matching the entity defaults.
 */
fun Site.toSiteEntity() = SiteEntity(
    id=id,
    uuid = uuid ?: ObjectId().toHexString(),
    projectId = projectId,
    name = name,
    code = code,
    district = district,
    latitude = latitude,
    longitude = longitude,
    informedAt = informedAt?.toInstant()?.toString() ?: "",
    finishedAt = finishedAt?.toInstant()?.toString() ?: ""
)
