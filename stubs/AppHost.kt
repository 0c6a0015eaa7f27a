// Starts the app the way a user does, under Robolectric (the Android host here): the TMS server
// stand-in on 127.0.0.1 and the camera stand-in, then MainActivity; it prints the text that the first screen shows.
// Run by the README's start command (mvn test -Dtest=AppHost); not part of the test suite.
package app.kirin.tmsapp.stubs

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.kirin.tmsapp.app.MainActivity
import app.kirin.tmsapp.stubs.camera.addBackCamera
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class AppHost {
    @get:Rule
    val composeRule = createEmptyComposeRule()

    @Test
    fun start() {
        val server = TmsServer.fromSeedFile().start()
        System.setProperty("tms.baseUrl", server.baseUrl)
        addBackCamera(ApplicationProvider.getApplicationContext())
        try {
            ActivityScenario.launch(MainActivity::class.java)
            composeRule.waitForIdle()
            val texts = mutableListOf<String>()
            fun collect(node: androidx.compose.ui.semantics.SemanticsNode) {
                node.config.getOrNull(SemanticsProperties.Text)?.forEach { texts += it.text }
                node.children.forEach(::collect)
            }
            collect(composeRule.onRoot(useUnmergedTree = true).fetchSemanticsNode())
            println("==== First screen ====")
            texts.forEach(::println)
            println("======================")
        } finally {
            server.stop()
        }
    }
}
