package com.quadarix.dashboard

import android.content.Intent
import android.os.PowerManager
import androidx.work.WorkInfo
import androidx.work.testing.TestListenableWorkerBuilder
import com.quadarix.dashboard.data.SettingsStore
import com.quadarix.dashboard.service.BootReceiver
import com.quadarix.dashboard.service.DashboardAccessibilityService
import com.quadarix.dashboard.service.HeartbeatWorker
import com.quadarix.dashboard.service.ShizukuAppMonitor
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HeartbeatTest {
    private val settings = SettingsStore(context)

    @Before
    fun setUp() {
        initWorkManager()
    }

    private fun heartbeatScheduled() = uniqueWork("heartbeat").any { it.state == WorkInfo.State.ENQUEUED }

    @Test
    fun runPostsTheScreenStateAndSchedulesTheNext() = runBlocking {
        TestServer().use { server ->
            settings.setServerUrl(server.url)
            settings.setMonitoringEnabled(true)
            val power = shadowOf(context.getSystemService(PowerManager::class.java))
            power.setIsInteractive(false)
            TestListenableWorkerBuilder<HeartbeatWorker>(context).build().doWork()
            val body = server.bodies.poll(5, TimeUnit.SECONDS)!!
            assertEquals(false, body.getBoolean("screenOn"))
            assertEquals(settings.screenOffTime.first(), body.getLong("screenOffTime"))
            assertTrue(body.getLong("screenOffTime") > 0)
            assertFalse(body.has("app"))
            assertTrue(heartbeatScheduled())

            power.setIsInteractive(true)
            TestListenableWorkerBuilder<HeartbeatWorker>(context).build().doWork()
            assertEquals(0L, server.bodies.poll(5, TimeUnit.SECONDS)!!.getLong("screenOffTime"))
            assertEquals(0L, settings.screenOffTime.first())
        }
    }

    @Test
    fun runWithMonitoringOffPostsNothingAndSchedulesNone() = runBlocking {
        TestServer().use { server ->
            settings.setServerUrl(server.url)
            TestListenableWorkerBuilder<HeartbeatWorker>(context).build().doWork()
            assertNull(server.bodies.poll(300, TimeUnit.MILLISECONDS))
            assertFalse(heartbeatScheduled())
        }
    }

    @Test
    fun appNameIsAliasThenLabelThenPackageAndBlacklistedIsLeftOut() {
        ShizukuAppMonitor.labelCache["com.b"] = "Bee"
        val aliases = """{"com.a":"Ay"}"""
        assertEquals("Ay", ShizukuAppMonitor.appName("com.a", emptySet(), aliases))
        assertEquals("Bee", ShizukuAppMonitor.appName("com.b", emptySet(), aliases))
        assertEquals("com.c", ShizukuAppMonitor.appName("com.c", emptySet(), "not json"))
        assertNull(ShizukuAppMonitor.appName("com.a", setOf("com.a"), aliases))
    }

    @Test
    fun bootSchedulesTheHeartbeatOnlyWithMonitoringOn() {
        BootReceiver().onReceive(context, Intent(Intent.ACTION_SCREEN_ON))
        context.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(context.packageName))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        Thread.sleep(300)
        assertFalse(heartbeatScheduled())

        runBlocking { settings.setMonitoringEnabled(true) }
        context.sendBroadcast(Intent("android.intent.action.QUICKBOOT_POWERON").setPackage(context.packageName))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        waitFor { heartbeatScheduled() }
    }

    @Test
    fun accessibilityServiceRestoresTheHeartbeatOnConnect() {
        runBlocking { settings.setMonitoringEnabled(true) }
        val service = Robolectric.setupService(DashboardAccessibilityService::class.java)
        DashboardAccessibilityService::class.java.getDeclaredMethod("onServiceConnected").apply { isAccessible = true }
            .invoke(service)
        waitFor { heartbeatScheduled() }
    }
}
