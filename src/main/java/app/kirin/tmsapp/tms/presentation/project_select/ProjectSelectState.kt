/*
 * Immutable screen state for choosing a project, with loading, project list, selection, admin flag
 * and three permission-rationale flags.
 */
package app.kirin.tmsapp.tms.presentation.project_select

import app.kirin.tmsapp.tms.presentation.models.ProjectUi

/**
 * Defaults give an idle, empty screen with no project selected and no rationale shown.
 */
data class ProjectSelectState(
    val isLoading: Boolean = false,
    val projects: List<ProjectUi> = emptyList(),
    val selectedProject: ProjectUi? = null,
    val isAdmin: Boolean = false,

    val showLocationRationale: Boolean = false,
    val showNotificationRationale: Boolean = false,
    val showCameraRationale: Boolean = false,
)
