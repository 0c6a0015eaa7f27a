package app.kirin.tmsapp.core.presentation.ui

import android.content.Context
import android.net.Uri
import java.io.IOException

/**
 * Reads the whole content behind the uri (a file or content uri); null when it cannot be read.
 */
fun getBytesFromUri(context: Context, uri: Uri): ByteArray? {
    return try {
        context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
    } catch (e: IOException) {
        null
    }
}
