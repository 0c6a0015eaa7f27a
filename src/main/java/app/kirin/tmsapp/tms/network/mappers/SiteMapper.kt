package app.kirin.tmsapp.tms.network.mappers

import app.kirin.tmsapp.core.domain.util.parseDateTime
import app.kirin.tmsapp.tms.domain.Site
import app.kirin.tmsapp.tms.network.dto.SiteDto

/**
 * Coordinates are converted to Double here (0.0 when empty), while informedAt and finishedAt both
 * go through parseDateTime.
 */
fun SiteDto.toSite(): Site {
    return Site(
        id = id,
        uuid = uuid,
        projectId = projectId,
        name = name,
        code = code,
        district = district,
        latitude = latitude.toDoubleOrNull() ?: 0.0,
        longitude = longitude.toDoubleOrNull() ?: 0.0,
        informedAt = parseDateTime(informedAt),
        finishedAt = parseDateTime(finishedAt)
    )
}
