/*
 * Views a Preferences flow as sets of enabled health types, with each collect call subscribing
 * upstream through a fresh EnabledHealthTypesCollector.
 */
package com.quadarix.dashboard.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EnabledHealthTypesFlow(
    private val flow: Flow<Preferences>,
) : Flow<Set<String>> {
    override suspend fun collect(collector: FlowCollector<Set<String>>) {
        flow.collect(EnabledHealthTypesCollector(collector))
    }
}
