/*
 * Builds the Ktor client used for server calls: the OkHttp engine, kotlinx JSON content
 * negotiation, and bearer auth whose token is read from SessionStorage.
 */
package app.kirin.tmsapp.core.data.networking

import app.kirin.tmsapp.core.domain.SessionStorage
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.auth.Auth
import io.ktor.client.plugins.auth.providers.BearerTokens
import io.ktor.client.plugins.auth.providers.bearer
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json

/**
 * JSON in and out; every request carries the stored session's token as a bearer token.
 */
class HttpClientFactory(
    private val sessionStorage: SessionStorage
) {
    fun build(): HttpClient {
        return HttpClient(OkHttp) {
            install(ContentNegotiation) {
                json(
                    json = Json {
                        // Reply fields that the data classes do not declare are skipped instead of
                        // failing the decode.
                        ignoreUnknownKeys = true
                    }
                )
            }
            install(Auth) {
                bearer {
                    // Runs when the provider has no cached token. With no session this returns
                    // null, and requests go out without a bearer token. AuthRepositoryImpl clears
                    // the cache after a login so this runs again.
                    loadTokens {
                        sessionStorage.get()?.let { BearerTokens(accessToken = it.accessToken, refreshToken = null) }
                    }
                    // The token is attached to every request up front, without waiting for a 401
                    // challenge first.
                    sendWithoutRequest { true }
                }
            }
        }
    }
}
