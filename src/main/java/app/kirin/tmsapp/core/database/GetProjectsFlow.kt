/*
 * Exposes a flow of project entity lists as a flow of domain project lists; nothing is mapped
 * until a collector calls collect.
 */
package app.kirin.tmsapp.core.database

import app.kirin.tmsapp.core.database.entity.ProjectEntity
import app.kirin.tmsapp.tms.domain.Project
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GetProjectsFlow(
    private val upstream: Flow<List<ProjectEntity>>
) : Flow<List<Project>> {

    override suspend fun collect(collector: FlowCollector<List<Project>>) {
        upstream.collect(
            GetProjectsCollector(collector)
        )
    }
}
