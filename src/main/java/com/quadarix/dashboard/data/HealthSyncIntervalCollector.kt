package com.quadarix.dashboard.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class HealthSyncIntervalCollector<T>(
    private val collector: FlowCollector<Int>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Each emitted value must be a Preferences; anything else throws ClassCastException. An
        // absent key yields 15.
        val prefs = value as Preferences
        collector.emit(prefs[SettingsStore.Keys.HEALTH_SYNC_INTERVAL] ?: 15)
    }
}
