/*
 * Wire shapes of the login call: the JSON body sent, and the reply, whose snake_case keys map to
 * camelCase properties.
 */
package app.kirin.tmsapp.auth.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LoginRequest(
    val email: String,
    val password: String
)

@Serializable
data class LoginResponse(
    @SerialName("access_token") val accessToken: String,
    @SerialName("user_id") val userId: Int
)
