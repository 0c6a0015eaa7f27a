/*
 * Adapts a flow of single PhotoEntity values to a flow of Photo values, wrapping the collector in
 * PhotoFlowCollector each time collection starts.
 */
package app.kirin.tmsapp.core.database

import app.kirin.tmsapp.core.database.entity.PhotoEntity
import app.kirin.tmsapp.tms.domain.Photo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PhotoFlow(
    private val source: Flow<PhotoEntity>
) : Flow<Photo> {

    override suspend fun collect(collector: FlowCollector<Photo>) {
        source.collect(PhotoFlowCollector(collector))
    }
}
