/*
 * Starts the app's Compose UI and holds the splash screen while the view model checks
 * authentication. It then draws edge to edge inside the app theme on a full-size surface. The
 * navigation graph is shown only after that check ends, starting from the logged-in flag.
 */
package app.kirin.tmsapp.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.navigation.compose.rememberNavController
import app.kirin.tmsapp.core.presentation.designsystem.MyTheme
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class MainActivity : ComponentActivity() {
    /**
     * Koin supplies this view model, scoped to the activity.
     */
    private val viewModel: MainViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Keep the splash screen on-screen until the authentication state is known.
        val splashScreen = installSplashScreen()
        // The splash screen re-checks this condition whenever it is about to draw, so it goes away
        // once the flag turns false.
        splashScreen.setKeepOnScreenCondition{ viewModel.state.isCheckingAuth }

        enableEdgeToEdge()

        setContent {
            MyTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background
                ) {
                    Timber.d("isLoggedIn: ${viewModel.state.isLoggedIn}")
                    // NavigationRoot is composed only after the check, so it never starts from an
                    // unsettled isLoggedIn.
                    if (!viewModel.state.isCheckingAuth) {
                        NavigationRoot(
                            navController = rememberNavController(),
                            isLoggedIn = viewModel.state.isLoggedIn
                        )
                    }
                }
            }
        }

    }
}
