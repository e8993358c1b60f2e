/*
 * Stub of the app's web service, on loopback only: sign-in, bot answers, images, likes and trending.
 * The bot is an LLM service that is not rebuilt: its stand-in answers with text made from the
 * message. Images, their likes and the beta users come from stub-data.json; likes are counted in
 * memory, trending is ordered by likes, and each image is a solid placeholder served here.
 */
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import javax.imageio.ImageIO

/**
 * Serves replies under /speak_jesus/ on a loopback port the system picks, so baseUrl is read after
 * construction and start is called before requests. The path picks a handler inside a lock on this
 * server, and the reply's type picks the response: bytes go out as PNG, null as an empty 404,
 * anything else as JSON. Account ids count up from 1 in order of each UUID's first sign-in.
 */
class StubServer(dataFile: File = File("stubs/server/stub-data.json")) {
    class Image(val imageId: Int, val imageName: String, var likesNumber: Int, val color: String)
    class Data(val betaUsers: List<String>, val images: List<Image>)

    private val gson = Gson()
    private val data = gson.fromJson(dataFile.readText(), Data::class.java)
    private val accounts = LinkedHashMap<String, Int>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/speak_jesus/"

    init {
        server.createContext("/speak_jesus/") { exchange -> exchange.use { handle(it) } }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    fun likes(imageId: Int) = image(imageId)?.likesNumber

    private fun image(imageId: Int) = data.images.find { it.imageId == imageId }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.removePrefix("/speak_jesus/")
        val request = exchange.requestBody.reader().readText().let { if (it.isBlank()) JsonObject() else gson.fromJson(it, JsonObject::class.java) }
        val reply: Any? = synchronized(this) {
            when (path) {
                "bot/answer" -> mapOf("message" to answer(request["message"].asString))
                "user_account/user_account_login" -> login(request["userAccountUUID"].asString)
                "cross" -> images(data.images)
                "cross/get_trendiers.php" -> images(data.images.sortedByDescending { it.likesNumber })
                "cross/add_favorite.php" -> like(request["imageId"].asInt)
                else -> picture(path)
            }
        }
        when (reply) {
            is ByteArray -> send(exchange, 200, "image/png", reply)
            null -> send(exchange, 404, "text/plain", ByteArray(0))
            else -> send(exchange, 200, "application/json", gson.toJson(reply).toByteArray())
        }
    }

    private fun send(exchange: HttpExchange, status: Int, type: String, body: ByteArray) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
        exchange.responseBody.write(body)
    }

    private fun answer(message: String): String {
        val words = message.split(Regex("\\W+")).filter { it.isNotEmpty() }
        val weightiest = words.maxByOrNull { it.length } ?: message
        return "My child, you tell me: \"$message\". I hear all ${words.size} of your words; " +
            "bring \"${weightiest.lowercase()}\" to me in prayer and do not be afraid."
    }

    private fun login(uuid: String) = mapOf(
        "userData" to mapOf(
            "userAccountId" to accounts.getOrPut(uuid) { accounts.size + 1 },
            "userAccountUUID" to uuid,
            "userIsBeta" to (uuid in data.betaUsers)),
        "webApiErrorData" to mapOf("errorId" to 0, "errorDescription" to ""))

    private fun images(images: List<Image>) = mapOf("description" to "", "images" to images.map {
        mapOf("imageId" to it.imageId, "imageName" to it.imageName, "likesNumber" to it.likesNumber,
            "imageUrl" to "${baseUrl}images/${it.imageId}.png")
    })

    private fun like(imageId: Int): Map<String, Int> {
        val image = image(imageId) ?: return mapOf("imageId" to imageId, "errorCode" to 1)
        image.likesNumber++
        return mapOf("imageId" to imageId, "errorCode" to 0)
    }

    private fun picture(path: String): ByteArray? {
        val image = image(Regex("images/(\\d+)\\.png").matchEntire(path)?.groupValues?.get(1)?.toInt() ?: return null) ?: return null
        val picture = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB)
        picture.createGraphics().apply { color = Color.decode(image.color); fillRect(0, 0, 64, 64) }
        return ByteArrayOutputStream().also { ImageIO.write(picture, "png", it) }.toByteArray()
    }
}
