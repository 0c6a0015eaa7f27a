/*
 * Draws a full-screen backdrop in three layers: the theme background colour, a radial glow of the
 * primary colour centred above the top edge, and the caller's content in a column on top. The
 * screen size from the current configuration sets the glow's centre and radius. On Android 12 and
 * newer the glow uses full primary and is blurred; older versions skip the blur and use primary at
 * 30% alpha.
 */
package app.kirin.tmsapp.core.presentation.designsystem.components

import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.kirin.tmsapp.core.presentation.designsystem.MyTheme

@Composable
fun GradientBackground(
    modifier: Modifier = Modifier,
    hasToolBar: Boolean = true,
    content: @Composable ColumnScope.() -> Unit,
) {
    val configuration = LocalConfiguration.current
    val density = LocalDensity.current
    // Screen width in pixels; half of it puts the gradient centre at the horizontal middle.
    val width = with(density) { configuration.screenWidthDp.dp.roundToPx() }
    // The gradient radius comes from the shorter screen side, so it stays the same in portrait and
    // landscape. For example, 400x800 dp at density 2 gives width 800 px, shorter side 800 px and
    // radius 400 px.
    val shorterSide = with(density) {
        minOf(
            configuration.screenWidthDp.dp,
            configuration.screenHeightDp.dp
        ).roundToPx()
    }

    val primary = MaterialTheme.colorScheme.primary
    // Modifier.blur only takes effect on Android 12 (S) and newer, so the blur and the colour
    // strength both depend on this flag.
    val isAtLeastS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
    ) {
        // The glow has its own Box so the blur touches only the gradient and not the content. Its
        // centre sits 100 px above the top edge, so only the lower part of the circle shows. The
        // blur radius is a third of the shorter side, for example 400 dp gives about 133 dp.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .then(
                    other = if (isAtLeastS) Modifier.blur(
                        minOf(
                            configuration.screenWidthDp.dp,
                            configuration.screenHeightDp.dp
                        ) / 3f
                    ) else Modifier
                )
                .background(
                    brush = Brush.radialGradient(
                        colors = listOf(
                            if (isAtLeastS) primary else primary.copy(alpha = 0.3f),
                            MaterialTheme.colorScheme.background,
                        ),
                        center = Offset(
                            x = width / 2f,
                            y = -100f
                        ),
                        radius = shorterSide / 2f,
                    )
                )

        )

        // The column is declared after the glow, so it draws on top of it. When hasToolBar is
        // false, the column is inset by the system bars; when true, the content reaches under
        // them.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .then(
                    other = if (hasToolBar) {
                        Modifier
                    } else {
                        Modifier.systemBarsPadding()
                    }
                ),
            verticalArrangement = Arrangement.Top,

            horizontalAlignment = Alignment.Start,

            ) {
            content()
        }
    }
}

@Preview(
    showBackground = true,
    backgroundColor = 0
)
@Composable
private fun GradientBackgroundPreview() {
    MyTheme {
        // The content lambda is empty, so the preview shows only the backdrop layers.
        GradientBackground {

        }
    }
}
