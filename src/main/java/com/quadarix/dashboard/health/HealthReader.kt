package com.quadarix.dashboard.health

import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.HealthConnectFeatures
import androidx.health.connect.client.records.HeartRateRecord
import androidx.health.connect.client.records.Record
import androidx.health.connect.client.records.SleepSessionRecord
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.request.ReadRecordsRequest
import androidx.health.connect.client.time.TimeRangeFilter
import com.quadarix.dashboard.network.ReportClient
import java.time.Duration
import java.time.Instant

/** Reads each type whose read permission is granted; a type without it counts as denied. */
suspend fun readHealthData(
    client: HealthConnectClient,
    types: Collection<HealthDataType>,
    start: Instant,
    end: Instant,
): HealthReadResult {
    val granted = client.permissionController.getGrantedPermissions()
    val records = mutableListOf<ReportClient.HealthRecord>()
    var denied = 0
    for (type in types) {
        if (type.readPermission !in granted) {
            denied++
            continue
        }
        var pageToken: String? = null
        do {
            val response = client.readRecords(
                ReadRecordsRequest(type.recordType, TimeRangeFilter.between(start, end), pageToken = pageToken)
            )
            response.records.flatMapTo(records) { toHealthRecords(type, it) }
            pageToken = response.pageToken
        } while (pageToken != null)
    }
    return HealthReadResult(records, types.size, denied)
}

private fun toHealthRecords(type: HealthDataType, record: Record): List<ReportClient.HealthRecord> {
    fun of(value: Number, start: Instant, end: Instant) =
        ReportClient.HealthRecord(type.key, value.toDouble(), type.unit, start, end)
    return when (record) {
        is StepsRecord -> listOf(of(record.count, record.startTime, record.endTime))
        is HeartRateRecord -> record.samples.map { of(it.beatsPerMinute, it.time, it.time) }
        is SleepSessionRecord -> listOf(
            of(Duration.between(record.startTime, record.endTime).toMinutes(), record.startTime, record.endTime)
        )
        else -> emptyList()
    }
}

/** Health Connect's background-read feature, with its raw status or the error that hid it. */
fun backgroundReadAvailability(client: HealthConnectClient): BackgroundReadAvailability = try {
    val status = client.features.getFeatureStatus(HealthConnectFeatures.FEATURE_READ_HEALTH_DATA_IN_BACKGROUND)
    BackgroundReadAvailability(status == HealthConnectFeatures.FEATURE_STATUS_AVAILABLE, rawStatus = status)
} catch (e: Exception) {
    BackgroundReadAvailability(false, errorMessage = e.message)
}
