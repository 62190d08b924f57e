package com.quadarix.dashboard

import androidx.health.connect.client.records.SleepSessionRecord
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.metadata.Metadata
import androidx.health.connect.client.testing.FakeHealthConnectClient
import androidx.health.connect.client.testing.FakePermissionController
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.testing.TestListenableWorkerBuilder
import com.quadarix.dashboard.data.SettingsStore
import com.quadarix.dashboard.health.HealthDataType
import com.quadarix.dashboard.health.HealthSyncWorker
import java.time.Duration
import java.time.Instant
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HealthSyncTest {
    private val settings = SettingsStore(context)
    private val permissions = FakePermissionController(grantAll = true)
    private val client = FakeHealthConnectClient(permissionController = permissions)
    private val now = Instant.now()

    @Before
    fun setUp() {
        initWorkManager()
        HealthSyncWorker.clientProvider = { client }
    }

    private fun daysAgo(days: Long) = now.minus(Duration.ofDays(days))

    private fun syncNow(): WorkInfo.State {
        HealthSyncWorker.syncNow(context, true, true)
        waitFor { uniqueWork("health_sync_now").all { it.state.isFinished } }
        return uniqueWork("health_sync_now").single().state
    }

    @Test
    fun manualFullSyncPostsTheLastSevenDaysAndAdvancesTheLastSync() = runBlocking {
        client.insertRecords(listOf(
            StepsRecord(daysAgo(3), null, daysAgo(3).plusSeconds(3600), null, 1200, Metadata.manualEntry()),
            StepsRecord(daysAgo(10), null, daysAgo(10).plusSeconds(3600), null, 99, Metadata.manualEntry()),
            SleepSessionRecord(daysAgo(2), null, daysAgo(2).plusSeconds(7 * 3600), null, Metadata.manualEntry()),
        ))
        permissions.revokePermission(HealthDataType.HEART_RATE.readPermission)
        TestServer().use { server ->
            settings.setServerUrl(server.url)
            settings.setEnabledHealthTypes(setOf("steps", "sleep", "heart_rate"))
            settings.setLastSyncTimestamp(now.minusSeconds(3600).toEpochMilli())
            assertEquals(WorkInfo.State.SUCCEEDED, syncNow())
            val records = server.bodies.poll(5, TimeUnit.SECONDS)!!.getJSONArray("records")
            val posted = (0 until records.length()).map { records.getJSONObject(it) }
                .associate { it.getString("type") to it.getDouble("value") }
            assertEquals(mapOf("steps" to 1200.0, "sleep" to 420.0), posted)
            assertTrue(settings.lastSyncTimestamp.first() >= now.toEpochMilli())
        }
    }

    @Test
    fun everyTypeDeniedFailsAndPostsNothing() = runBlocking {
        permissions.replaceGrantedPermissions(emptySet())
        TestServer().use { server ->
            settings.setServerUrl(server.url)
            settings.setEnabledHealthTypes(setOf("steps", "sleep"))
            assertEquals(WorkInfo.State.FAILED, syncNow())
            assertNull(server.bodies.poll(300, TimeUnit.MILLISECONDS))
            assertEquals(0L, settings.lastSyncTimestamp.first())
        }
    }

    @Test
    fun periodicRunWithoutBackgroundReadsPostsNothing() = runBlocking {
        TestServer().use { server ->
            settings.setServerUrl(server.url)
            settings.setEnabledHealthTypes(setOf("steps"))
            val result = TestListenableWorkerBuilder<HealthSyncWorker>(context).build().doWork()
            assertEquals(ListenableWorker.Result.success(), result)
            assertNull(server.bodies.poll(300, TimeUnit.MILLISECONDS))
            assertEquals(0L, settings.lastSyncTimestamp.first())
        }
    }
}
