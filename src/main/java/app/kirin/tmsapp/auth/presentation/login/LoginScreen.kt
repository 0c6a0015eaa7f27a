/*
 * Draws the login form and connects it to LoginViewModel. LoginScreenRoot collects the view
 * model's one-shot events: an error hides the keyboard and shows a long toast, and success hides
 * the keyboard and calls onLoginClick. It then hands state and onAction to LoginScreen, which
 * reads only LoginState and reports taps as LoginAction values. The e-mail and password fields are
 * given the TextFieldState objects held in state, so typed text lives there rather than passing
 * through onAction.
 */
package app.kirin.tmsapp.auth.presentation.login

import android.widget.Toast
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.input.TextObfuscationMode
import androidx.compose.foundation.text.BasicSecureTextField
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.kirin.tmsapp.R
import app.kirin.tmsapp.core.presentation.designsystem.components.GeneralActionButton
import app.kirin.tmsapp.core.presentation.designsystem.components.GeneralTextField
import app.kirin.tmsapp.core.presentation.designsystem.components.GradientBackground
import app.kirin.tmsapp.core.presentation.ui.ObserveAsEvents
import org.koin.compose.viewmodel.koinViewModel

/**
 * onLoginClick runs once the server has accepted the login and the session is stored.
 */
@Composable
fun LoginScreenRoot(
    onBackClick: () -> Unit,
    onLoginClick: () -> Unit,
    viewModel: LoginViewModel = koinViewModel(),
) {
    val context = LocalContext.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // Events come from a Channel, so each one is received by a single collector exactly once.
    ObserveAsEvents(viewModel.events) { event ->
        when (event) {
            is LoginEvent.Error -> {
                // The keyboard controller can be null when no soft keyboard is available, in which
                // case hiding is skipped.
                keyboardController?.hide()
                Toast.makeText(context, event.error.asString(context), Toast.LENGTH_LONG).show()
            }
            LoginEvent.LoginSuccess -> {
                keyboardController?.hide()
                onLoginClick()
            }
        }
    }
    // state is backed by Compose state in the view model, so each copy assigned there recomposes
    // this screen.
    LoginScreen(
        state = viewModel.state,
        onAction = viewModel::onAction
    )
}

@Composable
fun LoginScreen(
    state: LoginState,
    onAction: (LoginAction) -> Unit,
) {
    GradientBackground(hasToolBar = false) {
        Text(
            text = stringResource(R.string.hi_there),
            fontSize = 28.sp,
            color = MaterialTheme.colorScheme.onBackground,
            modifier = Modifier.padding(16.dp)
        )
        // This gets the same email TextFieldState that LoginViewModel reads and trims when login
        // is tapped.
        GeneralTextField(
            text = state.email,
            leadingIcon = null,
            trailingIcon = null,
            title = stringResource(R.string.email),
            hint = stringResource(R.string.example_email),
            keyboardType = KeyboardType.Email,
            modifier = Modifier.fillMaxWidth(),
        )
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = stringResource(R.string.password),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            modifier = Modifier.padding(horizontal = 16.dp)
        )
        // When the password is hidden, RevealLastTyped shows each new character briefly before
        // masking it. When isPasswordVisible is true, the whole password is shown.
        BasicSecureTextField(
            state = state.password,
            textObfuscationMode = if (state.isPasswordVisible) TextObfuscationMode.Visible else TextObfuscationMode.RevealLastTyped,
            textStyle = MaterialTheme.typography.bodyLarge.copy(color = MaterialTheme.colorScheme.onBackground),
            cursorBrush = SolidColor(MaterialTheme.colorScheme.onBackground),
            modifier = Modifier.fillMaxWidth().padding(16.dp)
                .border(1.dp, MaterialTheme.colorScheme.onSurfaceVariant, RoundedCornerShape(16.dp)).padding(12.dp),
        )
        // The label names what the tap will do: hide_password while the text is visible,
        // show_password while it is masked.
        TextButton(onClick = { onAction(LoginAction.OnTogglePasswordVisibility) }) {
            Text(text = stringResource(if (state.isPasswordVisible) R.string.hide_password else R.string.show_password))
        }
        Spacer(modifier = Modifier.height(32.dp))
        // The button is disabled while isLoggingIn is true, which keeps a second tap from starting
        // an overlapping login. The same flag drives its loading look.
        GeneralActionButton(
            text = stringResource(R.string.login),
            isLoading = state.isLoggingIn,
            enabled = !state.isLoggingIn,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            onClick = { onAction(LoginAction.OnLoginClick) }
        )
    }
}
