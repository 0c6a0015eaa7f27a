/*
 * Holds the login form and runs the sign-in. onAction either flips password visibility or starts
 * login. Login trims and validates the e-mail, sets isLoggingIn around the AuthRepository call,
 * and sends one LoginEvent with the outcome through a channel that the screen collects.
 */
package app.kirin.tmsapp.auth.presentation.login

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.kirin.tmsapp.R
import app.kirin.tmsapp.auth.domain.AuthRepository
import app.kirin.tmsapp.auth.domain.UserDataValidator
import app.kirin.tmsapp.core.domain.util.DataError
import app.kirin.tmsapp.core.domain.util.Result
import app.kirin.tmsapp.core.presentation.ui.UiText
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class LoginViewModel(
    private val authRepository: AuthRepository,
    private val userDataValidator: UserDataValidator,
) : ViewModel() {

    var state by mutableStateOf(LoginState())
        private set

    /**
     * A default Channel is a rendezvous channel. send suspends until the screen's collector takes
     * the event, so an event raised while nothing collects waits instead of being dropped.
     */
    private val eventChannel = Channel<LoginEvent>()
    val events = eventChannel.receiveAsFlow()

    fun onAction(action: LoginAction) {
        when (action) {
            // Each click launches its own coroutine, and nothing here cancels an earlier one.
            LoginAction.OnLoginClick -> login()
            LoginAction.OnTogglePasswordVisibility -> {
                state = state.copy(isPasswordVisible = !state.isPasswordVisible)
            }
        }
    }

    /**
     * An invalid e-mail is refused here, before any request is sent.
     */
    private fun login() {
        viewModelScope.launch {
            val email = state.email.text.toString().trim()
            if (!userDataValidator.isValidEmail(email)) {
                eventChannel.send(LoginEvent.Error(UiText.StringResource(R.string.must_be_a_valid_email)))
                return@launch
            }
            state = state.copy(isLoggingIn = true)
            val result = authRepository.login(email = email, password = state.password.text.toString())
            // The flag is cleared before the result is examined, so the button comes back whether
            // login failed or succeeded.
            state = state.copy(isLoggingIn = false)
            when (result) {
                is Result.Error -> {
                    // Only these three errors get their own message. NO_INTERNET, SERIALIZATION,
                    // SERVER_ERROR and UNKNOWN all show unknown_error.
                    val text = when (result.error) {
                        DataError.Network.UNAUTHORIZED -> R.string.error_email_password_incorrect
                        DataError.Network.REQUEST_TIMEOUT -> R.string.error_request_timeout
                        DataError.Network.TOO_MANY_REQUESTS -> R.string.error_too_many_request
                        else -> R.string.unknown_error
                    }
                    eventChannel.send(LoginEvent.Error(UiText.StringResource(text)))
                }
                is Result.Success -> eventChannel.send(LoginEvent.LoginSuccess)
            }
        }
    }
}
