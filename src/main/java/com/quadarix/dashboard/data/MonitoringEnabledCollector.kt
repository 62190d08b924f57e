package com.quadarix.dashboard.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class MonitoringEnabledCollector<T>(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val prefs = value as Preferences
        // An absent monitoring key reads as false, so monitoring stays off until it is explicitly
        // stored.
        collector.emit(prefs[SettingsStore.Keys.MONITORING_ENABLED] ?: false)
    }
}
