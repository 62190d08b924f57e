/*
 * Wraps a Preferences flow as a Boolean flow, collecting upstream through a
 * ShizukuEnabledCollector that wraps each downstream collector.
 */
package com.quadarix.dashboard.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ShizukuEnabledFlow(
    private val flow: Flow<Preferences>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(ShizukuEnabledCollector(collector))
    }
}
