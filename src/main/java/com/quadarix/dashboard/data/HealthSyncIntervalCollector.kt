/*
 * Reads the health sync interval out of every Preferences snapshot and passes it as an Int to the
 * wrapped collector.
 */
package com.quadarix.dashboard.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class HealthSyncIntervalCollector(
    private val collector: FlowCollector<Int>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // An absent key yields 15.
        collector.emit(value[SettingsStore.Keys.HEALTH_SYNC_INTERVAL] ?: 15)
    }
}
