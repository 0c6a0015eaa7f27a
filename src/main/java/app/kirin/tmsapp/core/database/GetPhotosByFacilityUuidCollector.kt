/*
 * Adapts a collector of domain photo lists so it can receive photo entity lists, converting each
 * list as it arrives.
 */
package app.kirin.tmsapp.core.database

import app.kirin.tmsapp.core.database.entity.PhotoEntity
import app.kirin.tmsapp.core.database.mappers.toPhoto
import app.kirin.tmsapp.tms.domain.Photo
import kotlinx.coroutines.flow.FlowCollector

class GetPhotosByFacilityUuidCollector(private val flowCollector: FlowCollector<List<Photo>>) :
    FlowCollector<List<PhotoEntity>> {
    /**
     * Maps element by element, so the output list keeps the input's order and size.
     */
    override suspend fun emit(value: List<PhotoEntity>) =
        flowCollector.emit(value.map(PhotoEntity::toPhoto))
}
