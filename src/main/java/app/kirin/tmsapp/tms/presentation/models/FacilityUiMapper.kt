/*
 * Converts facilities to and from FacilityUi: ids become strings and come back through toInt, and
 * times are formatted on the way out and rebuilt with the shared parse helpers on the way back.
 */
package app.kirin.tmsapp.tms.presentation.models

import app.kirin.tmsapp.core.domain.util.parseDateTime
import app.kirin.tmsapp.core.domain.util.parseDoneAtDateTime
import app.kirin.tmsapp.tms.domain.Facility
import java.time.format.DateTimeFormatter

fun Facility.toFacilityUi(): FacilityUi {
    // Only doneAt uses this pattern, and a null doneAt becomes an empty string; scheduledAt goes
    // through toString instead.
    val pattern = "yyyy-MM-dd HH:mm:ss"
    return FacilityUi(
        id = this.id.toString(),
        uuid = uuid.orEmpty(),
        name = name,
        siteId = siteId.toString(),
        siteUuid = siteUuid.orEmpty(),
        scheduledAt = scheduledAt.toString(),
        doneAt = doneAt?.format(DateTimeFormatter.ofPattern(pattern)).orEmpty(),
    )
}

/**
 * toInt throws NumberFormatException on a blank or non-numeric id or siteId, such as the default
 * empty string.
 */
fun FacilityUi.toFacility(): Facility {
    return Facility(
        this.id.toInt(),
        this.uuid,
        this.siteId.toInt(),
        this.siteUuid,
        this.name,
        parseDateTime(this.scheduledAt),
        parseDoneAtDateTime(this.doneAt),
    )
}
