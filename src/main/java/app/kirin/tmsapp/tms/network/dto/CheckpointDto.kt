/*
 * Checkpoint id and name for kotlinx.serialization; neither field has a default, so decoding needs
 * both.
 */
package app.kirin.tmsapp.tms.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class CheckpointDto(
    val id: Int,
    val name: String
)
