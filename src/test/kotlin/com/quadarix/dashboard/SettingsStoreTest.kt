package com.quadarix.dashboard

import com.quadarix.dashboard.data.SettingsStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsStoreTest {
    private val settings = SettingsStore(context)

    @Test
    fun defaultsWhenUnset() = runBlocking {
        assertEquals("", settings.serverUrl.first())
        assertEquals(30, settings.reportInterval.first())
        assertEquals(15, settings.healthSyncInterval.first())
        assertEquals(0L, settings.lastSyncTimestamp.first())
        assertEquals("{}", settings.appAliasesJson.first())
    }

    @Test
    fun writesFollowTheRulesAndEveryInstanceSharesThem() = runBlocking {
        settings.setServerUrl("  http://host:8080/r \n")
        settings.setReportInterval(5)
        settings.setLastSyncTimestamp(2_000)
        settings.setLastSyncTimestamp(1_000)
        settings.setEnabledHealthTypes(setOf("steps", "sleep"))
        val other = SettingsStore(context)
        assertEquals("http://host:8080/r", other.serverUrl.first())
        assertEquals(10, other.reportInterval.first())
        other.setReportInterval(99)
        assertEquals(50, settings.reportInterval.first())
        assertEquals(2_000L, other.lastSyncTimestamp.first())
        assertEquals(setOf("steps", "sleep"), other.enabledHealthTypes.first())
    }
}
