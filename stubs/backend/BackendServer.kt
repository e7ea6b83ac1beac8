// Stand-in for the app's backend API and postback host: a local HTTP server with a fixed server list.
package backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Base64
import java.util.UUID

/**
 * GET /getServers answers the data file; GET /getFree and /getPaid (?server=HOST) answer
 * {"uuid": Base64 of a fresh id}, or 404 for a host not in the file; GET /postback.php answers "ok"
 * and records its raw query. Postbacks may arrive as proxy requests with an absolute URI.
 */
class BackendServer(private val port: Int, dataFile: File = File("stubs/backend/servers.json")) {

    private val serversJson = dataFile.readText()
    private val hosts: Set<String> =
        Gson().fromJson(serversJson, JsonArray::class.java).map { it.asJsonObject["server"].asString }.toSet()
    private val received = mutableListOf<String>()
    private var server: HttpServer? = null

    /** Raw query strings of the postback requests, oldest first. */
    val postbacks: List<String>
        get() = synchronized(received) { received.toList() }

    fun start() {
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        s.createContext("/") { exchange -> handle(exchange) }
        s.start()
        server = s
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun handle(exchange: HttpExchange) {
        val query = exchange.requestURI.rawQuery ?: ""
        when (exchange.requestURI.path) {
            "/getServers" -> reply(exchange, 200, serversJson, JSON)
            "/getFree", "/getPaid" ->
                if (param(query, "server") in hosts) {
                    val id = Base64.getEncoder().encodeToString(UUID.randomUUID().toString().toByteArray())
                    reply(exchange, 200, "{\"uuid\": \"$id\"}", JSON)
                } else {
                    reply(exchange, 404, "{\"error\": \"unknown server\"}", JSON)
                }
            "/postback.php" -> {
                synchronized(received) { received.add(query) }
                reply(exchange, 200, "ok", "text/plain")
            }
            else -> reply(exchange, 404, "not found", "text/plain")
        }
    }

    private fun param(query: String, name: String): String = query.split("&")
        .map { it.split("=", limit = 2) }
        .firstOrNull { it[0] == name }
        ?.let { URLDecoder.decode(it.getOrElse(1) { "" }, "UTF-8") } ?: ""

    private fun reply(exchange: HttpExchange, code: Int, body: String, type: String) {
        val bytes = body.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.set("Content-Type", type)
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private companion object {
        const val JSON = "application/json"
    }
}

fun main(args: Array<String>) {
    val port = args.firstOrNull()?.toInt() ?: 8086
    BackendServer(port).start()
    println("backend listening on 127.0.0.1:$port")
}
