package com.quadarix.dashboard.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class LastSyncTimestampCollector<T>(
    private val collector: FlowCollector<Long>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val prefs = value as Preferences
        // An absent timestamp emits 0L, so callers see zero for a sync that has never been
        // recorded.
        collector.emit(prefs[SettingsStore.Keys.LAST_SYNC_TIMESTAMP] ?: 0L)
    }
}
