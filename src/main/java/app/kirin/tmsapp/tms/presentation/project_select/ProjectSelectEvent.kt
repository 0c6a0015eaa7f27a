/*
 * Signals sent to the screen when a project is selected or a network request fails.
 */
package app.kirin.tmsapp.tms.presentation.project_select

import app.kirin.tmsapp.core.domain.util.DataError

sealed interface ProjectSelectEvent{
    data object ProjectSelected: ProjectSelectEvent
    data class Error(val error: DataError.Network): ProjectSelectEvent
}
