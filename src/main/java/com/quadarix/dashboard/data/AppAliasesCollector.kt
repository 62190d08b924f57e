/*
 * Turns each preference snapshot into its stored alias JSON string for a downstream collector.
 */
package com.quadarix.dashboard.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class AppAliasesCollector(private val collector: FlowCollector<String>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Emits once per snapshot, even when the alias value has not changed.
        collector.emit(value[SettingsStore.Keys.APP_ALIASES] ?: "{}")
    }
}
