/*
 * Holds two composable lambdas as top-level values. One draws the logo as a 30 dp icon tinted with
 * the theme's primary colour. The other renders FacilitySelectScreen with a fixed state, an
 * emptyFlow (which emits nothing and completes at once) and a no-op lambda.
 */
package app.kirin.tmsapp.tms.presentation.facility_select

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.kirin.tmsapp.core.presentation.designsystem.logoIcon
import app.kirin.tmsapp.tms.presentation.models.FacilityUi
import kotlinx.coroutines.flow.emptyFlow

/**
 * A null contentDescription marks the icon as decorative for accessibility services; size and tint
 * are fixed here.
 */
internal val logoIconContent: @Composable (() -> Unit) = {
    Icon(
        imageVector = logoIcon,
        contentDescription = null,
        modifier = Modifier.size(30.dp),
        tint = MaterialTheme.colorScheme.primary,
    )
}

// Preview content with two sample facilities and no events.
internal val facilitySelectScreenPreviewContent: @Composable (() -> Unit) = {
    FacilitySelectScreen(
        FacilitySelectState(
            facilities = listOf(
                FacilityUi("1", "aaaaaaaaaaaa", "Facility 1"),
                FacilityUi("2", "bbbbbbbbbbbb1", "Facility 2"),
            ),
        ),
        emptyFlow(),
        {},
    )
}
