/*
 * Renders NavigationRoot directly in a plain compose rule, signed out, with a navController the
 * test holds. The test navigates to the intro route itself, then checks that the sign-in button
 * leads to the login screen, both by its text and by the current route.
 */
package app.kirin.tmsapp

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.kirin.tmsapp.app.NavigationRoot
import app.kirin.tmsapp.core.presentation.designsystem.MyTheme
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin

@RunWith(AndroidJUnit4::class)
class IntroTest {
    @get:Rule
    val composeRule = createComposeRule()

    /**
     * Something in this render path starts Koin, so it is stopped after each test to let the next
     * one start cleanly.
     */
    @After
    fun stop() = stopKoin()

    @Test
    fun signInButtonOpensLoginScreen() {
        lateinit var navController: NavHostController
        composeRule.setContent {
            navController = rememberNavController()
            MyTheme { NavigationRoot(navController = navController, isLoggedIn = false) }
        }
        // Navigation runs once composition is idle, when the NavHost has set its graph on the
        // controller.
        composeRule.runOnIdle { navController.navigate("intro") }
        composeRule.onNodeWithText("Welcome to PMS").assertExists()

        composeRule.onNodeWithText("Signin").performClick()

        composeRule.onNodeWithText("Hi there!").assertExists()
        // The route is checked as well as the text, so a login-like text on another screen would
        // not pass.
        assertEquals("login", navController.currentDestination?.route)
    }
}
