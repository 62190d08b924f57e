/*
 * Extracts the SHIZUKU_ENABLED flag from each Preferences snapshot and emits it to the wrapped
 * collector, one value per snapshot.
 */
package com.quadarix.dashboard.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class ShizukuEnabledCollector(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // An absent key reads as false.
        collector.emit(value[SettingsStore.Keys.SHIZUKU_ENABLED] ?: false)
    }
}
