/*
 * Draws one photo as a clickable tile: Coil loads the image from the photo's URI string at full
 * width, and the filename and an upload-status label sit over its top-left corner. The caller
 * supplies the click handler and an optional modifier for the outer box.
 */
package app.kirin.tmsapp.tms.presentation.operation_overview.components

import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import app.kirin.tmsapp.tms.presentation.models.PhotoUi
import coil.compose.AsyncImage

@Composable
fun OperationOverviewPhotoListItem(
    photo: PhotoUi,
    onItemClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Box draws later children above earlier ones, so the text column overlays the image instead
    // of sitting below it.
    Box(
        modifier = modifier.clickable(onClick = onItemClick),
        contentAlignment = Alignment.TopStart,
    ) {
        // A null contentDescription marks the image as decorative, leaving the filename text to
        // identify it.
        AsyncImage(
            model = Uri.parse(photo.uriString),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.Crop,
        )

        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Text(
                text = photo.filename,
                color = Color.Red,
                fontSize = 24.sp,
                lineHeight = 36.sp,
            )

            // An id of 0 marks a photo that has not been uploaded yet
            if (photo.id.toInt() == 0) {
                Text(
                    text = "未上傳",
                    color = Color.Red,
                    fontSize = 24.sp,
                    lineHeight = 36.sp,
                )
            } else {
                // Any nonzero id gets this green label.
                Text(
                    text = "已上傳",
                    color = Color.Green,
                    fontSize = 24.sp,
                    lineHeight = 36.sp,
                )
            }

        }

    }
}

@Preview
@Composable
fun OperationOverviewPhotoSettingListItemPreview() {
    // Renders OperationOverviewSettingListItem with a sample title and a no-op click handler.
    OperationOverviewSettingListItem(
        "Title",
        {}
    )
}
