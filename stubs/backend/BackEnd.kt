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
import java.net.URLDecoder

object BackEnd {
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
        val (code, bytes) = try {
            route(exchange.requestMethod, path, query, body)
        } catch (e: NoSuchElementException) {
            404 to """{"status":"error","message":"not found"}""".toByteArray()
        }
        exchange.responseHeaders.add("Content-Type", if (bytes.firstOrNull() == '{'.code.toByte()) "application/json" else "application/octet-stream")
        exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun route(method: String, path: List<String>, query: Map<String, String>, body: JSONObject): Pair<Int, ByteArray> {
        val json: Any = when {
            method == "POST" && path == listOf("socialcampaigns") -> campaignPage(body)
            method == "POST" && path == listOf("socialcampaigns", "share") -> share(body)
            path == listOf("smartanswers") -> JSONObject().put("answer", data.getJSONObject("smartAnswers").optString(query["question"]).ifEmpty { throw NoSuchElementException() })
            path.size == 3 && path[0] == "events" && path[2] == "items" -> eventItems(path[1], query["page"]!!.toInt())
            path == listOf("search") -> JSONObject().put("results", titles(data.getJSONArray("searchIndex").strings().filter { it.contains(query["query"]!!, true) }))
            path == listOf("crash", "settings") -> data.getJSONObject("crashSettings")
            path[0] == "files" -> return 200 to File(files, path[1]).takeIf { it.isFile }?.readBytes().let { it ?: throw NoSuchElementException() }
            else -> throw NoSuchElementException()
        }
        return 200 to json.toString().toByteArray()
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

    private fun eventItems(eventId: String, page: Int): JSONObject {
        val items = data.getJSONObject("events").getJSONArray(eventId).strings()
        val size = data.getInt("pageSize")
        val from = (page - 1) * size
        return JSONObject().put("items", titles(items.drop(from).take(size)))
            .put("nextPage", if (from + size < items.size) page + 1 else -1)
    }

    private fun titles(list: List<String>) = JSONArray(list.map { JSONObject().put("title", it) })

    private fun JSONArray.objects() = (0 until length()).map { getJSONObject(it) }

    private fun JSONArray.strings() = (0 until length()).map { getString(it) }
}
