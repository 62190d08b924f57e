/*
 * Adds or removes one health type key in the stored enabled set under a shared lock, then
 * schedules background sync while any type remains and cancels it when none do.
 */
package com.quadarix.dashboard.ui.screens

import android.content.Context
import androidx.compose.runtime.State
import com.quadarix.dashboard.data.SettingsStore
import com.quadarix.dashboard.health.HealthDataType
import com.quadarix.dashboard.health.HealthSyncWorker
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

// Toggles run one at a time, so each one reads the set that the previous one stored.
private val healthTypeLock = Mutex()

internal suspend fun updateHealthType(
    isChecked: Boolean,
    type: HealthDataType,
    settings: SettingsStore,
    context: Context,
    enabledTypes: State<Set<String>>,
    syncInterval: State<Int>
) = healthTypeLock.withLock {
    // Reads the store inside the lock, not enabledTypes; adding a present key or removing an
    // absent one leaves the set unchanged.
    val updated = if (isChecked) {
        settings.enabledHealthTypes.first() + type.key
    } else {
        settings.enabledHealthTypes.first() - type.key
    }
    settings.setEnabledHealthTypes(updated)
    if (updated.isNotEmpty()) {
        HealthSyncWorker.schedule(context, syncInterval.value)
    } else {
        HealthSyncWorker.cancel(context)
    }
}
