// Stand-in for the TMS server, which can't be had here: a small HTTP server on 127.0.0.1, written
// from the app's calls (KtorRemoteTmsDataSource, AuthRepositoryImpl, the repository's logout). It
// keeps users, projects, sites, facilities, checkpoints and photos in memory, seeded from
// tms-seed.json, and answers in the JSON shapes of tms/network/dto/.
package app.kirin.tmsapp.stubs

import app.kirin.tmsapp.tms.network.dto.CheckpointDto
import app.kirin.tmsapp.tms.network.dto.FacilityDto
import app.kirin.tmsapp.tms.network.dto.PhotoDto
import app.kirin.tmsapp.tms.network.dto.ProjectDto
import app.kirin.tmsapp.tms.network.dto.SiteDto
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

@Serializable
data class SeedUser(val id: Int, val email: String, val password: String)

@Serializable
data class Seed(
    val users: List<SeedUser>,
    val projects: List<ProjectDto>,
    val sites: List<SiteDto>,
    val facilities: List<FacilityDto>,
    val checkpoints: List<CheckpointDto>,
)

class TmsServer(seed: Seed, port: Int = 0) {
    private val json = Json { ignoreUnknownKeys = true }
    private val users = seed.users
    private val projects = seed.projects
    val sites = seed.sites.toMutableList()
    val facilities = seed.facilities.toMutableList()
    private val checkpoints = seed.checkpoints
    private val tokens = mutableMapOf<String, Int>()

    /** Posted photos and the size of each picture, in the order they arrived. */
    val photos = mutableListOf<PhotoDto>()
    val pictureSizes = mutableListOf<Int>()
    /** Every path requested, for tests that check that no request was made. */
    val requests = mutableListOf<String>()

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
        createContext("/api/v1/") { exchange -> synchronized(this@TmsServer) { handle(exchange) } }
    }

    val port: Int get() = server.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port/api/v1"

    fun start() = apply { server.start() }
    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.removePrefix("/api/v1")
        val method = exchange.requestMethod
        requests += "$method $path"
        val body = exchange.requestBody.readBytes()
        if (method == "POST" && path == "/login") return login(exchange, body)
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        if (token == null || token !in tokens) return respond(exchange, 401, buildJsonObject { put("message", "Unauthorized") })
        val parts = path.trim('/').split('/')
        when {
            method == "GET" && path == "/logout" -> {
                tokens.remove(token)
                respond(exchange, 200, buildJsonObject { put("message", "Logged out") })
            }
            method == "GET" && path == "/projects" -> respond(exchange, 200, data(projects))
            method == "GET" && parts.size == 3 && parts[0] == "projects" && parts[2] == "sites" ->
                respond(exchange, 200, data(sites.filter { it.projectId == parts[1].toIntOrNull() }))
            method == "GET" && path == "/sites" -> respond(exchange, 200, data(sites.filter { it.finishedAt.isBlank() }))
            method == "GET" && parts.size == 3 && parts[0] == "sites" && parts[2] == "facilities" ->
                respond(exchange, 200, data(facilities.filter { it.siteId == parts[1].toIntOrNull() }))
            method == "GET" && path == "/facilities" -> respond(exchange, 200, data(facilities.filter { it.doneAt.isBlank() }))
            method == "GET" && path == "/checkpoints" -> respond(exchange, 200, data(checkpoints))
            method == "POST" && parts.size == 3 && parts[0] == "facilities" && parts[2] == "report-done" ->
                reportDone(exchange, parts[1].toIntOrNull(), formFields(body))
            method == "POST" && path == "/photos" -> postPhoto(exchange, body)
            else -> respond(exchange, 404, buildJsonObject { put("message", "Not found") })
        }
    }

    private fun login(exchange: HttpExchange, body: ByteArray) {
        val request = json.parseToJsonElement(body.decodeToString()).jsonObject
        val user = users.firstOrNull {
            it.email == request["email"]?.jsonPrimitive?.content && it.password == request["password"]?.jsonPrimitive?.content
        } ?: return respond(exchange, 401, buildJsonObject { put("message", "Invalid credentials") })
        val token = UUID.randomUUID().toString()
        tokens[token] = user.id
        respond(exchange, 200, buildJsonObject {
            put("access_token", token)
            put("user_id", user.id)
        })
    }

    private fun reportDone(exchange: HttpExchange, id: Int?, fields: Map<String, String>) {
        val index = facilities.indexOfFirst { it.id == id }
        if (index < 0) return respond(exchange, 404, buildJsonObject { put("message", "No facility $id") })
        val doneAt = fields["done_at"].orEmpty()
        if (doneAt.isBlank()) return respond(exchange, 422, buildJsonObject { put("message", "done_at is required") })
        facilities[index] = facilities[index].copy(doneAt = doneAt)
        respond(exchange, 200, buildJsonObject { put("data", json.encodeToJsonElement(facilities[index])) })
    }

    private fun postPhoto(exchange: HttpExchange, body: ByteArray) {
        val boundary = exchange.requestHeaders.getFirst("Content-Type")?.substringAfter("boundary=", "")?.trim('"')
        if (boundary.isNullOrEmpty()) return respond(exchange, 400, buildJsonObject { put("message", "multipart expected") })
        val fields = multipartFields(body, boundary)
        val image = fields["image"] ?: return respond(exchange, 422, buildJsonObject { put("message", "image is required") })
        fun text(name: String) = fields[name]?.decodeToString().orEmpty()
        val photo = PhotoDto(
            id = photos.size + 1,
            uuid = text("uuid"),
            uriString = text("uri_string"),
            filename = text("filename"),
            projectId = text("project_id").toIntOrNull() ?: 0,
            siteId = text("site_id").toIntOrNull() ?: 0,
            siteUuid = text("site_uuid"),
            facilityId = text("facility_id").toIntOrNull() ?: 0,
            facilityUuid = text("facility_uuid"),
            checkpointId = text("checkpoint_id").toIntOrNull() ?: 0,
            latitude = text("latitude").toDoubleOrNull() ?: 0.0,
            longitude = text("longitude").toDoubleOrNull() ?: 0.0,
        )
        photos += photo
        pictureSizes += image.size
        respond(exchange, 201, buildJsonObject { put("data", json.encodeToJsonElement(photo)) })
    }

    private inline fun <reified T> data(items: List<T>) = buildJsonObject { put("data", json.encodeToJsonElement(items)) }

    private fun respond(exchange: HttpExchange, status: Int, body: JsonElement) {
        val bytes = body.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun formFields(body: ByteArray): Map<String, String> =
        body.decodeToString().split('&').filter { it.contains('=') }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }

    /** Splits a multipart/form-data body into its parts' contents, keyed by each part's name. */
    private fun multipartFields(body: ByteArray, boundary: String): Map<String, ByteArray> {
        val text = String(body, Charsets.ISO_8859_1)
        val nameRegex = Regex("(?<![A-Za-z])name=\"?([^\";\\r\\n]+)\"?")
        return text.split("--$boundary").mapNotNull { part ->
            val headerEnd = part.indexOf("\r\n\r\n")
            if (headerEnd < 0) return@mapNotNull null
            val name = nameRegex.find(part.substring(0, headerEnd))?.groupValues?.get(1) ?: return@mapNotNull null
            name to part.substring(headerEnd + 4).removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
        }.toMap()
    }

    companion object {
        val seedFile = File(System.getProperty("tms.seed", "stubs/tms-seed.json"))

        fun fromSeedFile(port: Int = 0): TmsServer =
            TmsServer(Json.decodeFromString<Seed>(seedFile.readText()), port)

        /** Runs the stand-in on its own: the port is the first argument. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = fromSeedFile(args.firstOrNull()?.toInt() ?: 8080).start()
            println("TMS server stand-in listening on ${server.baseUrl}")
        }
    }
}
