/*
 * Draws one settings row on the operation overview: a rounded, tappable surface card with large
 * text and a trailing arrow.
 */
package app.kirin.tmsapp.tms.presentation.operation_overview.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * A tappable row with the text and an arrow, leading to another screen.
 */
@Composable
fun OperationOverviewSettingListItem(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Modifier order matters here. The first padding is an outer margin. Clip comes before
    // background and clickable, so both the fill and the ripple are rounded. The last padding lies
    // inside the tappable area.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .clip(RoundedCornerShape(15.dp))
            .background(MaterialTheme.colorScheme.surface)
            .clickable(onClick = onClick)
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1f gives the text all space the arrow does not need. Long text therefore wraps,
        // and the arrow stays at the row's end.
        Text(
            text = text,
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 28.sp,
            modifier = Modifier.weight(1f)
        )
        // The arrow is decorative, with a null description, and takes its tint from the current
        // content colour.
        Icon(imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null)
    }
}
