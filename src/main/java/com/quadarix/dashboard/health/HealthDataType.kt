package com.quadarix.dashboard.health

import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.HeartRateRecord
import androidx.health.connect.client.records.Record
import androidx.health.connect.client.records.SleepSessionRecord
import androidx.health.connect.client.records.StepsRecord
import kotlin.reflect.KClass

/** The health data read from Health Connect; `key` is what the settings store keeps. */
enum class HealthDataType(
    val key: String,
    val icon: String,
    val displayName: String,
    val unit: String,
    val recordType: KClass<out Record>,
) {
    STEPS("steps", "👣", "步数", "步", StepsRecord::class),
    HEART_RATE("heart_rate", "❤", "心率", "次/分", HeartRateRecord::class),
    SLEEP("sleep", "🌙", "睡眠", "分钟", SleepSessionRecord::class);

    val readPermission: String get() = HealthPermission.getReadPermission(recordType)
}
