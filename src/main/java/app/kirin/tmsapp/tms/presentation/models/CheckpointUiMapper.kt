/*
 * Maps both checkpoint domain types into CheckpointUi, turning numeric fields into strings.
 */
package app.kirin.tmsapp.tms.presentation.models

import app.kirin.tmsapp.tms.domain.Checkpoint
import app.kirin.tmsapp.tms.domain.CheckpointPhotoCount

/**
 * Plain checkpoints carry no count, so photoCount keeps its default of "0".
 */
fun Checkpoint.toCheckpointUi(): CheckpointUi {
    return CheckpointUi(
        id = id.toString(),
        name = name
    )
}

fun CheckpointPhotoCount.toCheckpointUi(): CheckpointUi {
    return CheckpointUi(
        id = id.toString(),
        name = name,
        photoCount = photoCount.toString()
    )
}
