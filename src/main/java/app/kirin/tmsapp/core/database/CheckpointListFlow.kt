/*
 * Exposes a flow of CheckpointEntity lists as a flow of Checkpoint lists; each collect call starts
 * the source and wraps the collector in CheckpointListFlowCollector.
 */
package app.kirin.tmsapp.core.database

import app.kirin.tmsapp.core.database.entity.CheckpointEntity
import app.kirin.tmsapp.tms.domain.Checkpoint
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CheckpointListFlow(
    private val source: Flow<List<CheckpointEntity>>
) : Flow<List<Checkpoint>> {
    override suspend fun collect(collector: FlowCollector<List<Checkpoint>>) {
        source.collect(CheckpointListFlowCollector(collector))
    }
}
