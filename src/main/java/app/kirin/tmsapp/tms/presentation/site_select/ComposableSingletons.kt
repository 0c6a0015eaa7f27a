/*
 * Holds reusable composable lambdas: a logo icon, an empty slot, and a site-selection screen
 * filled with fixed sample data. The icon is 30 dp and takes the theme's primary colour.
 */
package app.kirin.tmsapp.tms.presentation.site_select

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.kirin.tmsapp.core.presentation.designsystem.logoIcon
import app.kirin.tmsapp.tms.presentation.models.SiteUi
import kotlinx.coroutines.flow.emptyFlow

internal object ComposableSingletons {
  /**
   * contentDescription is null, so accessibility services treat the logo as decorative.
   */
  internal var logoIconContent: @Composable () -> Unit = @Composable {
    Icon(
		tint = MaterialTheme.colorScheme.primary,
		imageVector = logoIcon,
		modifier = Modifier.size(30.dp),
		contentDescription = null
	)
  }

  /**
   * Draws nothing, for slots that need a composable but no content.
   */
  internal var emptyContent: @Composable () -> Unit = @Composable {  }

  // Sample screen with two placeholder sites
  internal var previewContent: @Composable () -> Unit = @Composable {
		// onAction ignores every action and emptyFlow emits nothing, so this screen only shows the
		// two given sites and never reacts.
		SiteSelectScreen(
			state = SiteSelectState(
				sites = listOf<SiteUi>(
					SiteUi(
						id = "1", code = "aaaaaaaaaaaa", name = "Site 1"
					),
					SiteUi(
						id = "2", code = "bbbbbbbbbbbb1", name = "Site 2"
					)
				)
			),
      		onAction = {  },
      		events = emptyFlow()
		)
  }

}
