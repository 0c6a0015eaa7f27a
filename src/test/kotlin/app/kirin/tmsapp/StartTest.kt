/*
 * Checks which screen MainActivity opens first: the login screen when no session is stored, and
 * the project list fetched from the test server when storeSession has stored one.
 */
package app.kirin.tmsapp

import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class StartTest : AppTestBase() {

    @Test
    fun signedOutStartShowsLoginScreen() {
        launchMain()
        waitForText("Hi there!")
        composeRule.onNodeWithText("Login").assertExists()
    }

    @Test
    fun signedInStartShowsProjectList() {
        storeSession()
        launchMain()
        waitForText("Harbor Bridge")
        // Both seeded projects must be listed, not just the first.
        composeRule.onNodeWithText("River Tunnel").assertExists()
    }
}
