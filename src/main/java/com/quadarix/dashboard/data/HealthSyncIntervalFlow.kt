/*
 * Presents a Preferences flow as a flow of sync intervals, routing each upstream snapshot through
 * a new HealthSyncIntervalCollector on each collection.
 */
package com.quadarix.dashboard.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class HealthSyncIntervalFlow(
    private val flow: Flow<Preferences>,
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        flow.collect(HealthSyncIntervalCollector(collector))
    }
}
