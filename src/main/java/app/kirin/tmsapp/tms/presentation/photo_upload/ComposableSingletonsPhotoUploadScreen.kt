/*
 * Keeps two composable lambdas as properties of a singleton object, so each is built once and the
 * same instance is reused everywhere it is passed.
 */
package app.kirin.tmsapp.tms.presentation.photo_upload

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.kirin.tmsapp.core.presentation.designsystem.logoIcon

import kotlinx.coroutines.flow.emptyFlow

object ComposableSingletonsPhotoUploadScreen {
    /**
     * The null content description marks this 30 dp, primary-tinted logo as decorative.
     */
    val logoIconLambda: @Composable (() -> Unit) =
        @Composable {
            Icon(
                imageVector = logoIcon,
                contentDescription = null,
                tint = MaterialTheme.colorScheme.primary,
                modifier = Modifier.size(30.dp),
            )
        }

    /**
     * Renders the screen with an empty photo list, a flow that emits nothing and an action handler
     * that ignores every action.
     */
    val previewLambda: @Composable (() -> Unit) =
        @Composable {
            PhotoUploadScreen(
                state = PhotoUploadState(photos = emptyList()),
                events = emptyFlow(),
                onAction = {},
            )
        }
}
