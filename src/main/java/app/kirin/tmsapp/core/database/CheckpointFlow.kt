/*
 * Turns a cold flow of CheckpointEntity values into a flow of domain Checkpoint values, converting
 * each item as it arrives.
 */
package app.kirin.tmsapp.core.database

import app.kirin.tmsapp.core.database.entity.CheckpointEntity
import app.kirin.tmsapp.tms.domain.Checkpoint
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CheckpointFlow(
    private val source: Flow<CheckpointEntity>
) : Flow<Checkpoint> {

    override suspend fun collect(collector: FlowCollector<Checkpoint>) {
        source.collect(CheckpointFlowCollector(collector))
    }
}
