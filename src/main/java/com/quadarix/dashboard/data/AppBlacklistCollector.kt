/*
 * Turns each Preferences snapshot into the app blacklist set for the wrapped collector, sending an
 * empty set when unset.
 */
package com.quadarix.dashboard.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class AppBlacklistCollector(
    private val collector: FlowCollector<Set<String>>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[SettingsStore.Keys.APP_BLACKLIST] ?: emptySet())
    }
}
