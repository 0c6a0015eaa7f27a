/*
 * Keeps two composable lambdas as top-level values, so each is built once instead of on every
 * recomposition.
 */
package app.kirin.tmsapp.tms.presentation.facility_photo_upload

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.kirin.tmsapp.core.presentation.designsystem.logoIcon
import kotlinx.coroutines.flow.emptyFlow

/**
 * The null content description leaves this 30 dp icon unannounced by accessibility services.
 */
internal val logoIconLambda = @Composable {
    Icon(
        imageVector = logoIcon,
        contentDescription = null,
        modifier = Modifier.size(30.dp),
        tint = MaterialTheme.colorScheme.primary
    )
}

/**
 * Renders the screen with no photos, an event flow that never emits, and an action handler that
 * does nothing.
 */
internal val facilityPhotoUploadScreenLambda = @Composable {
    FacilityPhotoUploadScreen(
        state = FacilityPhotoUploadState(photos = emptyList()),
        events = emptyFlow()
    ) {}
}
