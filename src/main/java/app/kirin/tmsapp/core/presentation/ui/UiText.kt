/*
 * Wraps UI text that is either a ready string or a string resource id with format arguments, so it
 * can be resolved later, inside a composable through Compose resources or elsewhere through a
 * Context.
 */
package app.kirin.tmsapp.core.presentation.ui

import android.content.Context
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

sealed interface UiText {
    data class DynamicString(val value: String) : UiText
    class StringResource(
        @StringRes val id: Int,
        val args: Array<Any> = arrayOf()
    ) : UiText

    @Composable
    fun asString(): String {
        return when (this) {
            is DynamicString -> value  // calls the property
            is StringResource -> stringResource(id, *args) // Spread operator (*) to handle varargs
        }
    }

    fun asString(context: Context): String {
        return when (this) {
            is DynamicString -> value  // calls the property
            is StringResource -> context.getString(id, *args) // Spread operator (*) to handle varargs
        }
    }
}
