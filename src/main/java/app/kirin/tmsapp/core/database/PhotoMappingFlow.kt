/*
 * Maps a database photo stream to domain Photos lazily: no work happens until collect subscribes
 * to the source.
 */
package app.kirin.tmsapp.core.database

import app.kirin.tmsapp.core.database.entity.PhotoEntity
import app.kirin.tmsapp.tms.domain.Photo

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Converts Flow<List<PhotoEntity>> into Flow<List<Photo>>
 */
internal class PhotoMappingFlow(
    private val flow: Flow<List<PhotoEntity>>
) : Flow<List<Photo>> {
    override suspend fun collect(collector: FlowCollector<List<Photo>>) {
        // Each collect call builds its own collector, so every subscriber runs a separate source
        // collection.
        flow.collect(PhotoMappingCollector(collector))
    }
}
