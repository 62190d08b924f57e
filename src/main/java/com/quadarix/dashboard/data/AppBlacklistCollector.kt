package com.quadarix.dashboard.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class AppBlacklistCollector<T>(
    private val collector: FlowCollector<Set<String>>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val prefs = value as Preferences
        // An absent blacklist key emits an empty set, so collectors can iterate without checking
        // for null.
        collector.emit(prefs[SettingsStore.Keys.APP_BLACKLIST] ?: emptySet())
    }
}
