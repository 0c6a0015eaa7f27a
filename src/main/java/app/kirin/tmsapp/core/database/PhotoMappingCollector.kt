/*
 * Converts each emitted list of photo entities into domain Photos and passes the result to the
 * wrapped downstream collector.
 */
package app.kirin.tmsapp.core.database

import app.kirin.tmsapp.core.database.entity.PhotoEntity
import app.kirin.tmsapp.core.database.mappers.toPhoto
import app.kirin.tmsapp.tms.domain.Photo

import kotlinx.coroutines.flow.FlowCollector

internal class PhotoMappingCollector(
    private val collector: FlowCollector<List<Photo>>
) : FlowCollector<List<PhotoEntity>> {
    /**
     * Mapping keeps list order, giving one Photo per entity, and suspends until downstream accepts
     * the list.
     */
    override suspend fun emit(value: List<PhotoEntity>) {
        // An empty list emits an empty list.
        collector.emit(value.map { it.toPhoto() })
    }
}
