/*
 * Keeps the one current session in SharedPreferences as a JSON string under a fixed key. AuthInfo
 * is converted to a private serializable mirror and back. Reads and writes both run on
 * Dispatchers.IO.
 */
package app.kirin.tmsapp.core.data.auth

import android.content.SharedPreferences
import androidx.core.content.edit
import app.kirin.tmsapp.core.domain.AuthInfo
import app.kirin.tmsapp.core.domain.SessionStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

class AuthSessionStorage(private val sharedPreferences: SharedPreferences) : SessionStorage {
    companion object {
        private const val KEY_AUTH_INFO = "KEY_AUTH_INFO"
    }

    override suspend fun get(): AuthInfo? {
        return withContext(Dispatchers.IO) {
            // With no string stored, get returns null, meaning signed out. A stored string that no
            // longer fits AuthInfoSerializable makes decodeFromString throw instead.
            sharedPreferences.getString(KEY_AUTH_INFO, null)?.let {
                Json.decodeFromString<AuthInfoSerializable>(it).toAuthInfo()
            }
        }
    }

    /**
     * A null info signs the user out.
     */
    override suspend fun set(info: AuthInfo?) {
        withContext(Dispatchers.IO) {
            // commit = true writes synchronously, so once set returns, a following get sees the
            // new value.
            sharedPreferences.edit(commit = true) {
                if (info == null) {
                    remove(KEY_AUTH_INFO)
                } else {
                    putString(KEY_AUTH_INFO, Json.encodeToString(info.toAuthInfoSerializable()))
                }
            }
        }
    }
}

/**
 * The JSON mirror of AuthInfo, whose property names are the stored keys. Renaming one leaves
 * earlier stored strings without a required key, and get then fails to decode them.
 */
@Serializable
private data class AuthInfoSerializable(
    val accessToken: String,
    val userId: String,
    val email: String,
    val password: String
)

private fun AuthInfo.toAuthInfoSerializable() = AuthInfoSerializable(accessToken, userId, email, password)

private fun AuthInfoSerializable.toAuthInfo() = AuthInfo(accessToken, userId, email, password)
