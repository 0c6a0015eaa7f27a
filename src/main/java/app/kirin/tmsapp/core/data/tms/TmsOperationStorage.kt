/*
 * Keeps one operation record as a JSON string under a single SharedPreferences key. Writes go
 * domain type, then serializable form, then JSON; reads run in reverse. All work runs on the IO
 * dispatcher, and get returns null when nothing is stored.
 */
package app.kirin.tmsapp.core.data.tms

import android.content.SharedPreferences
import androidx.core.content.edit
import app.kirin.tmsapp.tms.domain.OperationStorage
import app.kirin.tmsapp.tms.domain.TmsOperationInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class TmsOperationStorage(private val sharedPreferences: SharedPreferences) : OperationStorage {
    companion object {
        private const val KEY_TMS_INFO = "KEY_TMS_INFO"
    }

    override suspend fun get(): TmsOperationInfo? {
        return withContext(Dispatchers.IO) {
            sharedPreferences.getString(KEY_TMS_INFO, null)?.let {
                // Uses the default Json settings, so stored text with unknown keys or missing
                // fields throws instead of returning null.
                Json.decodeFromString<TmsOperationInfoSerializable>(it).toTmsOperationInfo()
            }
        }
    }

    override suspend fun set(info: TmsOperationInfo?) {
        withContext(
            Dispatchers.IO
        ) {
            // A null info clears the stored operation
            if (info == null) {
                // With commit = true the change is written synchronously, which the IO dispatcher
                // keeps off the caller's thread.
                sharedPreferences.edit(commit = true) {
                    remove(KEY_TMS_INFO)
                }
                return@withContext
            }
            // Replaces any earlier record, because only one key is used.
            val newText = Json.encodeToString(info.toTmsOperationInfoSerializable())
            sharedPreferences.edit(commit = true) {
                putString(KEY_TMS_INFO, newText)
            }
        }
    }
}
