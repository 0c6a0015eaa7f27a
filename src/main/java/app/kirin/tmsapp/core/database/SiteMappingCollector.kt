package app.kirin.tmsapp.core.database

import app.kirin.tmsapp.core.database.entity.SiteEntity
import app.kirin.tmsapp.core.database.mappers.toSite
import app.kirin.tmsapp.tms.domain.Site

import kotlinx.coroutines.flow.FlowCollector

internal class SiteMappingCollector<T>(
    private val collector: FlowCollector<List<Site>>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // T is not checked: each value must be a List<SiteEntity>. An element of another type
        // fails when it is mapped, not at the cast. An empty list emits an empty list.
        val sites = (value as List<SiteEntity>).map { it.toSite() }
        collector.emit(sites)
    }
}
