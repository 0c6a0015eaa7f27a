/*
 * Serializable model of one project, holding its integer id and name.
 */
package app.kirin.tmsapp.tms.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class ProjectDto(
    val id: Int,
    val name: String,
)
