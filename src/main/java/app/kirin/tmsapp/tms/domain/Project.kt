/*
 * Holds a project's numeric id and name, defaulting to zero and blank.
 */
package app.kirin.tmsapp.tms.domain

data class Project(
    val id: Int = 0,
    val name: String = "",
)
