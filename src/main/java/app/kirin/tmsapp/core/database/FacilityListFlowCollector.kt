/*
 * Maps each emitted FacilityEntity list to a Facility list with toFacility, preserving order, and
 * hands it downstream.
 */
package app.kirin.tmsapp.core.database

import app.kirin.tmsapp.core.database.entity.FacilityEntity
import app.kirin.tmsapp.core.database.mappers.toFacility
import app.kirin.tmsapp.tms.domain.Facility
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

class FacilityListFlowCollector(
    private val collector: FlowCollector<List<Facility>>
) : FlowCollector<List<FacilityEntity>> {
    override suspend fun emit(facilityEntities: List<FacilityEntity>) {
        // Logs the full entity list at debug level on every emission, before conversion.
        Timber.tag("GGG").d("facilityEntities: $facilityEntities")
        collector.emit(facilityEntities.map { it.toFacility() })
    }
}
