/*
 * Forwards each CheckpointEntity to the wrapped Checkpoint collector after toCheckpoint converts
 * it; an exception from the conversion or from downstream ends the source's collection.
 */
package app.kirin.tmsapp.core.database

import app.kirin.tmsapp.core.database.entity.CheckpointEntity
import app.kirin.tmsapp.core.database.mappers.toCheckpoint
import app.kirin.tmsapp.tms.domain.Checkpoint
import kotlinx.coroutines.flow.FlowCollector

class CheckpointFlowCollector(
    private val collector: FlowCollector<Checkpoint>
) : FlowCollector<CheckpointEntity> {

    override suspend fun emit(value: CheckpointEntity) {
        collector.emit(value.toCheckpoint())
    }
}
