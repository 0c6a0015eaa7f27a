package app.kirin.tmsapp.core.database

import app.kirin.tmsapp.core.database.entity.PhotoEntity
import app.kirin.tmsapp.core.database.mappers.toPhoto
import app.kirin.tmsapp.tms.domain.Photo
import kotlinx.coroutines.flow.FlowCollector

/**
 * Upstream must emit List<PhotoEntity>; an empty list still emits an empty list downstream.
 */
class GetPhotosCollector<T>(private val flowCollector: FlowCollector<List<Photo>>) : FlowCollector<T> {
    override suspend fun emit(value: T) =
        flowCollector.emit((value as List<PhotoEntity>).map(PhotoEntity::toPhoto))
}
