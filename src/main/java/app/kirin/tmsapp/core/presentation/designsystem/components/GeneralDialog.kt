/*
 * Shows a modal dialog with a title, a description and a caller-supplied action area, drawn as a
 * rounded surface card.
 */
package app.kirin.tmsapp.core.presentation.designsystem.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

/**
 * The dialog is shown only while the caller composes it. onDismiss fires on a back press or an
 * outside tap, and the caller must then stop composing it to close it.
 */
@Composable
fun GeneralDialog(
    title: String,
    description: String,
    onDismiss: () -> Unit,
    action: @Composable () -> Unit,
    modifier: Modifier = Modifier,
) {
    Dialog(onDismissRequest = onDismiss) {
        // Clip comes before background so the fill is rounded. Padding comes last, so it lies
        // inside the card.
        Column(
            modifier = modifier
                .clip(RoundedCornerShape(15.dp))
                .background(MaterialTheme.colorScheme.surface)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Text(text = title, style = MaterialTheme.typography.titleLarge, color = MaterialTheme.colorScheme.onSurface)
            Text(text = description, color = MaterialTheme.colorScheme.onSurfaceVariant)
            // Action content, such as buttons, is placed below the description with the same 16 dp
            // gap.
            action()
        }
    }
}
