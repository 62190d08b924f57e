package com.quadarix.dashboard.network

import java.net.HttpURLConnection
import java.net.URL
import java.time.Instant
import org.json.JSONArray
import org.json.JSONObject

/** Posts the app's reports as JSON to the server URL that the user names. */
object ReportClient {

    data class HealthRecord(
        val type: String,
        val value: Double,
        val unit: String,
        val startTime: Instant,
        val endTime: Instant,
    )

    fun postHealth(url: String, records: List<HealthRecord>): Boolean = post(
        url,
        JSONObject().put("kind", "health").put("records", JSONArray(records.map {
            JSONObject().put("type", it.type).put("value", it.value).put("unit", it.unit)
                .put("start", it.startTime.toEpochMilli()).put("end", it.endTime.toEpochMilli())
        })),
    )

    /** True when the server answered 2xx; a bad URL or an unreachable server gives false. */
    fun post(url: String, body: JSONObject): Boolean = try {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.connectTimeout = 10_000
            connection.readTimeout = 10_000
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            connection.outputStream.use { it.write(body.toString().toByteArray()) }
            connection.responseCode in 200..299
        } finally {
            connection.disconnect()
        }
    } catch (e: Exception) {
        false
    }
}
