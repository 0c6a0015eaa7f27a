/*
 * Provides the base every app test builds on. Before each test it starts a fresh TmsServer from
 * its seed file, publishes that server's base URL under "tms.baseUrl", and sets up a test
 * WorkManager whose workers Koin creates and run on the calling thread. Helpers launch
 * MainActivity and wait for text while advancing the Robolectric main looper. Walk helpers then
 * navigate the seeded project, site and facility names. After each test, every launched activity
 * is closed, the server is stopped, and Koin is stopped so the next test can start it anew.
 */
package app.kirin.tmsapp

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.kirin.tmsapp.app.MainActivity
import app.kirin.tmsapp.auth.domain.AuthRepository
import app.kirin.tmsapp.stubs.TmsServer
import kotlinx.coroutines.runBlocking
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.kirin.tmsapp.core.domain.tms.TmsRepository
import app.kirin.tmsapp.tms.domain.OperationStorage
import app.kirin.tmsapp.tms.domain.Photo
import kotlinx.coroutines.flow.first
import java.util.concurrent.TimeUnit
import org.junit.After
import org.robolectric.shadows.ShadowLooper
import org.junit.Before
import org.junit.Rule
import org.koin.androidx.workmanager.factory.KoinWorkerFactory
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin

/**
 * Runs the app as MyApp starts it (Koin's appModule), against the TMS server stand-in, with a
 * test WorkManager that runs work only when a test drives it.
 */
@OptIn(ExperimentalTestApi::class)
abstract class AppTestBase {
    /**
     * The empty rule launches no activity of its own; it attaches to whatever launchMain has
     * started.
     */
    @get:Rule
    val composeRule: ComposeTestRule = createEmptyComposeRule()

    lateinit var server: TmsServer
    val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before
    fun startServer() {
        server = TmsServer.fromSeedFile().start()
        System.setProperty("tms.baseUrl", server.baseUrl)
        // SynchronousExecutor runs enqueued work on the calling thread, and KoinWorkerFactory
        // builds each worker from Koin's definitions.
        WorkManagerTestInitHelper.initializeTestWorkManager(
            context,
            Configuration.Builder()
                .setMinimumLoggingLevel(Log.DEBUG)
                .setExecutor(SynchronousExecutor())
                .setWorkerFactory(KoinWorkerFactory())
                .build()
        )
    }

    private val scenarios = mutableListOf<ActivityScenario<*>>()

    @After
    fun stopServer() {
        // Activities are closed before the server stops and before Koin is stopped.
        scenarios.forEach { it.close() }
        server.stop()
        stopKoin()
    }

    /**
     * GlobalContext.get() throws IllegalStateException when Koin has not been started, so call
     * this only after the app has started.
     */
    inline fun <reified T : Any> koin(): T = GlobalContext.get().get()

    /** Signs in against the stand-in, which stores the session as a login does. */
    fun storeSession() = runBlocking {
        // runBlocking bridges the suspending login into the test thread, and the login result is
        // ignored.
        koin<AuthRepository>().login(SEED_EMAIL, SEED_PASSWORD)
    }

    fun launchMain(intent: Intent? = null): ActivityScenario<MainActivity> =
        (if (intent == null) ActivityScenario.launch(MainActivity::class.java) else ActivityScenario.launch<MainActivity>(intent))
            .also { scenarios += it }

    fun waitForText(text: String, substring: Boolean = false) = waitFor { hasNodeWithText(text, substring) }

    fun waitUntilGone(text: String) = waitFor { !hasNodeWithText(text) }

    /**
     * useUnmergedTree finds text inside merged nodes such as buttons. fetchSemanticsNodes only
     * collects nodes and never fails the test.
     */
    fun hasNodeWithText(text: String, substring: Boolean = false) =
        composeRule.onAllNodes(hasText(text, substring = substring), useUnmergedTree = true)
            .fetchSemanticsNodes().isNotEmpty()

    /** Waits, letting the main looper run delayed work too, until the condition holds. */
    fun waitFor(condition: () -> Boolean) {
        // Times out after 10 000 ms with a ComposeTimeoutException.
        composeRule.waitUntil(10_000) {
            // Each poll advances the main looper's clock by 100 ms, so posted delays run without
            // real waiting.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            condition()
        }
    }

    fun click(text: String) {
        waitForText(text)
        // onNodeWithText matches the exact text and fails unless exactly one node carries it.
        composeRule.onNodeWithText(text).performClick()
    }

    fun operationInfo() = runBlocking { koin<OperationStorage>().get() }

    /**
     * Returns the first emission only, a snapshot of the stored photos at this moment.
     */
    fun photos(): List<Photo> = runBlocking { koin<TmsRepository>().getPhotos().first() }

    /** Signs in and walks project, site and facility select to Lamp Post A's checkpoints. */
    fun walkToCheckpoints() {
        storeSession()
        launchMain()
        click("Harbor Bridge")
        click("North Pier")
        click("Lamp Post A")
        // "Before work" appears in the checkpoint list once the facility's checkpoints have
        // loaded.
        waitForText("Before work")
        waitForText("Lamp Post A") // the chosen facility, once loaded
    }

    /** Walks on to the operation overview of the first checkpoint. */
    fun walkToOverview() {
        walkToCheckpoints()
        // Opens the first checkpoint; the title only contains "Operation overview", hence the
        // substring match.
        click("Before work")
        waitForText("Operation overview", substring = true)
    }

    companion object {
        /**
         * Credentials that storeSession signs in with.
         */
        const val SEED_EMAIL = "worker@example.com"
        const val SEED_PASSWORD = "secret-pass1"
    }
}
