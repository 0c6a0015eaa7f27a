package app.kirin.tmsapp.core.data.networking

/**
 * The TMS server's API root. The system property "tms.baseUrl" points the app at another server,
 * such as one on this machine.
 */
private const val DEFAULT_BASE_URL = "https://cloud.example/api/v1"

val BASE_URL: String
    get() = System.getProperty("tms.baseUrl") ?: DEFAULT_BASE_URL

/**
 * A route such as "/projects" under the server's API root.
 */
fun constructRoute(route: String): String = BASE_URL + route
