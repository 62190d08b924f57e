/*
 * Exposes a Preferences flow as a flow of blacklist sets by wrapping each downstream collector in
 * an AppBlacklistCollector.
 */
package com.quadarix.dashboard.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AppBlacklistFlow(
    private val flow: Flow<Preferences>,
) : Flow<Set<String>> {
    override suspend fun collect(collector: FlowCollector<Set<String>>) {
        flow.collect(AppBlacklistCollector(collector))
    }
}
