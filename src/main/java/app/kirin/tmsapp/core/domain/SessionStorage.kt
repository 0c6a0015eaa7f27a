package app.kirin.tmsapp.core.domain

/**
 * get takes no argument, so callers read one current session; null when signed out.
 */
interface SessionStorage {

    suspend fun get(): AuthInfo?
    suspend fun set(info: AuthInfo?)
}
