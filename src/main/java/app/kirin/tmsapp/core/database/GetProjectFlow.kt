/*
 * Presents a flow of project entities as a flow of domain projects, converting each value through
 * GetProjectCollector while it is being collected.
 */
package app.kirin.tmsapp.core.database

import app.kirin.tmsapp.core.database.entity.ProjectEntity
import app.kirin.tmsapp.tms.domain.Project
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GetProjectFlow (
    private val upstream: Flow<ProjectEntity>
) : Flow<Project> {

    override suspend fun collect(collector: FlowCollector<Project>) {
        upstream.collect(
            GetProjectCollector(collector)
        )
    }
}
