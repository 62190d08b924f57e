/*
 * Turns a Preferences flow into a Long timestamp flow by collecting upstream with a
 * LastSyncTimestampCollector wrapped around the caller.
 */
package com.quadarix.dashboard.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LastSyncTimestampFlow(
    private val flow: Flow<Preferences>,
) : Flow<Long> {
    override suspend fun collect(collector: FlowCollector<Long>) {
        flow.collect(LastSyncTimestampCollector(collector))
    }
}
