/*
 * Signs in by posting the e-mail and password as JSON to the login route and mapping the HTTP
 * status to a DataError.Network. On a 2xx reply it decodes the body and saves an AuthInfo built
 * from the token, the user id and the submitted credentials. It then clears any bearer token the
 * shared HttpClient has cached, so the next request calls loadTokens in HttpClientFactory and
 * picks up the new session.
 */
package app.kirin.tmsapp.auth.data

import app.kirin.tmsapp.auth.domain.AuthRepository
import app.kirin.tmsapp.core.data.networking.constructRoute
import app.kirin.tmsapp.core.domain.AuthInfo
import app.kirin.tmsapp.core.domain.SessionStorage
import app.kirin.tmsapp.core.domain.util.DataError
import app.kirin.tmsapp.core.domain.util.EmptyResult
import app.kirin.tmsapp.core.domain.util.Result
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.auth.authProviders
import io.ktor.client.plugins.auth.providers.BearerAuthProvider
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import java.io.IOException
import kotlinx.serialization.SerializationException

/**
 * Signs in against the server and stores the session it grants; later requests carry its token.
 */
class AuthRepositoryImpl(
    private val httpClient: HttpClient,
    private val sessionStorage: SessionStorage,
) : AuthRepository {

    override suspend fun login(email: String, password: String): EmptyResult<DataError.Network> {
        val response = try {
            httpClient.post(constructRoute("/login")) {
                contentType(ContentType.Application.Json)
                setBody(LoginRequest(email = email, password = password))
            }
        } catch (e: IOException) {
            // Only an IOException is turned into NO_INTERNET. Any other exception thrown by the
            // call reaches the caller unchanged.
            return Result.Error(DataError.Network.NO_INTERNET)
        }
        // A 2xx status succeeds. 401, 408 and 429 each map to their own error, and 500 to 599
        // becomes SERVER_ERROR. Anything else, such as 404, is UNKNOWN.
        return when (response.status.value) {
            in 200..299 -> try {
                // A 2xx body that does not fit LoginResponse, such as one missing access_token,
                // throws SerializationException here. That happens before set, so the stored
                // session stays as it was.
                val loginResponse = response.body<LoginResponse>()
                // userId arrives as an Int and is stored as its decimal string, so 42 becomes
                // "42".
                sessionStorage.set(
                    AuthInfo(
                        accessToken = loginResponse.accessToken,
                        userId = loginResponse.userId.toString(),
                        email = email,
                        password = password
                    )
                )
                // A token cached before this login is dropped, so the new one is loaded.
                httpClient.authProviders.filterIsInstance<BearerAuthProvider>().singleOrNull()?.clearToken()
                Result.Success(Unit)
            } catch (e: SerializationException) {
                Result.Error(DataError.Network.SERIALIZATION)
            }
            401 -> Result.Error(DataError.Network.UNAUTHORIZED)
            408 -> Result.Error(DataError.Network.REQUEST_TIMEOUT)
            429 -> Result.Error(DataError.Network.TOO_MANY_REQUESTS)
            in 500..599 -> Result.Error(DataError.Network.SERVER_ERROR)
            else -> Result.Error(DataError.Network.UNKNOWN)
        }
    }
}
