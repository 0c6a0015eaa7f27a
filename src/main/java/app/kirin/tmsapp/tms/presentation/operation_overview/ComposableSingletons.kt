/*
 * Holds composable lambdas as vals on nested objects, so each lambda is built once when its object
 * initializes and the same instance is handed out on every use. One draws the app logo icon. The
 * other renders the full overview screen with a default state, for previews.
 */
package app.kirin.tmsapp.tms.presentation.operation_overview

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.kirin.tmsapp.core.presentation.designsystem.logoIcon

/**
 * Shared composable lambdas used by the operation overview screen.
 */
@Suppress("FunctionName", "unused", "detekt.FunctionNaming")
internal object ComposableSingletons {

	internal object OperationOverviewScreenRootLambdas {

		/**
		 * Decorative only: the null contentDescription keeps the icon out of accessibility output.
		 */
		val logoIconContent: @Composable () -> Unit =  @Composable {
			Icon(
				imageVector = logoIcon,
				contentDescription = null,
				modifier = Modifier.size(30.dp),
				tint = MaterialTheme.colorScheme.primary
			)
		}


		/**
		 * The action handler does nothing, so taps in the preview have no effect.
		 */
		val previewContent: @Composable () -> Unit =  @Composable {
			OperationOverviewScreen(
				state = OperationOverviewState(),
				onAction = {}
			)
		}
	}
}
