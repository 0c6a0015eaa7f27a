/*
 * Holds the same fields as the domain operation, in a form kotlinx serialization can turn into
 * JSON.
 */
package app.kirin.tmsapp.core.data.tms

import kotlinx.serialization.Serializable

@Serializable
data class TmsOperationInfoSerializable(
    val projectId: Int,
    val siteId: Int,
    val siteUuid: String,
    val facilityId: Int,
    val facilityUuid: String,
    val checkpointId: Int,
    val flashMode: Int,
)
