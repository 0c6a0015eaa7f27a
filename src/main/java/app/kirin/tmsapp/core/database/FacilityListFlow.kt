/*
 * Presents a flow of FacilityEntity lists as a flow of Facility lists, collecting the source only
 * when collect runs and mapping through FacilityListFlowCollector.
 */
package app.kirin.tmsapp.core.database

import app.kirin.tmsapp.tms.domain.Facility
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.kirin.tmsapp.core.database.entity.FacilityEntity

class FacilityListFlow(
    private val source: Flow<List<FacilityEntity>>
) : Flow<List<Facility>> {
    override suspend fun collect(collector: FlowCollector<List<Facility>>) {
        source.collect(FacilityListFlowCollector(collector))
    }
}
