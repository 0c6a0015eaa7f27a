/*
 * Tests the Timber logging that appends lines to logs.txt in the app's external files directory.
 * It uses no AppTestBase: the application context alone is enough for Timber logging to reach the
 * file. Koin is stopped after each test so the next application start can start it again.
 */
package app.kirin.tmsapp

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.shadows.ShadowLog
import timber.log.Timber

@RunWith(AndroidJUnit4::class)
class FileLoggingTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun logCallsAppendLinesToLogsTxt() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val file = File(context.getExternalFilesDir(null), "logs.txt")

        Timber.tag("Job").i("first line")
        Timber.tag("Job").w("second line")

        val lines = file.readLines()
        // Each line ends with "| priority | tag | message". With Log.INFO being 4, the first call
        // must produce a line ending in "| 4 | Job | first line".
        assertTrue(lines.any { it.endsWith("| ${android.util.Log.INFO} | Job | first line") })
        // The second line must appear after the first, so lines are appended in call order.
        assertTrue(lines.indexOfFirst { it.endsWith("| Job | second line") } > lines.indexOfFirst { it.endsWith("| Job | first line") })
    }

    @Test
    fun aFailedWriteGoesToLogcatWithoutLoggingAgain() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // Replacing the file with a directory of the same name makes the next write fail.
        File(context.getExternalFilesDir(null), "logs.txt").apply { delete(); mkdirs() }

        Timber.tag("Job").i("line")

        // The failure must be reported to logcat under the tag "TAG" rather than logged again
        // through Timber.
        assertTrue(ShadowLog.getLogsForTag("TAG").any { it.msg.startsWith("Error while logging into file") })
    }
}
