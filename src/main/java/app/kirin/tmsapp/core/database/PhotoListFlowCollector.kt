/*
 * Maps every emitted PhotoEntity list to a new Photo list of the same size and order via toPhoto
 * before passing it downstream; empty lists pass through empty.
 */
package app.kirin.tmsapp.core.database

import app.kirin.tmsapp.core.database.entity.PhotoEntity
import app.kirin.tmsapp.core.database.mappers.toPhoto
import app.kirin.tmsapp.tms.domain.Photo
import kotlinx.coroutines.flow.FlowCollector

class PhotoListFlowCollector(
    private val collector: FlowCollector<List<Photo>>
) : FlowCollector<List<PhotoEntity>> {
    override suspend fun emit(value: List<PhotoEntity>) {
        collector.emit(value.map { it.toPhoto() })
    }
}
