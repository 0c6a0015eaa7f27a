/*
 * Main-screen state whose defaults mean logged out, not checking and no dialog.
 */
package app.kirin.tmsapp.app

data class MainState(
    val isLoggedIn: Boolean = false,
    val isCheckingAuth: Boolean = false,
    val showAnalyticsInstallDialog: Boolean = false
)
