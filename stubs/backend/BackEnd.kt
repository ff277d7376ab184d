// Stand-in for the app's REST back end, which cannot be had here: a small HTTP server on this
// machine (the JDK's HttpServer) that computes each answer from the request and a data file. The
// data file is the setting "backend.data", the folder of files it serves is "backend.files";
// start() gives the base URL for the app's setting "backend.url".
package backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLConnection
import java.net.URLDecoder

object BackEnd {
    private const val JSON = "application/json"
    private var server: HttpServer? = null
    lateinit var data: JSONObject
    lateinit var files: File

    @JvmStatic
    fun start(): String {
        stop()
        data = JSONObject(File(System.getProperty("backend.data", "stubs/backend/data.json")).readText())
        files = File(System.getProperty("backend.files", "stubs/backend/files"))
        val s = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        s.createContext("/") { exchange -> exchange.use { answer(it) } }
        s.start()
        server = s
        return "http://localhost:${s.address.port}/"
    }

    @JvmStatic
    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trim('/').split('/')
        val query = (exchange.requestURI.rawQuery ?: "").split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val text = exchange.requestBody.readBytes().decodeToString()
        val body = if (text.startsWith("{")) JSONObject(text) else JSONObject()
        val (code, bytes, type) = try {
            route(exchange.requestMethod, path, query, body)
        } catch (e: NoSuchElementException) {
            Triple(404, """{"status":"error","message":"not found"}""".toByteArray(), JSON)
        }
        type?.let { exchange.responseHeaders.add("Content-Type", it) }
        exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun route(method: String, path: List<String>, query: Map<String, String>, body: JSONObject): Triple<Int, ByteArray, String?> {
        // A service the data marks as down answers with its status code.
        data.optJSONObject("down")?.optInt(path[0])?.takeIf { it > 0 }?.let { return Triple(it, ByteArray(0), null) }
        val json: Any = when {
            method == "POST" && path == listOf("socialcampaigns") -> campaignPage(body)
            method == "POST" && path == listOf("socialcampaigns", "share") -> share(body)
            path == listOf("smartanswers") -> JSONObject().put("answer", data.getJSONObject("smartAnswers").optString(query["question"]).ifEmpty { throw NoSuchElementException() })
            path.size == 3 && path[0] == "events" && path[2] == "items" -> eventItems(path[1], query["page"]!!.toInt())
            path == listOf("search") -> JSONObject().put("results", titles(data.getJSONArray("searchIndex").strings().filter { it.contains(query["query"]!!, true) }))
            path == listOf("crash", "settings") -> data.getJSONObject("crashSettings")
            path == listOf("carousel") || path == listOf("notifications") -> data.getJSONObject(path[0])
            path == listOf("toxicity") -> toxicity(body.getString("text"))
            method == "GET" && path.size == 2 && path[0] == "feed" -> data.optJSONObject("feed")?.optJSONObject(path[1]) ?: throw NoSuchElementException()
            method == "POST" && path.size == 3 && path[0] == "feed" -> post(path[1], path[2], body)
            path == listOf("files") -> JSONObject().put("files", JSONArray(files.listFiles().orEmpty().filter { it.isFile }.sorted()
                .map { JSONObject().put("name", it.name).put("thumbnailUrl", "files/${it.name}") }))
            path[0] == "files" -> File(files, path[1]).takeIf { it.isFile }?.let { return Triple(200, it.readBytes(), URLConnection.guessContentTypeFromName(it.name)) }
                ?: throw NoSuchElementException()
            else -> throw NoSuchElementException()
        }
        return Triple(200, json.toString().toByteArray(), JSON)
    }

    /** The page of campaigns from offset nextPageToken, newest first, and the next token while more remain. */
    private fun campaignPage(body: JSONObject): JSONObject {
        val all = data.getJSONArray("campaigns").objects().sortedByDescending { it.getString("createdAt") }
        val from = body.getString("nextPageToken").toInt()
        val to = minOf(all.size, from + body.getInt("size"))
        val page = JSONObject().put("campaigns", JSONArray(all.subList(minOf(from, to), to)))
        return if (to < all.size) page.put("nextPageToken", to.toString()) else page
    }

    private fun share(body: JSONObject): JSONObject {
        val campaign = data.getJSONArray("campaigns").objects().first { it.getString("campaignId") == body.getString("campaignId") }
        val network = campaign.getJSONObject("networks").getJSONObject(body.getString("network"))
        network.put("hasShared", true).put("shareCount", network.getInt("shareCount") + 1)
        return campaign
    }

    /** Flags a text that holds one of the data's flagged words. */
    private fun toxicity(text: String): JSONObject {
        val word = data.getJSONArray("flaggedWords").strings().firstOrNull { text.contains(it, true) }
        return JSONObject().put("flagged", word != null).put("message", word?.let { "\"$it\" may hurt others" } ?: "")
    }

    /** Keeps a share, reply or reaction of a feed item and answers with their count. */
    private fun post(feedId: String, kind: String, body: JSONObject): JSONObject {
        val feed = data.optJSONObject("feed") ?: JSONObject().also { data.put("feed", it) }
        val item = feed.optJSONObject(feedId) ?: JSONObject().also { feed.put(feedId, it) }
        val list = item.optJSONArray(kind) ?: JSONArray().also { item.put(kind, it) }
        list.put(body.getString("text"))
        return JSONObject().put("status", "ok").put("count", list.length())
    }

    private fun eventItems(eventId: String, page: Int): JSONObject {
        val items = (data.getJSONObject("events").optJSONArray(eventId) ?: throw NoSuchElementException()).strings()
        val size = data.getInt("pageSize")
        val from = (page - 1) * size
        return JSONObject().put("items", titles(items.drop(from).take(size)))
            .put("nextPage", if (from + size < items.size) page + 1 else -1)
    }

    private fun titles(list: List<String>) = JSONArray(list.map { JSONObject().put("title", it) })

    private fun JSONArray.objects() = (0 until length()).map { getJSONObject(it) }

    private fun JSONArray.strings() = (0 until length()).map { getString(it) }
}
