/*
 * Converts each single project entity from upstream to a domain project and passes it on, with no
 * filtering or buffering in between.
 */
package app.kirin.tmsapp.core.database

import app.kirin.tmsapp.core.database.entity.ProjectEntity
import app.kirin.tmsapp.core.database.mappers.toProject
import app.kirin.tmsapp.tms.domain.Project
import kotlinx.coroutines.flow.FlowCollector

class GetProjectCollector(private val flowCollector: FlowCollector<Project>) : FlowCollector<ProjectEntity> {
    override suspend fun emit(value: ProjectEntity) =
        flowCollector.emit(value.toProject())
}
