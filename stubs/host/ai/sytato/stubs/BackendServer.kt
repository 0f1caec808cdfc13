/*
 * Stand-in for the product's backend (host side, test class path only). It answers every call of
 * ai.sytato.SytaToAPI on http://localhost:8765/, the apiEndPoint setting: the OAuth2 password-grant
 * token (an HS256 JWT signed with a secret made per run, with an expiry), register (form fields, as
 * the token call), the demo image version and list, the demo video version and list, the funny /
 * music video content and the image search over a small catalogue; the calls after register,
 * but for the demo video version, want that token as a bearer header. It also serves the
 * files the answers link to (face placeholders drawn as PNGs, short mp4 clips encoded with jcodec,
 * all made on first request), the product's own pages under /pages/ and the /docs page that
 * InternetReachablity asks for.
 * Search results link to port 8766, which speaks TLS with a self-signed certificate that keytool
 * makes at the first start; their full-size links say http://, as a search engine's often do, and
 * WebSearchActivity turns them into https:// before it downloads. start() makes this JVM trust the
 * certificate (default SSLContext, HttpsURLConnection and the javax.net.ssl trust store).
 * start() is idempotent and stop() frees both ports. When the port is taken already (by another
 * process, or by this class loaded in another Robolectric sandbox), start() leaves the backend to it.
 */
package ai.sytato.stubs

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import org.jcodec.api.awt.AWTSequenceEncoder
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.BindException
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.file.Files
import java.security.KeyStore
import java.security.MessageDigest
import java.security.SecureRandom
import java.time.Instant
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import javax.imageio.ImageIO
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory

object BackendServer {
    private const val BASE = "http://localhost:8765/"
    private const val TLS = "localhost:8766/"
    private const val TOKEN_SECONDS = 30 * 60L
    private const val DEMO_IMAGE_VERSION = 1
    private const val DEMO_VIDEO_VERSION = 1
    private val gson = Gson()
    private val secret = ByteArray(32).also { SecureRandom().nextBytes(it) }
    private val users = ConcurrentHashMap<String, String>()
    private val files = ConcurrentHashMap<String, ByteArray>()
    private var running = emptyList<HttpServer>()

    private val searchCatalogue = listOf(
        "Smiling woman portrait", "Portrait of an old man", "Marble statue face",
        "Painted portrait of a young girl", "Cartoon robot face"
    )
    private val videoContent = mapOf("funny" to listOf("laughing_face", "winking_face"),
                                     "music" to listOf("singing_face", "humming_face"))

    private val tlsContext: SSLContext by lazy {
        val password = "backend".toCharArray()
        val dir = Files.createTempDirectory("backend-tls").toFile().apply { deleteOnExit() }
        val store = File(dir, "backend.p12").apply { deleteOnExit() }
        val keytool = ProcessBuilder(File(System.getProperty("java.home"), "bin/keytool").path,
            "-genkeypair", "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
            "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1", "-storetype", "PKCS12",
            "-keystore", store.path, "-storepass", String(password)).redirectErrorStream(true).start()
        val output = keytool.inputStream.bufferedReader().readText()
        check(keytool.waitFor() == 0) { output }
        val keys = KeyStore.getInstance("PKCS12").apply { store.inputStream().use { load(it, password) } }
        val keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
            .apply { init(keys, password) }.keyManagers
        val trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            .apply { init(keys) }.trustManagers
        System.setProperty("javax.net.ssl.trustStore", store.path)
        System.setProperty("javax.net.ssl.trustStorePassword", String(password))
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        // The first TLS provider: under Robolectric that is Conscrypt, which the JDK's own TLS code
        // cannot run beside, so both ends use it.
        SSLContext.getInstance("TLS").apply { init(keyManagers, trustManagers, null) }.also {
            SSLContext.setDefault(it)
            HttpsURLConnection.setDefaultSSLSocketFactory(it.socketFactory)
        }
    }

    @JvmStatic
    @Synchronized
    fun start() {
        if (running.isNotEmpty()) return
        val http = try {
            HttpServer.create(InetSocketAddress("localhost", 8765), 0)
        } catch (e: BindException) {
            return
        }
        val https = HttpsServer.create(InetSocketAddress("localhost", 8766), 0)
        val executor = Executors.newCachedThreadPool { Thread(it, "backend").apply { isDaemon = true } }
        https.httpsConfigurator = HttpsConfigurator(tlsContext)
        for (server in listOf(http, https)) {
            server.createContext("/") { exchange -> exchange.use { handle(it) } }
            server.executor = executor
            server.start()
        }
        running = listOf(http, https)
    }

    @JvmStatic
    @Synchronized
    fun stop() {
        running.forEach { it.stop(0) }
        running = emptyList()
    }

    /** A token as the token call hands it out, for [user] and expiring at [expires]. */
    fun token(user: String, expires: Instant): String {
        val encoder = Base64.getUrlEncoder().withoutPadding()
        val header = encoder.encodeToString("""{"alg":"HS256","typ":"JWT"}""".toByteArray())
        val claims = encoder.encodeToString(gson.toJson(
            mapOf("sub" to user, "scopes" to listOf("client"), "exp" to expires.epochSecond)).toByteArray())
        return "$header.$claims.${sign("$header.$claims")}"
    }

    private fun sign(content: String): String {
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(secret, "HmacSHA256")) }
        return Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(content.toByteArray()))
    }

    /** The user named by a valid, unexpired bearer token of this run, or null. */
    private fun authorizedUser(exchange: HttpExchange): String? {
        val parts = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.split('.')
        if (parts?.size != 3 ||
            !MessageDigest.isEqual(sign("${parts[0]}.${parts[1]}").toByteArray(), parts[2].toByteArray())) return null
        val claims = gson.fromJson(String(Base64.getUrlDecoder().decode(parts[1])), Map::class.java)
        val user = claims["sub"] as String
        return user.takeIf { (claims["exp"] as Double) > Instant.now().epochSecond && users.containsKey(it) }
    }

    private fun fields(encoded: String?): Map<String, String> = encoded.orEmpty().split('&')
        .filter { it.contains('=') }
        .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trimStart('/')
        val query = fields(exchange.requestURI.rawQuery)
        val route = "${exchange.requestMethod} $path"
        when {
            route == "POST token" -> {
                val form = fields(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
                val user = form["username"].orEmpty()
                when {
                    form["grant_type"] != "password" -> json(exchange, 400, mapOf("detail" to "Unsupported grant type"))
                    users[user] == null || users[user] != form["password"] ->
                        json(exchange, 401, mapOf("detail" to "Incorrect username or password"))
                    else -> json(exchange, 200, mapOf("access_token" to token(user, Instant.now().plusSeconds(TOKEN_SECONDS)),
                                                      "token_type" to "bearer"))
                }
            }
            route == "POST register" -> {
                val form = fields(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
                val user = form["username"]
                val password = form["password"]
                when {
                    user.isNullOrEmpty() || password.isNullOrEmpty() ->
                        json(exchange, 422, mapOf("detail" to "username and password are required"))
                    users.putIfAbsent(user, password) != null -> json(exchange, 400, mapOf("detail" to "User already exists"))
                    else -> json(exchange, 200, mapOf("status" to "registered", "user" to user))
                }
            }
            // VideoVersionCheck asks without a token.
            route == "GET video/demo/version" -> json(exchange, 200, mapOf("version" to DEMO_VIDEO_VERSION))
            route == "GET docs" || route.startsWith("GET pages/") ->
                reply(exchange, 200, "text/html", page(path.substringAfterLast('/').replace('_', ' ')).toByteArray())
            route.startsWith("GET files/") -> file(path)?.let { reply(exchange, 200, contentType(path), it) }
                ?: json(exchange, 404, mapOf("detail" to "Not Found"))
            route in listOf("GET image/demo/version", "GET image/demo", "GET video/demo", "GET video/video_content", "GET image/search") ->
                if (authorizedUser(exchange) == null) json(exchange, 401, mapOf("detail" to "Could not validate credentials"))
                else json(exchange, 200, answer(path, query))
            else -> json(exchange, 404, mapOf("detail" to "Not Found"))
        }
    }

    private fun answer(path: String, query: Map<String, String>): Any = when (path) {
        "image/demo/version" -> mapOf("version" to DEMO_IMAGE_VERSION)
        "image/demo" -> (1..4).map {
            mapOf("image_id" to it, "name" to "Face $it", "description" to "Placeholder face", "usage" to 0,
                  "url" to "${BASE}files/demo/face_$it.png", "version" to query["version"].orEmpty())
        }
        "video/demo" -> videoContent.values.flatten().mapIndexed { i, name ->
            mapOf("video_id" to i + 1, "name" to name, "description" to "Placeholder clip", "usage" to 0,
                  "url" to "${BASE}files/video/$name.mp4", "version" to query["version"].orEmpty(),
                  "length" to 2.0, "frame_rate" to 12.0)
        }
        "video/video_content" -> videoContent[query["category"]].orEmpty().mapIndexed { i, name ->
            mapOf("video_id" to videoContent.values.flatten().indexOf(name) + 1, "name" to name, "video_url" to "${BASE}files/video/$name.mp4",
                  "driving_video_url" to "${BASE}files/video/${name}_driving.mp4",
                  "thumbnail_url" to "${BASE}files/video/$name.png", "video_category" to query["category"],
                  "original_link" to "${BASE}pages/$name", "usage_count" to i, "active" to true,
                  "date_posted" to "2021-06-0${i + 1}T12:00:00")
        }
        else -> {
            val words = query["search_term"].orEmpty().lowercase().split(' ').filter { it.isNotBlank() }
            searchCatalogue.filter { title -> words.isNotEmpty() && words.all { title.lowercase().contains(it) } }.map {
                val name = it.lowercase().replace(' ', '_')
                mapOf("width" to 256, "height" to 256, "url" to "http://${TLS}files/search/$name.png",
                      "thumbnail_url" to "https://${TLS}files/search/${name}_thumb.png", "title" to it)
            }
        }
    }

    private fun page(title: String) = "<html><head><title>$title</title></head><body><h1>" +
        title.replaceFirstChar { it.uppercase() } + "</h1><p>A placeholder for this page of the product.</p></body></html>"

    private fun json(exchange: HttpExchange, status: Int, body: Any) =
        reply(exchange, status, "application/json", gson.toJson(body).toByteArray())

    private fun reply(exchange: HttpExchange, status: Int, contentType: String, body: ByteArray) {
        exchange.responseHeaders.add("Content-Type", contentType)
        exchange.sendResponseHeaders(status, body.size.toLong())
        exchange.responseBody.write(body)
    }

    private fun contentType(path: String) = if (path.endsWith(".mp4")) "video/mp4" else "image/png"

    /** The bytes behind a files/ path: a clip for .mp4, a face picture for .png (_thumb: small). */
    private fun file(path: String): ByteArray? = files[path] ?: run {
        val name = path.substringAfterLast('/').substringBeforeLast('.').removeSuffix("_thumb").removeSuffix("_driving")
        val bytes = when {
            path.endsWith(".mp4") -> clip(name.hashCode())
            path.endsWith(".png") -> png(face(if (path.endsWith("_thumb.png")) 96 else 256, name.hashCode(), 0))
            else -> return null
        }
        files.putIfAbsent(path, bytes) ?: bytes
    }

    /** A face placeholder on a background coloured by [seed]; [mouth] opens the mouth. */
    private fun face(size: Int, seed: Int, mouth: Int): BufferedImage {
        val image = BufferedImage(size, size, BufferedImage.TYPE_3BYTE_BGR)
        val g = image.createGraphics()
        g.color = Color(Color.HSBtoRGB((seed and 0xff) / 255f, 0.4f, 0.9f))
        g.fillRect(0, 0, size, size)
        g.color = Color(233, 196, 160)
        g.fillOval(size / 5, size / 8, size * 3 / 5, size * 3 / 4)
        g.color = Color.DARK_GRAY
        g.fillOval(size * 3 / 8 - size / 24, size * 2 / 5, size / 12, size / 12)
        g.fillOval(size * 5 / 8 - size / 24, size * 2 / 5, size / 12, size / 12)
        g.color = Color(150, 40, 40)
        g.fillOval(size * 2 / 5, size * 5 / 8, size / 5, size / 32 + mouth * size / 40)
        g.dispose()
        return image
    }

    private fun png(image: BufferedImage) = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()

    /** Two seconds at 12 frames a second, 128 by 128: a face opening and closing its mouth. */
    private fun clip(seed: Int): ByteArray {
        val file = File.createTempFile("backend-clip", ".mp4")
        val encoder = AWTSequenceEncoder.createSequenceEncoder(file, 12)
        for (frame in 0 until 24) encoder.encodeImage(face(128, seed, listOf(0, 1, 2, 3, 2, 1)[frame % 6]))
        encoder.finish()
        return file.readBytes().also { file.delete() }
    }
}
