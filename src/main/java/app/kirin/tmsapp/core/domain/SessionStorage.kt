package app.kirin.tmsapp.core.domain

/**
 * get takes no argument, so callers read one current session.
 */
interface SessionStorage {

    suspend fun get(): AuthInfo
    suspend fun set(info: AuthInfo)
}
