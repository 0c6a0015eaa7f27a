/*
 * Renders one facility as a tappable rounded card showing its name, tinted by whether its
 * completion value is filled in.
 */
package app.kirin.tmsapp.tms.presentation.facility_select.components

import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.kirin.tmsapp.tms.presentation.models.FacilityUi

/**
 * The caller's modifier is applied to the inner Column, not the outer Box, so sizing or spacing
 * passed in shapes the card itself.
 */
@Composable
fun FacilitySelectItem(
    facilityUi: FacilityUi,
    onFacilityClick: () -> Unit,
    modifier: Modifier = Modifier
) {

    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // Clip comes before background so the surface colour takes the 15dp rounded corners, and
        // the clickable sits before padding so taps anywhere inside the card, including its padded
        // margin, call onFacilityClick.
        Column(
            modifier = modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(15.dp))
                .background(MaterialTheme.colorScheme.surface)
                .combinedClickable(
                    onClick = { onFacilityClick() }
                ).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Facilities with a completion time are shown in green
            val color = if (facilityUi.doneAt.isBlank()) Color.White else Color.Green
            // A doneAt that is empty or only whitespace counts as blank and keeps the name white.
            Text(
                text = facilityUi.name,
                color = color,
                fontSize = 30.sp,
                lineHeight = 36.sp
            )
        }
    }
}
