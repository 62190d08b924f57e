package com.quadarix.dashboard.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class EnabledHealthTypesCollector<T>(
    private val collector: FlowCollector<Set<String>>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val prefs = value as Preferences
        // An absent key emits an empty set rather than null, so downstream code never sees null.
        collector.emit(prefs[SettingsStore.Keys.ENABLED_HEALTH_TYPES] ?: emptySet())
    }
}
