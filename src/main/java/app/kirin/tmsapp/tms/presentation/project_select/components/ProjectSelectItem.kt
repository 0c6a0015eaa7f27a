/*
 * Draws one project on the project selection screen as a full-width rounded card showing its name.
 */
package app.kirin.tmsapp.tms.presentation.project_select.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.kirin.tmsapp.tms.presentation.models.ProjectUi

/**
 * Renders one project as a tappable card.
 */
@Composable
fun ProjectSelectItem(
    projectUi: ProjectUi,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // A single Text carries the card's modifiers. Clip comes before background and clickable, so
    // the fill and the ripple are rounded. The padding comes after clickable, so the padded margin
    // around the name is tappable too. The 36 sp line height spaces wrapped names.
    Text(
        text = projectUi.name,
        color = MaterialTheme.colorScheme.onSurface,
        fontSize = 30.sp,
        lineHeight = 36.sp,
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(15.dp))
            .background(MaterialTheme.colorScheme.surface)
            .clickable(onClick = onClick)
            .padding(16.dp)
    )
}
