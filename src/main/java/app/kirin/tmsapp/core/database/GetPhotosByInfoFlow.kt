/*
 * Wraps a flow of photo entity lists so collectors receive domain photos instead; the conversion
 * runs inside GetPhotosByInfoCollector during collection.
 */
package app.kirin.tmsapp.core.database

import app.kirin.tmsapp.core.database.entity.PhotoEntity
import app.kirin.tmsapp.tms.domain.Photo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GetPhotosByInfoFlow(
    private val upstream: Flow<List<PhotoEntity>>
) : Flow<List<Photo>> {
    /**
     * Exceptions from upstream or from the downstream collector propagate out of this call.
     */
    override suspend fun collect(collector: FlowCollector<List<Photo>>) = upstream.collect(
        GetPhotosByInfoCollector(collector)
    )
}
