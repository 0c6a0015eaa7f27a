/*
 * Maps a database site stream to domain Sites lazily: no work happens until collect subscribes to
 * the source.
 */
package app.kirin.tmsapp.core.database

import app.kirin.tmsapp.core.database.entity.SiteEntity
import app.kirin.tmsapp.tms.domain.Site

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Converts Flow<List<SiteEntity>> into Flow<List<Site>>
 */
internal class SiteMappingFlow(
    private val flow: Flow<List<SiteEntity>>
) : Flow<List<Site>> {
    override suspend fun collect(collector: FlowCollector<List<Site>>) {
        // Each collect call builds its own collector, so every subscriber runs a separate source
        // collection.
        flow.collect(SiteMappingCollector(collector))
    }
}
