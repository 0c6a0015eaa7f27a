/*
 * Builds the intro screen in Compose. IntroScreenRoot gets IntroViewModel from Koin, reads its
 * state and wraps the stateless IntroScreen. IntroScreen reports each click as an IntroAction, and
 * the root turns that into a navigation callback before it reaches the ViewModel. The layout puts
 * the centred app name on a gradient background, with a welcome text and a sign-in button at the
 * bottom.
 */
package app.kirin.tmsapp.auth.presentation.intro

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import org.koin.compose.viewmodel.koinViewModel

import app.kirin.tmsapp.R
import app.kirin.tmsapp.core.presentation.designsystem.MyTheme
import app.kirin.tmsapp.core.presentation.designsystem.components.GeneralOutlineActionButton
import app.kirin.tmsapp.core.presentation.designsystem.components.GradientBackground

@Composable
fun IntroScreenRoot(
    onSignUpClick: () -> Unit,
    onSignInClick: () -> Unit,
    viewModel: IntroViewModel = koinViewModel(),
) {
    val state = viewModel.state
    IntroScreen(
        state = state,
        onAction = { action ->
            when (action) {
                // Navigation callbacks run first, and every action is then also forwarded to the
                // ViewModel. Only the two button actions navigate.
                IntroAction.OnSignInClick -> onSignInClick()
                IntroAction.OnSignUpClick -> onSignUpClick()
                else -> Unit
            }
            viewModel.onAction(action)
        },
    )
}

@Composable
fun IntroScreen(
    state: IntroState,
    onAction: (IntroAction) -> Unit,
) {
    GradientBackground {
        // Modifier.weight only resolves inside a RowScope or ColumnScope receiver, which
        // GradientBackground's content lambda must supply. Weighted children are measured after
        // unweighted ones, so this Box gets whatever space the bottom Column leaves.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentAlignment = Alignment.Center,
        ) {
            MyLogoVertical()
        }

        // The two padding calls stack, so the bottom inset is 16dp plus 48dp, or 64dp in all,
        // while the other sides get 16dp.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
                .padding(
                    bottom = 48.dp,
                ),
        ) {
            Text(
                text = "Welcome to PMS",
                fontSize = 20.sp,
                color = MaterialTheme.colorScheme.onBackground,
            )
            Spacer(
                modifier = Modifier.height(32.dp),
            )

            // With isLoading fixed to false, the button never shows a loading state. A click goes
            // through the root, which calls onSignInClick and then the ViewModel.
            GeneralOutlineActionButton(
                text = "Signin",
                isLoading = false,
                modifier = Modifier
                    .fillMaxWidth(),
                onClick = {
                    onAction(
                        IntroAction.OnSignInClick,
                    )
                },
            )
            // This trailing spacer adds 16dp below the button, inside the padded area.
            Spacer(
                modifier = Modifier.height(16.dp),
            )
        }
    }
}

/**
 * The caller's modifier goes only to the outer Column. The displayed name comes from the
 * full_app_name string resource.
 */
@Composable
fun MyLogoVertical(
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.full_app_name),
            fontSize = 32.sp,
            fontWeight = FontWeight.Medium,
            color = MaterialTheme.colorScheme.onBackground,
        )
    }
}

/**
 * The preview passes a default IntroState and a no-op onAction, so it renders without Koin or a
 * ViewModel.
 */
@Preview(
    showBackground = true,
)
@Composable
private fun IntroScreenPreview() {
    MyTheme {
        IntroScreen(
            state = IntroState(),
            onAction = {},
        )
    }
}
