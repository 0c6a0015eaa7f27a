/*
 * Wraps Material's Scaffold so each screen centres its floating button and draws its content
 * inside GradientBackground.
 */
package app.kirin.tmsapp.core.presentation.designsystem.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.FabPosition
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun GeneralScaffold(
    modifier: Modifier = Modifier,
    topBar: @Composable () -> Unit = {},
    bottomBar: @Composable () -> Unit = {},
    floatingActionButton: @Composable () -> Unit = {},
    content: @Composable (PaddingValues) -> Unit
) {
    Scaffold(
        modifier = modifier,
        topBar = topBar,
        bottomBar = bottomBar,
        floatingActionButton = floatingActionButton,
        floatingActionButtonPosition = FabPosition.Center,
    ) { padding ->
        GradientBackground {
            // Content receives the scaffold's inner padding and must apply it itself, or it is
            // drawn under the top and bottom bars.
            content(padding)
        }
    }
}
