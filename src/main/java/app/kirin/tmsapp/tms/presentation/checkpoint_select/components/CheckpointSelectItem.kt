/*
 * Renders one checkpoint as a rounded, clickable card that shows its name and photo count side by
 * side, both tinted by whether any photos exist. A preview composable draws the card with a zero
 * count.
 */
package app.kirin.tmsapp.tms.presentation.checkpoint_select.components

import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.kirin.tmsapp.tms.presentation.models.CheckpointUi

/**
 * The caller's modifier is applied to the inner Column, not the outer Box, so size and spacing
 * passed in shape the card itself.
 */
@Composable
fun CheckpointSelectItem(
    checkpointUi: CheckpointUi,
    onCheckpointClick: () -> Unit,
    modifier: Modifier = Modifier
) {

    Box {

        // Clip comes before background so the surface fill takes the 15dp rounded shape, and the
        // click handler sits before padding so the whole card, padding included, responds to taps.
        Column(
            modifier = modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(15.dp))
                .background(MaterialTheme.colorScheme.surface)
                .combinedClickable(onClick = { onCheckpointClick() })
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(space = 16.dp)
        ) {

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // photoCount is text, so it must parse as an integer or toInt() throws; "0" gives
                // red, while "3" gives green.
                val color =
                    if (checkpointUi.photoCount.toInt() == 0) Color.Red else Color.Green

                Text(
                    text = checkpointUi.name,
                    color = color,
                    fontSize = 30.sp,
                    lineHeight = 36.sp,
                )

                Text(
                    text = checkpointUi.photoCount,
                    color = color,
                    fontSize = 30.sp,
                    lineHeight = 36.sp,
                )
            }
        }
    }
}

@Preview
@Composable
fun CheckpointSelectItemPreview() {
    // With photoCount "0", both texts render red.
    CheckpointSelectItem(
        checkpointUi = CheckpointUi(
            id = "1",
            name = "AAA",
            photoCount = "0"
        ),
        onCheckpointClick = {}
    )
}
