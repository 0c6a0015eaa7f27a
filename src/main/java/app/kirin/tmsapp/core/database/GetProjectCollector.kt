package app.kirin.tmsapp.core.database

import app.kirin.tmsapp.core.database.entity.ProjectEntity
import app.kirin.tmsapp.core.database.mappers.toProject
import app.kirin.tmsapp.tms.domain.Project
import kotlinx.coroutines.flow.FlowCollector

class GetProjectCollector<T>(private val flowCollector: FlowCollector<Project>) : FlowCollector<T> {
    /**
     * Expects a non-null ProjectEntity; a null or other value fails the cast.
     */
    override suspend fun emit(value: T) =
        flowCollector.emit((value as ProjectEntity).toProject())
}
