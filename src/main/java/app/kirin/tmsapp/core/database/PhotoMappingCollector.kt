package app.kirin.tmsapp.core.database

import app.kirin.tmsapp.core.database.entity.PhotoEntity
import app.kirin.tmsapp.core.database.mappers.toPhoto
import app.kirin.tmsapp.tms.domain.Photo

import kotlinx.coroutines.flow.FlowCollector

internal class PhotoMappingCollector<T>(
    private val collector: FlowCollector<List<Photo>>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // T is not checked: each value must be a List<PhotoEntity>. An element of another type
        // fails when it is mapped, not at the cast. An empty list emits an empty list.
        val photos = (value as List<PhotoEntity>).map { it.toPhoto() }
        collector.emit(photos)
    }
}
