/*
 * Forwards the monitoring-enabled flag from each Preferences snapshot to the wrapped collector,
 * treating a missing key as false.
 */
package com.quadarix.dashboard.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class MonitoringEnabledCollector(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[SettingsStore.Keys.MONITORING_ENABLED] ?: false)
    }
}
