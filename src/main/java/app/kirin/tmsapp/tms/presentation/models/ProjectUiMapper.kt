/*
 * Converts a domain Project into ProjectUi, turning its id into a string.
 */
package app.kirin.tmsapp.tms.presentation.models

import app.kirin.tmsapp.tms.domain.Project

fun Project.toProjectUi(): ProjectUi {
    return ProjectUi(
        id = id.toString(),
        name = name
    )
}
