/*
 * Converts a network checkpoint into the domain Checkpoint, copying only its id and name.
 */
package app.kirin.tmsapp.tms.network.mappers

import app.kirin.tmsapp.tms.domain.Checkpoint
import app.kirin.tmsapp.tms.network.dto.CheckpointDto

fun CheckpointDto.toCheckpoint(): Checkpoint {
    return Checkpoint(
        id = id,
        name = name
    )
}
