/*
 * Login form state: the two text fields keep their own editable text, and the flags drive masking
 * and loading.
 */
package app.kirin.tmsapp.auth.presentation.login

import androidx.compose.foundation.text.input.TextFieldState

data class LoginState(
    val email: TextFieldState = TextFieldState(),
    val password: TextFieldState = TextFieldState(),
    val isPasswordVisible: Boolean = false,
    val isLoggingIn: Boolean = false,
)
