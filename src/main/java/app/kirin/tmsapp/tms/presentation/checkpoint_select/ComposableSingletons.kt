/*
 * Holds two reusable composable lambdas for the checkpoint selection screen: a tinted app logo
 * icon and a preview. The preview renders the screen from a state with two sample checkpoints. It
 * passes an empty event flow and a no-op action handler, so no events arrive and clicks do
 * nothing.
 */
package app.kirin.tmsapp.tms.presentation.checkpoint_select

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.kirin.tmsapp.core.presentation.designsystem.logoIcon
import app.kirin.tmsapp.tms.presentation.models.CheckpointUi

import kotlinx.coroutines.flow.emptyFlow

/**
 * As an object, its lambdas are built once on first access, and every caller reuses the same
 * instances.
 */
object ComposableSingletons {

    /**
     * A 30 dp logo tinted with the theme's primary colour. Its contentDescription is null, so
     * accessibility services treat it as decorative.
     */
    internal val appLogoIcon: @Composable (() -> Unit) = {
        Icon(
            imageVector = logoIcon,
            modifier = Modifier.size(30.dp),
            contentDescription = null,
            tint = MaterialTheme.colorScheme.primary
        )
    }

    // Preview content with two sample checkpoints
    internal val previewContent: @Composable (() -> Unit) = {
        val checkpointUis = listOf(
            CheckpointUi(
                "1",
                "Checkpoint 1",
                "0"
            ),
            CheckpointUi(
                "2",
                "Checkpoint 2",
                "0"
            )
        )

        CheckpointSelectScreen(
            state = CheckpointSelectState(checkpoints = checkpointUis),
            events = emptyFlow(),
            onAction = {}
        )
    }
}
