/*
 * Bridges photo entity lists to domain photo lists for a downstream collector, with one emission
 * out for each emission in.
 */
package app.kirin.tmsapp.core.database

import app.kirin.tmsapp.core.database.entity.PhotoEntity
import app.kirin.tmsapp.core.database.mappers.toPhoto
import app.kirin.tmsapp.tms.domain.Photo
import kotlinx.coroutines.flow.FlowCollector

/**
 * An empty list still emits an empty list downstream.
 */
class GetPhotosCollector(private val flowCollector: FlowCollector<List<Photo>>) : FlowCollector<List<PhotoEntity>> {
    /**
     * Suspends until the downstream collector finishes handling the mapped list.
     */
    override suspend fun emit(value: List<PhotoEntity>) =
        flowCollector.emit(value.map(PhotoEntity::toPhoto))
}
