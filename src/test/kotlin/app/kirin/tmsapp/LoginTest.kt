/*
 * Tests login and logout against the test server through MainActivity. logIn types into the first
 * two text fields and presses Login. The tests then read SessionStorage, the toast text and the
 * server's request log. The logout test also checks that scheduled sync work is cancelled and that
 * MainActivity is restarted with a cleared task.
 */
package app.kirin.tmsapp

import android.content.Intent
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.kirin.tmsapp.app.MainActivity
import app.kirin.tmsapp.core.domain.SessionStorage
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
class LoginTest : AppTestBase() {

    /**
     * Blocks on the suspend read; null means no session is stored.
     */
    private fun session() = runBlocking { koin<SessionStorage>().get() }

    private fun logIn(email: String, password: String) {
        launchMain()
        waitForText("Hi there!")
        // Relies on composition order: the first text field is email and the second is password.
        val fields = composeRule.onAllNodes(hasSetTextAction())
        fields[0].performTextInput(email)
        fields[1].performTextInput(password)
        composeRule.onNodeWithText("Login").performClick()
    }

    private fun waitForToast(): String {
        // The latest toast text is null until some toast is shown, so the test waits for it and
        // then returns it.
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun loginStoresTheSessionAndOpensProjectList() {
        logIn(SEED_EMAIL, SEED_PASSWORD)

        waitForText("Harbor Bridge")
        val session = session()
        assertNotNull(session)
        assertEquals(SEED_EMAIL, session!!.email)
        // The stored session holds the user id the server returned for the seed account, as a
        // string.
        assertEquals("7", session.userId)
        // The project list was fetched with the token the login stored.
        assertTrue("GET /projects" in server.requests)
    }

    @Test
    fun refusedLoginShowsErrorAndStoresNothing() {
        logIn(SEED_EMAIL, "wrong-password")

        // A wrong password reaches the server and comes back as this toast, and no session may be
        // stored.
        assertEquals("Email or password is incorrect", waitForToast())
        assertNull(session())
    }

    @Test
    fun invalidEmailIsRefusedBeforeAnyRequest() {
        logIn("not-an-email", SEED_PASSWORD)

        assertEquals("Must be a valid email", waitForToast())
        // The email is rejected before any network call: the server never saw a POST /login.
        assertFalse(server.requests.any { it.startsWith("POST /login") })
        assertNull(session())
    }

    @Test
    fun logoutClearsSessionCancelsSyncsAndStartsAgainAtLogin() {
        storeSession()
        launchMain()
        waitForText("Harbor Bridge")
        val workManager = WorkManager.getInstance(context)
        // The sync_site work is scheduled once the project list opens. Waiting for it ensures
        // logout has work to cancel, since all{} on an empty list would pass trivially.
        waitFor { workManager.getWorkInfosByTag("sync_site").get().isNotEmpty() }

        composeRule.onNode(hasContentDescription("Open menu")).performClick()
        composeRule.onNodeWithText("Logout").performClick()

        waitFor {
            session() == null && workManager.getWorkInfosByTag("sync_site").get().all { it.state == WorkInfo.State.CANCELLED }
        }
        val restart = shadowOf(context as android.app.Application).nextStartedActivity
        assertEquals(MainActivity::class.java.name, restart.component?.className)
        // The restart must clear the task so the signed-in screens are not left on the back stack.
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)

        // Launching the recorded restart intent must land on the login screen.
        launchMain(restart)
        waitForText("Hi there!")
    }
}
