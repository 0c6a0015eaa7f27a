/*
 * Declares a suspending login contract that returns success or a network data error.
 */
package app.kirin.tmsapp.auth.domain

import app.kirin.tmsapp.core.domain.util.DataError
import app.kirin.tmsapp.core.domain.util.Result

interface AuthRepository {
    suspend fun login(email: String, password: String): Result<Unit, DataError.Network>
}
