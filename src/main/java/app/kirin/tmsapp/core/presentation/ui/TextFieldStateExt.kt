package app.kirin.tmsapp.core.presentation.ui

import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.Flow

/**
 * Emits the field's text now and after each edit.
 */
fun TextFieldState.textAsFlow(): Flow<CharSequence> = snapshotFlow { text }
