/*
 * Serializable wrapper that reads the project list from a "data" key.
 */
package app.kirin.tmsapp.tms.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class ProjectsResponseDto(
    val data: List<ProjectDto>,
)
