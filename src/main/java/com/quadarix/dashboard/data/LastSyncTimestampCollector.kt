/*
 * Emits the last sync timestamp from each Preferences snapshot to the wrapped collector,
 * substituting 0L when the key is missing.
 */
package com.quadarix.dashboard.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class LastSyncTimestampCollector(
    private val collector: FlowCollector<Long>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[SettingsStore.Keys.LAST_SYNC_TIMESTAMP] ?: 0L)
    }
}
