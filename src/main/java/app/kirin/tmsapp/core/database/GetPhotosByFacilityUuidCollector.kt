package app.kirin.tmsapp.core.database

import app.kirin.tmsapp.core.database.entity.PhotoEntity
import app.kirin.tmsapp.core.database.mappers.toPhoto
import app.kirin.tmsapp.tms.domain.Photo
import kotlinx.coroutines.flow.FlowCollector

class GetPhotosByFacilityUuidCollector<T>(private val flowCollector: FlowCollector<List<Photo>>) :
    FlowCollector<T> {
    /**
     * Upstream must emit List<PhotoEntity>; the cast checks only that the value is a List.
     */
    suspend override fun emit(value: T) =
        flowCollector.emit((value as List<PhotoEntity>).map(PhotoEntity::toPhoto))
}
