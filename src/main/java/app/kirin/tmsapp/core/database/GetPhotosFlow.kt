/*
 * Turns an upstream flow of photo entity lists into a flow of domain photo lists by collecting it
 * through GetPhotosCollector.
 */
package app.kirin.tmsapp.core.database

import app.kirin.tmsapp.core.database.entity.PhotoEntity
import app.kirin.tmsapp.tms.domain.Photo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GetPhotosFlow(
    private val upstream: Flow<List<PhotoEntity>>
) : Flow<List<Photo>> {

    /**
     * Upstream is collected again on every call.
     */
    override suspend fun collect(collector: FlowCollector<List<Photo>>) {
        upstream.collect(
            GetPhotosCollector(
                flowCollector = collector
            )
        )
    }
}
