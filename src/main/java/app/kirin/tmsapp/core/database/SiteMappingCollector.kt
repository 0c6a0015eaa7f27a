/*
 * Converts each emitted list of site entities into domain Sites and passes the result to the
 * wrapped downstream collector.
 */
package app.kirin.tmsapp.core.database

import app.kirin.tmsapp.core.database.entity.SiteEntity
import app.kirin.tmsapp.core.database.mappers.toSite
import app.kirin.tmsapp.tms.domain.Site

import kotlinx.coroutines.flow.FlowCollector

internal class SiteMappingCollector(
    private val collector: FlowCollector<List<Site>>
) : FlowCollector<List<SiteEntity>> {
    /**
     * Mapping keeps list order, giving one Site per entity, and suspends until downstream accepts
     * the list.
     */
    override suspend fun emit(value: List<SiteEntity>) {
        // An empty list emits an empty list.
        collector.emit(value.map { it.toSite() })
    }
}
