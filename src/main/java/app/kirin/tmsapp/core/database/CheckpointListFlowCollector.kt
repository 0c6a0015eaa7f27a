/*
 * Converts every list from the source element by element with toCheckpoint, keeping order and
 * size, then forwards the new list; an empty list is forwarded as empty.
 */
package app.kirin.tmsapp.core.database

import app.kirin.tmsapp.core.database.entity.CheckpointEntity
import app.kirin.tmsapp.core.database.mappers.toCheckpoint
import app.kirin.tmsapp.tms.domain.Checkpoint
import kotlinx.coroutines.flow.FlowCollector

class CheckpointListFlowCollector(
    private val collector: FlowCollector<List<Checkpoint>>
) : FlowCollector<List<CheckpointEntity>> {
    override suspend fun emit(value: List<CheckpointEntity>) {
        collector.emit(value.map { it.toCheckpoint() })
    }
}
