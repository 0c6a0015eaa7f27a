/*
 * Holds composable lambdas as fixed object properties, so each is built once and reused: a tinted
 * logo icon, and a preview of the project selection screen fed sample state.
 */
package app.kirin.tmsapp.tms.presentation.project_select

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.kirin.tmsapp.core.presentation.designsystem.logoIcon
import app.kirin.tmsapp.tms.presentation.models.ProjectUi

import kotlinx.coroutines.flow.emptyFlow

internal object ComposableSingletonsProjectSelectScreen {

    /**
     * Draws the logo at 30 dp with no content description, so accessibility services skip it; the
     * tint follows the theme's primary color, read when the icon is composed.
     */
    val logoIconContent: @Composable () -> Unit = {
        Icon(
            imageVector = logoIcon,
            contentDescription = null,
            modifier = Modifier.size(30.dp),
            tint = MaterialTheme.colorScheme.primary
        )
    }

    // Screen with two sample projects, no events and a no-op action handler
    val previewContent: @Composable () -> Unit = {
        ProjectSelectScreen(
            ProjectSelectState(
                projects = listOf(
                    ProjectUi(
                        id = "1",
                        name = "Project 1"
                    ),
                    ProjectUi(
                        id = "2",
                        name = "Project 2"
                    )
                )
            ),
            emptyFlow(),
            {}
        )
    }
}
