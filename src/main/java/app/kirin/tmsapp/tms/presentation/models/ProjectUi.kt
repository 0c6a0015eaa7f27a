/*
 * UI model for a project, with id and name as strings defaulting to empty.
 */
package app.kirin.tmsapp.tms.presentation.models

data class ProjectUi(
    val id: String = "",
    val name: String = "",
)
