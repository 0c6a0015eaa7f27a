package app.kirin.tmsapp.core.domain

import android.content.Context
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import timber.log.Timber

/**
 * Timber tree that appends every log call, at any priority, to logs.txt in the app's external
 * files directory.
 */
class FileLoggingTree(private val context: Context) : Timber.Tree() {

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        try {
            // Get the file reference
            val file = File(context.getExternalFilesDir(null), "logs.txt")
            println("logFile: $file")
            // Create the file if it doesn't exist
            if (!file.exists()) {
                file.createNewFile()
            }

            // Format the current date and time
            val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
                .withZone(ZoneId.systemDefault())
            val instant = Instant.ofEpochMilli(System.currentTimeMillis())
            val formattedDate = formatter.format(instant)
            println(formattedDate)

            // Create log message
            val logMessage = "$formattedDate | $priority | $tag | $message\n"

            // Write the log message to the file
            FileOutputStream(file, true).use { stream ->
                stream.write(logMessage.toByteArray())
            }
        } catch (e: Exception) {
            // If there's an error while logging into file, log it to LogCat
            Log.e("TAG", "Error while logging into file: $e")
        }
    }
}
