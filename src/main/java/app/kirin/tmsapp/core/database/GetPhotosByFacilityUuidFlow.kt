/*
 * Exposes a flow of photo entity lists as a flow of domain photo lists by routing upstream
 * emissions through GetPhotosByFacilityUuidCollector.
 */
package app.kirin.tmsapp.core.database

import app.kirin.tmsapp.core.database.entity.PhotoEntity
import app.kirin.tmsapp.tms.domain.Photo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GetPhotosByFacilityUuidFlow(
    private val upstream: Flow<List<PhotoEntity>>
) : Flow<List<Photo>> {

    /**
     * Each call starts a fresh collection of upstream and returns only when upstream completes.
     */
    override suspend fun collect(collector: FlowCollector<List<Photo>>) {
        upstream.collect(
            GetPhotosByFacilityUuidCollector(
                flowCollector = collector
            )
        )
    }
}
