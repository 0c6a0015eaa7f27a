/*
 * Converts each PhotoEntity with toPhoto and emits the result to the wrapped Photo collector, one
 * value per upstream emission.
 */
package app.kirin.tmsapp.core.database

import app.kirin.tmsapp.core.database.entity.PhotoEntity
import app.kirin.tmsapp.core.database.mappers.toPhoto
import app.kirin.tmsapp.tms.domain.Photo
import kotlinx.coroutines.flow.FlowCollector

class PhotoFlowCollector(
    private val collector: FlowCollector<Photo>
) : FlowCollector<PhotoEntity> {

    override suspend fun emit(value: PhotoEntity) {
        collector.emit(value.toPhoto())
    }
}
