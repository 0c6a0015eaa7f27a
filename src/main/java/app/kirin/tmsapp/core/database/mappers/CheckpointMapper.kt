/*
 * Converts checkpoints between the Room entity and the domain model, copying only id and name in
 * each direction.
 */
package app.kirin.tmsapp.core.database.mappers

import app.kirin.tmsapp.core.database.entity.CheckpointEntity
import app.kirin.tmsapp.tms.domain.Checkpoint

fun CheckpointEntity.toCheckpoint()  = Checkpoint(
    id = id,
    name = name
)

fun Checkpoint.toCheckpointEntity() = CheckpointEntity(
    id = id,
    name = name
)
