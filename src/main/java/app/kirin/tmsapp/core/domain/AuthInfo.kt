/*
 * Groups an access token with the user's id, email and password.
 */
package app.kirin.tmsapp.core.domain

data class AuthInfo(
    val accessToken: String,
    val userId: String,
    val email: String,
    val password: String
)
