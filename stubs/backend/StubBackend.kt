// Stand-in backend: NOT the real recharge portal server (a back office that commands operators,
// banks and payment gateways, which cannot be had here). A plain in-process HTTPS server for the
// tests and the start command, serving https://www.api-host.example/webservices_v1/<endpoint> on
// 127.0.0.1:443 with a self-signed certificate; the JVM's hosts file (stubs/hosts) and trust store
// point the app's host names at it. State lives in memory (State.kt); each answer is computed from
// the request and that state. Each area registers its endpoints in its own <Area>Routes.kt, and the
// files whose URLs it hands out (uploads, seeded images) with serve().
package backend

import com.squareup.moshi.KotlinJsonAdapterFactory
import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.FileInputStream
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLConnection
import java.net.URLDecoder
import java.security.KeyStore
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

object StubBackend {

    private val routes = ConcurrentHashMap<String, (Call) -> Any?>()
    private val files = ConcurrentHashMap<String, ByteArray>()
    private var server: HttpsServer? = null
    val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    @Synchronized
    fun start() {
        if (server != null) return
        authRoutes()
        dashboardRoutes()
        rechargeRoutes()
        reportsRoutes()
        dmtRoutes()
        aepsRoutes()
        fundsRoutes()
        usersRoutes()
        val password = System.getProperty("stub.password", "changeit").toCharArray()
        val keyStore = KeyStore.getInstance("PKCS12")
        FileInputStream(System.getProperty("stub.keystore", "target/stub-keystore.p12")).use { keyStore.load(it, password) }
        val keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
            .apply { init(keyStore, password) }.keyManagers
        val context = SSLContext.getInstance("TLS").apply { init(keyManagers, null, null) }
        server = HttpsServer.create(InetSocketAddress("127.0.0.1", 443), 0).apply {
            httpsConfigurator = HttpsConfigurator(context)
            createContext("/") { exchange -> handle(exchange) }
            executor = Executors.newCachedThreadPool { r -> Thread(r, "stub-backend").apply { isDaemon = true } }
            start()
        }
    }

    fun route(name: String, handler: (Call) -> Any?) {
        routes[name] = handler
    }

    /** Serves [bytes] at [url]'s path. */
    fun serve(url: String, bytes: ByteArray) {
        files[URI(url).path] = bytes
    }

    private fun handle(exchange: HttpExchange) {
        files[exchange.requestURI.path]?.let { bytes ->
            exchange.responseHeaders.add("Content-Type", URLConnection.guessContentTypeFromName(exchange.requestURI.path))
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
            return
        }
        val (code, answer) = try {
            val name = exchange.requestURI.path.substringAfter("/webservices_v1/").trim('/')
            val handler = routes[name] ?: throw NotFound(name)
            200 to handler(Call(exchange))
        } catch (e: Logout) {
            401 to mapOf("status" to "Logout", "message" to e.message)
        } catch (e: NotFound) {
            404 to mapOf("status" to "Failure", "message" to "Unknown endpoint ${e.message}")
        } catch (e: Exception) {
            500 to mapOf("status" to "Error", "message" to (e.message ?: e.toString()))
        }
        val body = moshi.adapter(Any::class.java).serializeNulls().toJson(answer).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }
}

class Logout(message: String) : Exception(message)
private class NotFound(name: String) : Exception(name)

/** One request: its parameters (query, form, JSON body, multipart text parts), files and the caller. */
class Call(exchange: HttpExchange) {
    val headers: Map<String, String> = exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.first() }
    val params = mutableMapOf<String, String>()
    val files = mutableMapOf<String, ByteArray>()
    var json: Map<String, Any?>? = null
        private set

    init {
        exchange.requestURI.rawQuery?.let { params.putAll(decodeForm(it)) }
        val body = exchange.requestBody.readBytes()
        val type = headers["content-type"].orEmpty()
        when {
            type.startsWith("application/x-www-form-urlencoded") -> params.putAll(decodeForm(String(body)))
            type.startsWith("multipart/") -> readMultipart(body, type.substringAfter("boundary=").trim('"'))
            body.isNotEmpty() && body.first() == '{'.code.toByte() -> {
                @Suppress("UNCHECKED_CAST")
                json = StubBackend.moshi.adapter(Any::class.java).fromJson(String(body)) as? Map<String, Any?>
                json?.forEach { (k, v) -> if (v != null && v !is Map<*, *> && v !is List<*>) params[k] = plain(v) }
            }
        }
    }

    fun param(name: String): String? = params[name]

    /** The signed-in account named by the common parameters userId and appToken. */
    val account: Account?
        get() = State.accounts.find { it.id == params["userId"] && it.appToken != null && it.appToken == params["appToken"] }

    fun requireAccount(): Account = account ?: throw Logout("Session expired, please log in again")

    private fun plain(v: Any): String = if (v is Double && v == Math.floor(v)) v.toLong().toString() else v.toString()

    private fun decodeForm(s: String) = s.split('&').filter { it.isNotEmpty() }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
    }

    private fun readMultipart(body: ByteArray, boundary: String) {
        val text = String(body, Charsets.ISO_8859_1)
        text.split("--$boundary").drop(1).filter { !it.startsWith("--") }.forEach { part ->
            val head = part.substringBefore("\r\n\r\n")
            val content = part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
            val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: return@forEach
            if (head.contains("filename=")) files[name] = content.toByteArray(Charsets.ISO_8859_1)
            else params[name] = String(content.toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8)
        }
    }
}

fun ok(data: Any? = null, message: String = "Success"): Map<String, Any?> =
    mapOf("status" to "Success", "message" to message, "data" to data)

fun fail(message: String): Map<String, Any?> = mapOf("status" to "Failure", "message" to message)
