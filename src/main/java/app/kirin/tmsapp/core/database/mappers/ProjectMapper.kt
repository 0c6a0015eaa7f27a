/*
 * Converts projects between Room entity and domain model by copying id and name.
 */
package app.kirin.tmsapp.core.database.mappers

import app.kirin.tmsapp.core.database.entity.ProjectEntity
import app.kirin.tmsapp.tms.domain.Project

fun ProjectEntity.toProject() = Project(
    id = id,
    name = name
)

fun Project.toProjectEntity() = ProjectEntity(
    id=id,
    name=name
)
