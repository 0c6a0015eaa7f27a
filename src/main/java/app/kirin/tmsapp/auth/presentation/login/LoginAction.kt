/*
 * Taps the login screen reports to LoginViewModel.onAction.
 */
package app.kirin.tmsapp.auth.presentation.login

sealed interface LoginAction {
    data object OnTogglePasswordVisibility : LoginAction
    data object OnLoginClick : LoginAction
}
