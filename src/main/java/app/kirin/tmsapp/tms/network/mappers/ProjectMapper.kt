/*
 * Converts a network project into the domain Project, copying id and name.
 */
package app.kirin.tmsapp.tms.network.mappers

import app.kirin.tmsapp.tms.domain.Project
import app.kirin.tmsapp.tms.network.dto.ProjectDto

fun ProjectDto.toProject(): Project {
    return Project(
        id = id,
        name = name
    )
}
