/*
 * Converts a network facility into the domain Facility, copying its ids and name and parsing its
 * two timestamps.
 */
package app.kirin.tmsapp.tms.network.mappers

import app.kirin.tmsapp.core.domain.util.parseDateTime
import app.kirin.tmsapp.core.domain.util.parseDoneAtDateTime
import app.kirin.tmsapp.tms.domain.Facility
import app.kirin.tmsapp.tms.network.dto.FacilityDto

/**
 * doneAt goes through parseDoneAtDateTime rather than parseDateTime, so its parsing can differ
 * from scheduledAt's.
 */
fun FacilityDto.toFacility(): Facility {
    return Facility(
        id = id,
        uuid = uuid,
        siteId = siteId,
        siteUuid = siteUuid,
        name = name,
        scheduledAt = parseDateTime(scheduledAt),
        doneAt = parseDoneAtDateTime(doneAt)
    )
}
