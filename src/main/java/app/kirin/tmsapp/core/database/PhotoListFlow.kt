/*
 * Wraps a flow of PhotoEntity lists so collectors receive Photo lists, delegating the conversion
 * of each emission to PhotoListFlowCollector.
 */
package app.kirin.tmsapp.core.database

import app.kirin.tmsapp.core.database.entity.PhotoEntity
import app.kirin.tmsapp.tms.domain.Photo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PhotoListFlow(
    private val source: Flow<List<PhotoEntity>>
) : Flow<List<Photo>> {

    override suspend fun collect(collector: FlowCollector<List<Photo>>) {
        source.collect(PhotoListFlowCollector(collector))
    }
}
