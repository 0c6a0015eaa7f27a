/*
 * One-shot outcomes that LoginScreenRoot turns into a toast or navigation.
 */
package app.kirin.tmsapp.auth.presentation.login

import app.kirin.tmsapp.core.presentation.ui.UiText

sealed interface LoginEvent {
    data class Error(val error: UiText) : LoginEvent
    data object LoginSuccess : LoginEvent
}
