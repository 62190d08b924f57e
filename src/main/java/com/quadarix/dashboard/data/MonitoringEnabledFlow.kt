/*
 * Derives a Boolean flow from a Preferences flow, so that collecting it collects upstream through
 * a MonitoringEnabledCollector bound to the caller.
 */
package com.quadarix.dashboard.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MonitoringEnabledFlow(
    private val flow: Flow<Preferences>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(MonitoringEnabledCollector(collector))
    }
}
