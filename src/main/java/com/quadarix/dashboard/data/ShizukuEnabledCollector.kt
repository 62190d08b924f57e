package com.quadarix.dashboard.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class ShizukuEnabledCollector<T>(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val prefs = value as Preferences
        // An absent key reads as false; the value must be a Preferences or the cast throws.
        collector.emit(prefs[SettingsStore.Keys.SHIZUKU_ENABLED] ?: false)
    }
}
