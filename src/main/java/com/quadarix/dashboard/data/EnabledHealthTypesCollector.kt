/*
 * Maps each Preferences snapshot to the set of enabled health types and emits it downstream, using
 * an empty set when unset.
 */
package com.quadarix.dashboard.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class EnabledHealthTypesCollector(
    private val collector: FlowCollector<Set<String>>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[SettingsStore.Keys.ENABLED_HEALTH_TYPES] ?: emptySet())
    }
}
