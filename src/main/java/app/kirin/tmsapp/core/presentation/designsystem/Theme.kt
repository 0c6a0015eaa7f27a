package app.kirin.tmsapp.core.presentation.designsystem

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable

/**
 * A dark scheme: list items draw white text on the surface colour.
 */
private val DarkColorScheme = darkColorScheme(
    primary = runiqueGreen,
    onPrimary = runiqueBlack,
    background = runiqueBlack,
    onBackground = runiqueWhite,
    surface = runiqueDarkGray,
    onSurface = runiqueWhite,
    onSurfaceVariant = runiqueGray,
)

/**
 * Always applies the dark scheme, whatever the system setting. Typography and shapes are not
 * overridden, so they keep Material's defaults.
 */
@Composable
fun MyTheme(
    content: @Composable () -> Unit
) {
    // Anything inside content that reads MaterialTheme.colorScheme gets these roles, as the
    // design-system components do.
    MaterialTheme(
        colorScheme = DarkColorScheme,
        content = content
    )
}
