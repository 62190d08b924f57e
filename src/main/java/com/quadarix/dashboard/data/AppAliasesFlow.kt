package com.quadarix.dashboard.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Stream of the stored app aliases JSON. Missing key → `"{}"`. */
class AppAliasesFlow(private val upstream: Flow<Preferences>) : Flow<String> {
    /**
     * Each collection starts a fresh upstream collection, so every collector gets its own stream
     * and sees every stored preferences snapshot.
     */
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(AppAliasesCollector(collector))
    }
}
