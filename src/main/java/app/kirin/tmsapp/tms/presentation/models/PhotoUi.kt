/*
 * Holds a photo's identifiers, file location, owning project, site, facility and checkpoint, and
 * its coordinates, all as strings defaulting to empty.
 */
package app.kirin.tmsapp.tms.presentation.models

data class PhotoUi(
    val id: String = "",
    val uuid: String = "",
    val name: String = "",
    val uriString: String = "",
    val filename: String = "",
    val projectId: String = "",
    val siteId: String = "",
    val siteUuid: String = "",
    val facilityId: String = "",
    val facilityUuid: String = "",
    val checkpointId: String = "",
    val latitude: String = "",
    val longitude: String = ""
)
