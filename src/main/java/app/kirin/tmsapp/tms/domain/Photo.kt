/*
 * Describes a photo: its uri string and filename, the project, site, facility and checkpoint it
 * belongs to, and coordinates; only id and uuid lack defaults.
 */
package app.kirin.tmsapp.tms.domain

data class Photo(
    val id: Int,
    val uuid: String?,

    val uriString: String = "",
    val filename: String = "",

    val projectId: Int = 0,
    val siteId: Int = 0,
    val siteUuid: String = "",
    val facilityId: Int = 0,
    val facilityUuid: String = "",
    val checkpointId: Int = 0,

    val latitude: Double = 0.0,
    val longitude: Double = 0.0

)
