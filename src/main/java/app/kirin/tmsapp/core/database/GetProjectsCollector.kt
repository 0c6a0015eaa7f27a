/*
 * Maps every project entity in each incoming list to a domain project and emits the new list, in
 * the same order, to the wrapped collector.
 */
package app.kirin.tmsapp.core.database

import app.kirin.tmsapp.core.database.entity.ProjectEntity
import app.kirin.tmsapp.core.database.mappers.toProject
import app.kirin.tmsapp.tms.domain.Project
import kotlinx.coroutines.flow.FlowCollector

class GetProjectsCollector(private val flowCollector: FlowCollector<List<Project>>) :
    FlowCollector<List<ProjectEntity>> {
    override suspend fun emit(value: List<ProjectEntity>) =
        flowCollector.emit(value.map(ProjectEntity::toProject))
}
