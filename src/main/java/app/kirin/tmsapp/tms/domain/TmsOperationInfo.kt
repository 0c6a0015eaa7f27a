/*
 * Bundles project, site, facility and checkpoint ids with a flash mode in one immutable value.
 */
package app.kirin.tmsapp.tms.domain

data class TmsOperationInfo(
    val projectId: Int = 0,
    val siteId: Int = 0,
    val siteUuid: String = "",
    val facilityId: Int = 0,
    val facilityUuid: String = "",
    val checkpointId: Int = 0,
    val flashMode: Int = 0
)
